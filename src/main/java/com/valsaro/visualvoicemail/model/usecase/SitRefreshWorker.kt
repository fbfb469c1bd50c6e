/*
 * Refreshes the SIT token in the background and, on success, schedules the next refresh,
 * re-registers the push token and syncs voicemails and greetings. doWork first clears the cached
 * token, then decides whether to reset the AKA token from the input flag or an MSISDN change.
 * Every failure status ends the run with a failure result that carries the status value, and no
 * follow-up refresh is queued. The companion builds the unique, network-constrained one-time
 * request that runs this worker, and doWork reuses it to queue its successor.
 */
package com.valsaro.visualvoicemail.model.usecase

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.notification.NotificationUtil
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper

import java.time.Duration
import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SitRefreshWorker(val context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters), KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so Koin must already be started when doWork
     * runs.
     */
    val sitRefreshUseCase by inject<SitRefreshUseCase>()
    private val preferences by inject<Prefs>()

    override suspend fun doWork(): Result {
        // Nothing in this method restores the old value, so a failed refresh leaves the cached
        // token empty.
        preferences.setSitToken("")
        Timber.tag("SitRefreshWorker").i("sit-token cleared from app cache")
        // With the input flag true, the short-circuit skips checkForMsisdnChange; a missing key
        // reads as false.
        val shouldResetAkaToken =
            inputData.getBoolean(RESET_AKA_TOKEN_KEY, false) || sitRefreshUseCase.checkForMsisdnChange()

        val sitRefreshStatus = sitRefreshUseCase.refreshSitToken(shouldResetAkaToken)
        Timber.tag("SitRefreshWorker")
            .d(
                "sit-token refresh worker started, sitRefreshStatus=$sitRefreshStatus",
                Jargs.type("run attempts", runAttemptCount)
            )
        // Every failure status returns inside its branch, so the code after this when runs only on
        // success; for example, Success gives 24, which getTimeDurationToScheduleRefreshToken
        // turns into the next delay.
        val sitRefreshHours = when (sitRefreshStatus) {
            SitRefreshUseCase.SitRefreshStatus.Success -> {
                //set 24 hours interval for next refresh
                24L
            }

            SitRefreshUseCase.SitRefreshStatus.Failed,
            SitRefreshUseCase.SitRefreshStatus.FailedWithNoMobileData,
            SitRefreshUseCase.SitRefreshStatus.FailedWithWifiOn -> {
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_sit_refresh",
                    "doWork",
                    "SitRefreshUseCase.SitRefreshStatus.Failed",
                    false
                )
                val processState = ProcessLifecycleOwner.get().lifecycle.currentState
                Timber.tag("SitRefreshWorker")
                    .d("sitRefreshFailedStatus ${sitRefreshStatus.name}", Jargs.type("processState", processState))
                // The process lifecycle stays at CREATED while no activity is started, so the user
                // is notified only when the app is in the background.
                if (processState == Lifecycle.State.CREATED) {
                    FirebaseAnalyticsHelper.logAnalytic(
                        "vvm_sit_refresh",
                        "doWork",
                        "sitRefreshStatus=${sitRefreshStatus.name} isAppInBackground=true",
                        false
                    )
                    Timber.tag("SitRefreshWorker").d("SitRefreshFailed isAppBackground=true")

                    // Notification Builder
                    val notificationUtil = NotificationUtil(context)
                    notificationUtil.sitWorkerNotificationBuilder()
                }
                // Observers can read the status value under SIT_FAILURE_STATUS in the output data;
                // since this returns failure, not retry, the backoff criteria never apply.
                return Result.failure(workDataOf(SIT_FAILURE_STATUS to sitRefreshStatus.value))
            }
        }
        //region: Re-schedule next SIT refresh
        // Appended behind this worker, as replacing it would cancel the steps below.
        enqueueSitRefreshWork(context, initialDelay = sitRefreshUseCase.getTimeDurationToScheduleRefreshToken(sitRefreshHours),
            policy = ExistingWorkPolicy.APPEND_OR_REPLACE)

        //endregion

        FirebaseAnalyticsHelper.logAnalytic(
            "vvm_sit_refresh",
            "doWork",
            "SitRefreshUseCase.SitRefreshStatus.Success",
            true
        )

        // Runs only on the success path, after the next refresh is already queued.
        sitRefreshUseCase.reRegisterPushToken()

        sitRefreshUseCase.syncVoicemailsAndGreetings()
        Timber.tag("SitRefreshWorker").d("sit-token refresh worker succeed")
        return Result.success()
    }

    companion object {
        /**
         * Serves as both the tag and the unique work name, so one work chain with this name exists
         * at a time.
         */
        const val SIT_REFRESH_WORKER_TAG = "SIT_REFRESH_WORKER_TAG"
        /**
         * doWork reads this key, and enqueueSitRefreshWork writes it from shouldResetAkaToken.
         */
        const val RESET_AKA_TOKEN_KEY = "shouldResetAkaToken"
        const val SIT_FAILURE_STATUS = "SIT_FAILURE_STATUS"

        /**
         * Queueing one-time work for SIT token refresh after the given initial delay.
         */
        fun enqueueSitRefreshWork(
            context: Context,
            shouldResetAkaToken: Boolean = false,
            initialDelay: Duration = Duration.ZERO,
            lifecycleOwner: LifecycleOwner? = null,
            observer: Observer<WorkInfo>? = null,
            policy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE
        ) {
            // Setting up work request
            val constraints: Constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            //setting up input data for work request
            val inputData =
                Data.Builder().putBoolean(RESET_AKA_TOKEN_KEY, shouldResetAkaToken).build()

            // Runs only with a connected network. The initial delay counts from enqueue time, or,
            // for work appended behind a running refresh, from the end of that refresh.
            val workRequest = OneTimeWorkRequestBuilder<SitRefreshWorker>()
                .addTag(SIT_REFRESH_WORKER_TAG)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    WorkRequest.MIN_BACKOFF_MILLIS,
                    TimeUnit.MILLISECONDS
                )
                .setInitialDelay(initialDelay.toMillis(), TimeUnit.MILLISECONDS)
                .setInputData(inputData)
                .build()

            // With the default REPLACE, any pending or running refresh is cancelled;
            // APPEND_OR_REPLACE instead chains behind unfinished work.
            val workManager = WorkManager.getInstance(context)
            // An observer is attached only when both the owner and the observer are given, and it
            // follows this request's id alone.
            lifecycleOwner?.let {
                observer?.let {
                    // LiveData observe must be called on the main thread; doWork passes no owner,
                    // so it never reaches this line.
                    workManager.getWorkInfoByIdLiveData(workRequest.id).observe(lifecycleOwner, observer)
                }
            }
            // enqueue this job for execution
            workManager.enqueueUniqueWork(SIT_REFRESH_WORKER_TAG, policy, workRequest)
        }
    }
}
