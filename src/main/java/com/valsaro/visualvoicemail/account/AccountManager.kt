/*
 * Fetches the account's feature status from the repository, records metrics and logs for each
 * outcome, and on success stores the user status, trial end date and transcript banner account
 * type in preferences. Trial length moves in both directions through midnight-UTC calendars: a
 * server count of days left becomes an absolute end date in millis, and getTrialDaysCount turns
 * that stored date back into whole days left. getTrialDaysCount and getUserAccountStatus only read
 * preferences, so they show fresh values only after doRetrieveAccountStatus has succeeded.
 */
package com.valsaro.visualvoicemail.account

import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.account.model.GetFeatureByIdResponse
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Jargs.Companion.type
import com.valsaro.visualvoicemail.timber.Timber
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@OpenForTesting
class AccountManager(
    private val prefs: Prefs,
    private val myAccountRepository: MyAccountRepository,
    private val metricOperations: MetricOperations
) {


    /**
     * Counts from today's UTC midnight, not the current instant, so the result is a midnight; days
     * = 3 gives midnight three days ahead, and a negative value moves backward.
     */
    fun calculateDaysInMillis(days: Int): Long {
        val c: Calendar = getTodayCalendar()

        c.add(Calendar.DAY_OF_MONTH, days)
        return c.timeInMillis
    }

    /**
     * An end date at or before today's UTC midnight yields 0, never a negative count.
     */
    fun calculateDaysInterval(trialDate: Long): Long {
        var trialDays = 0L
        val c = getTodayCalendar()

        if (trialDate > c.timeInMillis) {
            //There are x many days for trial
            trialDays = trialDate - c.timeInMillis
            // toDays truncates, so an end date 2.5 days after today's midnight gives 2.
            trialDays = TimeUnit.MILLISECONDS.toDays(trialDays)
        }

        return trialDays
    }

    /**
     * Each call is counted and the repository request timed; the response goes back to the caller
     * unchanged whatever its status.
     */
    suspend fun doRetrieveAccountStatus(): ApiResult<GetFeatureByIdResponse> {
        return withContext(Dispatchers.IO) {
            metricOperations.incrementMetricCounter(TAG_COUNT_ACCOUNT_STATUS)
            val response = metricOperations.measureTimeElapsed(TAG_TIME_ACCOUNT_STATUS) {
                myAccountRepository.getAccountFeatures()
            }
            // The template turns a null message into the text "null", so logging never receives
            // null.
            val message = "${response.message}"

            when (response.status) {
                ApiResult.Status.SUCCESS -> {
                    response.data?.apply {
                        Timber.tag(TAG).i("doRetrieveAccountStatus response", type("featuresByIdResponse", this), string("response", message))

                        // Preferences change only on SUCCESS with non-null data and userStatus;
                        // the account status is written before the banner state.
                        userStatus?.let {
                            setUserAccountStatus(it)
                            setTranscriptBannerState(it)
                        }
                    }
                }
                ApiResult.Status.ERROR -> {
                    Timber.tag(TAG).e("doRetrieveAccountStatus error", string("errorMessage", message))
                    metricOperations.incrementMetricCounter(TAG_ACCOUNT_API_ERROR)
                }
                ApiResult.Status.NoNetworkConnection -> {
                    Timber.tag(TAG).e("doRetrieveAccountStatus No Network Connection", string("errorMessage", message))
                    metricOperations.incrementMetricCounter(TAG_NETWORK_ERROR)
                }
            }
            response
        }
    }

    /**
     * Read-modify-write: takes the current banner state once, sets its account type from the
     * status and stores it back.
     */
    private suspend fun setTranscriptBannerState(userStatus: UserStatus) {
        val transcriptBannerState = prefs.transcriptBannerState.first()
        transcriptBannerState.setAccountType(userStatus)
        prefs.setTranscriptBannerState(transcriptBannerState)
    }

    suspend fun getTrialDaysCount(): Long? {
        var trialDaysLeft: Long? = null
        val trialEndDateMillis = prefs.trialEndDateInMillis.first()
        // A stored 0 means no trial end date, so the result is null rather than 0 days.
        if (trialEndDateMillis != 0L) {
            trialDaysLeft = calculateDaysInterval(trialEndDateMillis)
        }

        return trialDaysLeft
    }

    suspend fun getUserAccountStatus(): UserStatus {
        return prefs.userAccountStatusFlow.first()
    }

    private suspend fun setUserAccountStatus(userStatusResponse: UserStatus) {
        prefs.setUserAccountStatus(userStatusResponse)
        // Every feature with trialDaysLeft overwrites the end date, so the last such feature in
        // the list wins.
        userStatusResponse.features?.forEach { feature ->
            feature.trialDaysLeft?.apply {
                prefs.setTrialEndDateMillis(calculateDaysInMillis(this.toInt()))
            }
        }
        // Fetch supported features list if user does not have any to show supported premium features
        if (userStatusResponse.features.isNullOrEmpty()) {
            myAccountRepository.getSupportedFeatures()
        } else {
            // Any non-empty feature list clears this flag.
            prefs.setTrailFeature(false)
        }
    }

    /**
     * Today's date in UTC truncated to midnight, so day counts do not depend on the device time
     * zone or time of day.
     */
    private fun getTodayCalendar(): Calendar {
        val uct = TimeZone.getTimeZone("UTC")
        val c = Calendar.getInstance(uct)
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        return c
    }

    companion object {
        private const val TAG = "AccountManager"
        private const val TAG_COUNT_ACCOUNT_STATUS = "myaccount.count"
        private const val TAG_TIME_ACCOUNT_STATUS = "myaccount.fetchTime"
        private const val TAG_ACCOUNT_API_ERROR = "account.status.fetch.error"
        private const val TAG_NETWORK_ERROR = "internet.connection.error"
    }
}
