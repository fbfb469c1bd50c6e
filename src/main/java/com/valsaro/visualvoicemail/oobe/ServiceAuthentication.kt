/*
 * Several states return here from their onNext. Its own onNext always proceeds to ServiceActivate
 * without checking any flag, onSkip stays here, and onError passes this state to
 * authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

object ServiceAuthentication : OobeState() {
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
