/*
 * Logs every enhanced caller info challenge status, and only a successful completion turns that
 * feature on in the preferences.
 */
package com.valsaro.visualvoicemail.viewmodel

import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.launch

class EciChallengeStatusHandler(private val viewModel: SetupViewModel) : (EciStartChallengeStatus) -> Unit {
    override fun invoke(challengeStatus: EciStartChallengeStatus) {
        Timber.tag("MainViewModel").d("EciStartChallengeStatus", Jargs.string("EciStartChallengeStatus", challengeStatus.toString()))
        if (challengeStatus == EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS) {
            // The preference setter is launched in viewModelScope, so invoke returns before the
            // write finishes, and the write is cancelled if the view model is cleared first.
            viewModel.viewModelScope.launch {
                viewModel.preferences.setEnhancedCallerInfoEnabled(true)
            }
        }
    }
}
