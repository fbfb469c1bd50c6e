/*
 * Each instance is built from an ErrorCode, and both onNext and onSkip return that same instance
 * for any flags, so neither call moves the flow on. Of the three methods, only onError, through
 * authenticationError, can yield a different state.
 */
package com.valsaro.visualvoicemail.oobe

class SuspendedAccountError(errorCode: ErrorCode) : OobeState(
    errorCode.oobeErrorCode
) {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = this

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
