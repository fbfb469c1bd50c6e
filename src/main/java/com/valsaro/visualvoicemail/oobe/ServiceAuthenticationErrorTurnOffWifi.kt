/*
 * Gives the TurnOffWifi code to the superclass. Whatever the flags, onNext retries by returning
 * ServiceAuthentication, onSkip stays on this object, and onError defers to authenticationError
 * with this state.
 */
package com.valsaro.visualvoicemail.oobe

object ServiceAuthenticationErrorTurnOffWifi : OobeState(
    ErrorCode.TurnOffWifi.oobeErrorCode
)
{
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = ServiceAuthentication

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
