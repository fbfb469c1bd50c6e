/*
 * Activation step on the SecondRun path: onNext returns PinNew until pinDone is true, then
 * Finished. It does not check the notification permission the way ServiceActivate does, and
 * onError calls activationError without this state.
 */
package com.valsaro.visualvoicemail.oobe

object ServiceReActivate : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!pinDone) PinNew
        else Finished

    override fun onError(errorCode: ErrorCode): OobeState = errorCode.activationError()

    override fun onSkip(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = this
}
