/*
 * onNext routes a missing contacts permission to VbcRequestContactPermissions and then branches on
 * Constants.IS_MVNO_USER.
 */
package com.valsaro.visualvoicemail.oobe

import com.valsaro.visualvoicemail.utils.Constants

object VbcContactPermissions : OobeState() {
    /**
     * The order of checks matters: with contacts granted and IS_MVNO_USER false the result is
     * TranslateInfo even when serviceDone is already true. Only IS_MVNO_USER true reaches the
     * serviceDone check, which returns this state once serviceDone is true.
     */
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!isContactsGranted) VbcRequestContactPermissions
        else if (!Constants.IS_MVNO_USER) TranslateInfo // For TMO Users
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
