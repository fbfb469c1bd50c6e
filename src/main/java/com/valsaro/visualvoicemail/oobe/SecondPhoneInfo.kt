package com.valsaro.visualvoicemail.oobe

object SecondPhoneInfo : OobeState("", null) {
    /**
     * Unconditionally hands over to SecondPhonePermission, so phoneGranted is only checked on the
     * following screen.
     */
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        SecondPhonePermission

    override fun onError(errorCode: ErrorCode): OobeState = authenticationError(errorCode, this)

    override fun onSkip(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = this
}
