/*
 * onNext looks only at serviceDone: false routes to ServiceReAuthentication, which then leads to
 * ServiceReActivate, and true goes straight to Finished. The other five flags are ignored, and
 * onSkip keeps this state.
 */
package com.valsaro.visualvoicemail.oobe

object SecondRun : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!serviceDone) ServiceReAuthentication
        else Finished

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
