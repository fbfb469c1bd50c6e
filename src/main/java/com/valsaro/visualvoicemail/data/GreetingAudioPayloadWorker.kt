/*
 * Runs a one-time background download of greeting audio through GreetingsManager and reports its
 * progress in two places: a stored SyncState record and WorkManager progress data. The companion
 * schedules the job under one unique name and can attach a LiveData observer to follow it. doWork
 * marks the state Syncing, downloads, then records Complete or Error. Failures are sorted by
 * result code into a storage broadcast, a retry under backoff, or a final failure.
 */
package com.valsaro.visualvoicemail.data

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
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
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.receiver.StorageFullReceiver
import com.valsaro.visualvoicemail.timber.Timber
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GreetingAudioPayloadWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters), KoinComponent {

    companion object {
        const val GREETING_AUDIOPAYLOAD_SYNC_WORKER_TAG = "GREETING_AUDIOPAYLOAD_SYNC_WORKER_TAG"
        const val WorkProgress = "WorkProgress"

        /**
         * Observation starts only when both the lifecycle owner and the observer are non-null;
         * passing just one of them silently skips it.
         */
        fun enqueueAudioPayloadSyncWork(context: Context, viewLifecycleOwner: LifecycleOwner? = null, observer: Observer<WorkInfo>? = null) {
            val greetingWorkConstraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val greetingWorkRequest =
                OneTimeWorkRequestBuilder<GreetingAudioPayloadWorker>()
                    .addTag(GREETING_AUDIOPAYLOAD_SYNC_WORKER_TAG)
                    .setConstraints(greetingWorkConstraints).setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS
                    ).build()

            val workManager = WorkManager.getInstance(context)
            if (viewLifecycleOwner != null && observer != null) {
                // The observer is bound to the new request's id before enqueueing, so it follows
                // this request rather than earlier ones under the same name.
                workManager.getWorkInfoByIdLiveData(greetingWorkRequest.id)
                    .observe(viewLifecycleOwner, observer)
            }

            // REPLACE cancels any pending or running job with this unique name, so repeated calls
            // leave only the newest request. The unique name reuses the tag string.
            workManager.enqueueUniqueWork(
                GREETING_AUDIOPAYLOAD_SYNC_WORKER_TAG,
                ExistingWorkPolicy.REPLACE,
                greetingWorkRequest
            )
        }

    }

    val greetingsManager: GreetingsManager by inject()
    val dataRepository: DataRepository by inject()
    override suspend fun doWork(): Result {
        Timber.tag("GreetingAudioPayloadWorker").d("GreetingAudioPayloadWorker started")

        // When no record of this sync type exists, syncState is null. Every database update below
        // is then skipped, but progress and the work result are still reported.
        val syncState = dataRepository.getSyncStateByType(SyncState.SyncType.GreetingAudioPayloadSync.value)

        syncState?.let {
            dataRepository.updateSyncState(
                it.copy(status = SyncState.Status.Syncing.value)
            )
        }

        // Progress uses the same status strings that are written to SyncState, so LiveData
        // observers and readers of the stored record see matching values.
        setProgress(
            Data.Builder()
                .putString(WorkProgress, SyncState.Status.Syncing.value)
                .build()
        )

        val syncResponse = greetingsManager.downloadGreetingAudioPayload()
        when (syncResponse.status) {
            ApiResult.Status.SUCCESS -> {
                syncState?.let {
                    dataRepository.updateSyncState(
                        it.copy(
                            status = SyncState.Status.Complete.value,
                            lastSyncTime = OffsetDateTime.now(ZoneOffset.UTC),
                        )
                    )
                }
                setProgress(
                    Data.Builder()
                        .putString(WorkProgress, SyncState.Status.Complete.value)
                        .build()
                )
                return Result.success()
            }
            else -> {
                syncState?.let {
                    dataRepository.updateSyncState(
                        it.copy(status = SyncState.Status.Error.value)
                    )
                }

                setProgress(
                    Data.Builder()
                        .putString(WorkProgress, SyncState.Status.Error.value)
                        .build()
                )

                // Error handling is chosen by the response code rather than the status.
                when (syncResponse.code) {
                    ApiResult.ErrorCodes.StorageError.value -> {
                        // After the storage-full broadcast, the work ends as failed, so
                        // WorkManager does not schedule it again.
                        StorageFullReceiver.sendSqliteFullBroadcast(applicationContext)
                        return Result.failure()
                    }
                    ApiResult.ErrorCodes.NoInternet.value,
                    // Gateway timeouts and network-level failures are retried with backoff
                    504, 598, 599 -> {
                        // Retry reschedules the request with the exponential backoff set at
                        // enqueue, starting from the default delay, and the network constraint
                        // still applies.
                        return Result.retry()
                    }
                    else -> {
                        // Any other code, such as an unlisted HTTP error, ends the work
                        // permanently with the record left in Error.
                        return Result.failure()
                    }
                }
            }
        }
    }
}
