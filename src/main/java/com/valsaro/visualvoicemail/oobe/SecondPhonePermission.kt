/*
 * Checks the phone permission a second time: onNext sends a still-ungranted permission to a new
 * BombOutChance built around this state, and otherwise goes to VbcContactPermissions. The
 * MandatoryPhonePermission code it gives the superclass is the same one PhoneSmsPermissions uses.
 */
package com.valsaro.visualvoicemail.oobe

object SecondPhonePermission : OobeState(
    ErrorCode.MandatoryPhonePermission.oobeErrorCode
) {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!phoneGranted) BombOutChance(this) else VbcContactPermissions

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
