/*
 * Transitions an OOBE state offers. onNext and onSkip take the same six progress flags and return
 * the following state, while onError maps an ErrorCode to a state.
 */
package com.valsaro.visualvoicemail.oobe

interface OobeAction {
    fun onNext(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState

    fun onError(errorCode: ErrorCode): OobeState
    fun onSkip(
        oobeDone: Boolean,
        phoneGranted: Boolean,
        pinDone: Boolean,
        serviceDone: Boolean,
        isContactsGranted: Boolean,
        isNotificationPermissionGranted: Boolean
    ): OobeState
}
