/*
 * Has the same transitions as PinCallError: onNext always returns PinNew whatever the flags,
 * onSkip returns this state, and onError passes this object to authenticationError so the error
 * code picks the next state.
 */
package com.valsaro.visualvoicemail.oobe

object PinSelfError : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = PinNew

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
