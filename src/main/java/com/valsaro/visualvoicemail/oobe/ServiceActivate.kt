/*
 * onNext returns PinNew until pinDone, then NotificationPermission until that permission is
 * granted, then Finished. Unlike the states that call authenticationError, onError calls
 * activationError and does not pass this state to it.
 */
package com.valsaro.visualvoicemail.oobe

object ServiceActivate : OobeState() {
    override fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState =
        if (!pinDone) PinNew
        else if (!isNotificationPermissionGranted) NotificationPermission
        else Finished

    override fun onError(errorCode: ErrorCode): OobeState = errorCode.activationError()

    override fun onSkip(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState = this
}
