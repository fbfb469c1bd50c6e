/*
 * Picks the onboarding step after the phone and SMS permission screen, testing the phone
 * permission first, then contacts, then service. When every check passes it returns itself, so the
 * flow stays put.
 */
package com.valsaro.visualvoicemail.oobe

import com.valsaro.visualvoicemail.utils.Constants

object PhoneSmsPermissions : OobeState(
    ErrorCode.MandatoryPhonePermission.oobeErrorCode
) {
    /**
     * Example: phone granted, contacts not granted and IS_MVNO_USER true skips the contacts step
     * and goes to ServiceAuthentication if serviceDone is false.
     */
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!phoneGranted) SecondPhoneInfo
        else if (!isContactsGranted && !Constants.IS_MVNO_USER) VbcContactPermissions //for TMO Users
        else if (!serviceDone) ServiceAuthentication
        else this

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
