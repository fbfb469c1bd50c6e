/*
 * Sends one voicemail-to-text flag update to the account repository for the stored msisdn and
 * reports failures. The matching in-progress flag is raised before the call and lowered after it
 * for every returned status. Error and no-network results log, increment a metric counter, emit a
 * snackbar and invoke the caller's onFailure callback.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

import kotlinx.coroutines.flow.first

/**
 * Sets the V2T flag of the given type in the voicemail profile; on failure shows a snackbar
 * and calls [onFailure].
 */
internal suspend fun VmTranscriptionsViewModel.performSetV2TFlag(
    type: String, // email or sms
    flag: Boolean,
    onFailure: () -> Unit,
) {
    // Only the exact strings "email" and "sms" set an in-progress flag, while the request body
    // below matches the type case-insensitively.
    if (type == "email") {
        isEmailApiCallInProgress.value = true
    } else if (type == "sms") {
        isSmsApiCallInProgress.value = true
    }
    // first() suspends until the msisdn flow emits, then uses just that value.
    val msisdnValue = prefs.msisdn.first()
    val requestBody: VMProfileBody = when (type.lowercase()) {
        "sms" -> {
            Timber.tag("EmailSettingViewModel").i("Setting SMS Flag to ", Jargs.bool("toggleValue", flag))
            VMProfileBody(vmToSms = flag)
        }
        "email" -> {
            Timber.tag("EmailSettingViewModel").i("Setting Email Flag to ", Jargs.bool("toggleValue", flag))
            VMProfileBody(vmToEmail = flag)
        }
        else -> {
            // Any other type sends an empty body with neither flag set.
            VMProfileBody()
        }
    }

    val response = myAccountRepository.updateVmProfile(msisdnValue, requestBody)
    val message = response.message.toString()
    // SUCCESS only logs, and any unlisted status does nothing; neither calls onFailure.
    when (response.status) {
        ApiResult.Status.SUCCESS -> Timber.tag("EmailSettingViewModel").i("doSetFlag success", Jargs.string("response", message))
        ApiResult.Status.ERROR -> {
            Timber.tag("EmailSettingViewModel").i("doSetFlag error", Jargs.string("error", message))
            metricOperations.incrementMetricCounter("vmprofile.setFlag.error")
            snackBarState.emit(SnackbarState(R.string.transcription_toggle_fail, 0))
            onFailure()
        }
        ApiResult.Status.NoNetworkConnection ->{
            Timber.tag("EmailSettingViewModel").i("doSetFlag error", Jargs.string("error", message))
            // No-network failures use a separate metric counter from API errors, but the same
            // snackbar and callback.
            metricOperations.incrementMetricCounter("internet.connection.error")
            snackBarState.emit(SnackbarState(R.string.transcription_toggle_fail, 0))
            onFailure()
        }
        else -> Unit
    }
    // Runs after the status handling, so onFailure still sees the in-progress flag set.
    if (type == "email") {
        isEmailApiCallInProgress.value = false
    } else if (type == "sms") {
        isSmsApiCallInProgress.value = false
    }
}
