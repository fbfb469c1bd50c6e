/*
 * The contact permission states lead here when IS_MVNO_USER is false. onNext goes to
 * ServiceAuthentication while serviceDone is false and otherwise returns itself, and onSkip always
 * returns itself.
 */
package com.valsaro.visualvoicemail.oobe

object TranslateInfo : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!serviceDone) ServiceAuthentication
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
