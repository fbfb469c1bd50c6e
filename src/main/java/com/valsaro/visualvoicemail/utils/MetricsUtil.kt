package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.account.isNonPAHUser
import com.valsaro.visualvoicemail.model.account.isPremiumUser
import com.valsaro.visualvoicemail.model.account.isSuspendedUser
import com.valsaro.visualvoicemail.model.account.isTrialUser
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.first

/**
 * These parameters in the metrics call must be set based on account type
 * account.trial.pah -> subscriber is on the trial plan and is PAH
 * account.premium.pah -> subscriber is on the premium plan and is PAH
 * account.basic.pah -> subscriber is on the basic plan and is PAH
 * account.suspended ->  subscriber is suspended
 * account.trial.npah -> subscriber is on the trial plan and is non-PAH
 * account.premium.npah -> subscriber is on the premium plan and is non-PAH
 * account.basic.npah -> subscriber is on the basic plan and is non-PAH
 * account.prepaid -> subscriber is a Prepaid Subscriber
 */
class MetricsUtil(
    private val metricOperations: MetricOperations,
    private val prefs: Prefs,
    private val accountManager: AccountManager
) {

    companion object {
        private const val TAG = "MetricsUtil"
        private const val ACCOUNT_SUSPENDED = "account.suspended"
        private const val ACCOUNT_PREPAID = "account.prepaid"
        private const val ACCOUNT_TRIAL_PAH = "account.trial.pah"
        private const val ACCOUNT_PREMIUM_PAH = "account.premium.pah"
        private const val ACCOUNT_BASIC_PAH = "account.basic.pah"
        private const val ACCOUNT_TRIAL_NPAH = "account.trial.npah"
        private const val ACCOUNT_PREMIUM_NPAH = "account.premium.npah"
        private const val ACCOUNT_BASIC_NPAH = "account.basic.npah"
    }

    /**
     * Trial is checked before premium, and any status that is neither is reported as basic.
     */
    private fun nPahAccUser(status: UserStatus): String {
        return if (status.isTrialUser()) {
            ACCOUNT_TRIAL_NPAH
        } else {
            if (status.isPremiumUser()) ACCOUNT_PREMIUM_NPAH else ACCOUNT_BASIC_NPAH
        }
    }

    private fun pahAccUser(status: UserStatus): String {
        return if (status.isTrialUser()) {
            ACCOUNT_TRIAL_PAH
        } else {
            if (status.isPremiumUser()) ACCOUNT_PREMIUM_PAH else ACCOUNT_BASIC_PAH
        }
    }

    /**
     * Suspension is checked first, so a suspended user reports account.suspended whatever the plan
     * or PAH state.
     */
    private suspend fun userAccStatus(): String {
        val status = prefs.userAccountStatusFlow.first()

        return if (status.isSuspendedUser()) {
            ACCOUNT_SUSPENDED
        } else {
            if (status.isNonPAHUser()) nPahAccUser(status) else pahAccUser(status)
        }

    }

    /**
     * Increments one account-type counter at most once per calendar day. The date is stored only
     * after the increment, so a run that stops early is retried on the next call.
     */
    suspend fun logAccountTypeMetrics() {
        // With no current date, nothing is counted or stored.
        val currentDate = DateFormatUtil.getCurrentDate() ?: return
        val currentDateStrFormat = currentDate.getStringTimeStampWithDate()
        val metricsLogDate = prefs.metricsAccTypeLogDate.first()
        if (metricsLogDate.isNotEmpty() && metricsLogDate == currentDateStrFormat) {
            return
        }

        // Class of service "350" is reported as prepaid without looking at account status.
        val accStatus = if (prefs.storedVVMServiceProfile.first().classOfService == Constants.PREPAID_USERS_COS) {
            ACCOUNT_PREPAID
        } else {
            var isFailedFetchingStatus = false
            val userAccStatusJsonStr = prefs.userAccountStatusJsonStr.first()

            // The server is asked for the status only when no status JSON is stored. The status
            // itself is still read from prefs below.
            if (userAccStatusJsonStr.isEmpty()) {
                val result = accountManager.doRetrieveAccountStatus()

                if (result.status != ApiResult.Status.SUCCESS) {
                    Timber.tag(TAG).d("Unable to fetch user status from server. Aborting metrics operation.")
                    isFailedFetchingStatus = true
                }
            }

            // An empty string marks a failed fetch and is checked right after.
            if (isFailedFetchingStatus) "" else userAccStatus()
        }

        if (accStatus.isEmpty()) {
            return
        }

        metricOperations.incrementMetricCounter(accStatus)

        // Written last, so a failed increment does not block a retry on the same day.
        prefs.setMetricsAccTypeLogDate(currentDateStrFormat)

        Timber.tag("InboxViewModel").d("Set the new metricsAccTypeLogDate=$currentDateStrFormat")
    }
}
