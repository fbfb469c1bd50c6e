/*
 * Here onSkip does real routing as well as onNext: onNext returns VbcContactPermissions while
 * contacts are not granted, and onSkip moves to ServiceAuthentication while serviceDone is false.
 * Each returns this state once its flag is true.
 */
package com.valsaro.visualvoicemail.oobe

object VbcJustification : OobeState() {


    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = if (!isContactsGranted) VbcContactPermissions else this


    override fun onSkip(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = if (!serviceDone) ServiceAuthentication else this


    override fun onError(errorCode: ErrorCode): OobeState = errorCode.authenticationError(this)
}
