/*
 * A class rather than an object, so each instance carries the oobeErrorCode of the ErrorCode it is
 * built from. onNext always returns ServiceAuthentication, onSkip returns this same instance, and
 * onError forwards it to authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

class ServiceAuthenticationServerError(errorCode: ErrorCode) : OobeState(
    errorCode.oobeErrorCode
) {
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
