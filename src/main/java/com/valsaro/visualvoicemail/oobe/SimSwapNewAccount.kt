/*
 * onNext first sends a missing phone permission to PhoneSmsPermissions, then an unfinished service
 * to GetStarted. When both are done it returns itself, as onSkip always does.
 */
package com.valsaro.visualvoicemail.oobe

object SimSwapNewAccount : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!phoneGranted) PhoneSmsPermissions
        else if (!serviceDone) GetStarted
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
