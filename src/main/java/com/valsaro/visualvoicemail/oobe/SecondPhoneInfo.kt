/*
 * PhoneSmsPermissions leads here when phoneGranted is false. onNext then always advances to
 * SecondPhonePermission, which tests that permission again. onSkip leaves the flow here, and
 * onError defers to authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

object SecondPhoneInfo : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        SecondPhonePermission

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
