/*
 * Sends the view model's push token for registration and maps the result to the next activation
 * state. Success maps to RETRIEVE_VVM_SERVICE_PROFILE and failure to FAILED. The state is returned
 * to the caller and not written to Activation.activationState here.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.fcm.VVMFirebaseRequests
import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper

internal suspend fun SetupViewModel.registerPushToken(): ActivationState {
    val result =
        VVMFirebaseRequests(mApplication).doRegisterPushToken(pushToken)
    return if (result.isSuccess) {
        FirebaseAnalyticsHelper.logAnalytic(
            "vvm_activation",
            "activateRemainingTasksAfterAuthentication",
            "ActivationState.REGISTER_PUSHTOKEN ", true
        )
        ActivationState.RETRIEVE_VVM_SERVICE_PROFILE
    } else {
        Timber.tag(
            "Activation"
        ).i("doRegister push-token failed.")
        FirebaseAnalyticsHelper.logAnalytic(
            "vvm_activation",
            "activateRemainingTasksAfterAuthentication",
            "doRegister push-token failed.",
            false
        )
        // Only the failure path writes to the shared Activation object, copying the request's
        // error code so it is available alongside the returned FAILED state.
        Activation.activationStateErrorCode = result.errorCode
        ActivationState.FAILED
    }
}
