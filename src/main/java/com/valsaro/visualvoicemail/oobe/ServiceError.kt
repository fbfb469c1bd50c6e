/*
 * Each instance holds the oobeErrorCode of the ErrorCode it is built from. Unlike the
 * authentication error states, onNext always returns ServiceActivate rather than
 * ServiceAuthentication. onSkip keeps this instance, and onError uses authenticationError, not
 * activationError.
 */
package com.valsaro.visualvoicemail.oobe

class ServiceError(errorCode: ErrorCode) : OobeState(
    errorCode.oobeErrorCode
) {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = ServiceActivate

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
