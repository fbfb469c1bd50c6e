/*
 * Runs a greetings sync in the background through WorkManager and records its progress in a
 * SyncState row of type GreetingsSync. The companion builds one-time requests that share a single
 * unique work name. doWork marks the row Syncing and calls GreetingsManager.syncAllGreetings. It
 * then maps the ApiResult status to a stored Complete or Error state and to a WorkManager success,
 * retry or failure, and passes the status out as output data. After a successful sync, any
 * greetings still waiting for audio cause a GreetingAudioPayloadSync row to be set to Pending.
 */
package com.valsaro.visualvoicemail.data

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.receiver.StorageFullReceiver
import com.valsaro.visualvoicemail.utils.Constants
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GreetingSyncWorker(context: Context, parameters: WorkerParameters): CoroutineWorker(context, parameters), KoinComponent {
    /**
     * Both dependencies come lazily from Koin, so they are resolved on first use inside doWork.
     */
    val greetingsManager by inject<GreetingsManager>()
    val dataRepository: DataRepository by inject()
    override suspend fun doWork(): Result {
        // A missing row is inserted and then read back, so later updates copy the stored row. The
        // read-back can still return null, which is why each update below checks for null first.
        var syncState = dataRepository.getSyncStateByType(SyncState.SyncType.GreetingsSync.value)
        if (syncState == null) {
            dataRepository.insertSyncState(SyncState(0, SyncState.SyncType.GreetingsSync.value,
                    SyncState.Status.Syncing.value, null))
            syncState = dataRepository.getSyncStateByType(SyncState.SyncType.GreetingsSync.value)
        } else
            dataRepository.updateSyncState(syncState.copy(status = SyncState.Status.Syncing.value))

        val response = greetingsManager.syncAllGreetings()
        // Every path that returns output data returns this same data, which holds only the status
        // value under API_RESULT_STATUS.
        val outputData = workDataOf(
                API_RESULT_STATUS to response.status.value)
        when (response.status) {
            ApiResult.Status.SUCCESS -> {
                if (syncState != null) dataRepository.updateSyncState(syncState.copy(
                        status = SyncState.Status.Complete.value,
                        lastSyncTime = OffsetDateTime.now(ZoneOffset.UTC)))
            }

            ApiResult.Status.ERROR -> {
                if (syncState != null) {
                    dataRepository.updateSyncState(syncState.copy(status = SyncState.Status.Error.value))
                }
                // A storage error sends the full-storage broadcast and fails without retrying,
                // whether or not the refresh was manual.
                if (response.code == ApiResult.ErrorCodes.StorageError.value) {
                    StorageFullReceiver.sendSqliteFullBroadcast(applicationContext)
                    return Result.failure(outputData)
                }
                // Timeout codes are retried unless the refresh was started manually
                return when (response.code) {
                    // Example: a background run that gets 504 returns retry, so WorkManager runs
                    // it again with exponential backoff starting at
                    // WorkRequest.MIN_BACKOFF_MILLIS. A manual run that gets 504 fails at once, so
                    // its observer sees the failure.
                    504, 598, 599 -> {
                        if (inputData.getBoolean(Constants.MANUAL_REFRESH_KEY, false)) Result.failure(outputData) else Result.retry()
                    }

                    else -> Result.failure(outputData)
                }
            }

            ApiResult.Status.NoNetworkConnection -> {
                if (syncState != null) dataRepository.updateSyncState(syncState.copy(status = SyncState.Status.Error.value))
                // Manual requests have no network constraint, so they can start offline and end
                // here as a failure instead of waiting.
                return if (inputData.getBoolean(Constants.MANUAL_REFRESH_KEY, false)) Result.failure(outputData) else Result.retry()
            }
        }
        // This point is reached only after SUCCESS, because every other branch returns. A row that
        // is already Pending or Syncing is left unchanged, so an audio sync in progress is not
        // reset.
        if (!dataRepository.getGreetingsWithPendingAudio().isNullOrEmpty()) {
            syncState = dataRepository.getSyncStateByType(SyncState.SyncType.GreetingAudioPayloadSync.value)
            if (syncState == null) {
                dataRepository.insertSyncState(SyncState(0, SyncState.SyncType.GreetingAudioPayloadSync.value,
                        SyncState.Status.Pending.value, null))
            } else {
                if (syncState.status != SyncState.Status.Pending.value && syncState.status != SyncState.Status.Syncing.value)
                    dataRepository.updateSyncState(syncState.copy(status = SyncState.Status.Pending.value))
            }
        }

        return Result.success(outputData)
    }

    companion object {
        const val API_RESULT_STATUS = "ApiResultStatus"
        private const val GREETING_SYNC_WORKER_TAG = "GREETING_SYNC_WORKER_TAG"

        /**
         * With KEEP, this request is dropped if work under the same name is already queued or
         * running.
         */
        fun enqueueGreetingSyncWork(context: Context) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val workRequest = OneTimeWorkRequestBuilder<GreetingSyncWorker>()
                    .addTag(GREETING_SYNC_WORKER_TAG)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                    .build()
            WorkManager.getInstance(context).enqueueUniqueWork(GREETING_SYNC_WORKER_TAG, ExistingWorkPolicy.KEEP, workRequest)
        }

        /**
         * With REPLACE, any queued or running sync is cancelled and this request runs instead. The
         * observer is bound to this request's id, so it follows only this run. When
         * isManualRefresh is true, the network constraint is left out, so the request can start
         * without waiting for a connection.
         */
        fun enqueueGreetingSyncWork(context: Context, lifecycleOwner: LifecycleOwner, workInfoObserver: Observer<WorkInfo>, isManualRefresh: Boolean = false) {
            val constraints = Constraints.Builder().apply { if(!isManualRefresh) setRequiredNetworkType(NetworkType.CONNECTED)  }
                    .build()
            val inputData = workDataOf(
                    Constants.MANUAL_REFRESH_KEY to isManualRefresh
            )
            val workRequest = OneTimeWorkRequestBuilder<GreetingSyncWorker>()
                    .addTag(GREETING_SYNC_WORKER_TAG)
                    .setInputData(inputData)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                    .build()
            val workManager = WorkManager.getInstance(context)
            workManager.getWorkInfoByIdLiveData(workRequest.id).observe(lifecycleOwner, workInfoObserver)
            workManager.enqueueUniqueWork(GREETING_SYNC_WORKER_TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }
    }
}
