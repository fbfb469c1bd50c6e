/*
 * Stores an unknown error code and the FAILED state on the shared Activation object, then reruns
 * the post-authentication tasks with that state set.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.oobe.ErrorCode

internal suspend fun SetupViewModel.markActivationFailedAndRetry() {
    Activation.activationStateErrorCode = ErrorCode.from("unknownErr", 0, 1800)
    Activation.activationState = ActivationState.FAILED
    activateRemainingTasksAfterAuthentication()
}
