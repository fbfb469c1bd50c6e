/*
 * Authentication step on the SecondRun path: onNext ignores every flag and always advances to
 * ServiceReActivate instead of ServiceActivate. onSkip keeps this state, and onError gives it to
 * authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

object ServiceReAuthentication : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = ServiceReActivate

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
