/*
 * Runs a PIN change and then clears the new-user tutorial flag, and maps the result to the next
 * activation state.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.oobe.ActivationState

suspend fun SetupViewModel.changePinAndSetTutorial(oldPin: String, newPin: String): ActivationState {
    return if (doChangeVVMPin(oldPin, newPin)) {
        // The tutorial flag is written only after the PIN change succeeds.
        if (doSetNewUserTutorial(false)) ActivationState.RETRIEVE_ACCOUNT_STATUS else ActivationState.CHANGE_PIN_FAILED
    } else {
        ActivationState.CHANGE_PIN_FAILED
    }
}
