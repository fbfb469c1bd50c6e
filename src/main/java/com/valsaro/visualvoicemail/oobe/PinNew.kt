/*
 * onNext ignores all six flags and always moves on to ServiceActivate, whose own onNext sends the
 * flow back here while pinDone is false. onSkip stays on this state.
 */
package com.valsaro.visualvoicemail.oobe

object PinNew : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = ServiceActivate

    override fun onError(errorCode: ErrorCode): OobeState = errorCode.authenticationError(this)

    override fun onSkip(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = this
}
