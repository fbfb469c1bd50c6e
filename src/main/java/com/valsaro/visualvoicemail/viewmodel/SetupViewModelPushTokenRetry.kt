/*
 * Sets the shared activation state to REGISTER_PUSHTOKEN, then reruns the post-authentication
 * tasks starting from that state.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState

internal suspend fun SetupViewModel.registerPushTokenAndContinue() {
    Activation.activationState = ActivationState.REGISTER_PUSHTOKEN
    activateRemainingTasksAfterAuthentication()
}
