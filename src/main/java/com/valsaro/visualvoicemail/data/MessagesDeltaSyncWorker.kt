/*
 * Runs an incremental voicemail sync as WorkManager background work. The companion functions
 * enqueue one unique job under a single name. doWork marks a delta-sync state row as syncing and
 * asks the voicemail manager for changes since a start time. It then records complete or error in
 * that row and publishes the same status as work progress for observers. Timeout errors and lost
 * network are retried only for automatic runs. After a successful sync, any messages still lacking
 * audio cause an audio payload sync row to be set pending.
 */
package com.valsaro.visualvoicemail.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import androidx.work.impl.WorkManagerImpl
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.receiver.StorageFullReceiver
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MessagesDeltaSyncWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters),
    KoinComponent {

    val voicemailsManager: VoicemailsManager by inject()
    val dataRepository: DataRepository by inject()

    companion object {
        const val MESSAGES_DELTA_SYNC_WORKER_TAG = "MESSAGES_DELTA_SYNC_WORKER_TAG"
        const val WorkProgress = "WorkProgress"

        // The KEEP policy drops this request if a job with the same unique name is already queued
        // or running. A network connection is always required. A call passing only a context
        // resolves to this overload rather than the one below, because Kotlin prefers the
        // candidate that needs no default arguments.
        fun enqueueMessagesDeltaSyncWork(context: Context) {
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val work = OneTimeWorkRequest.Builder(MessagesDeltaSyncWorker::class.java).addTag(MESSAGES_DELTA_SYNC_WORKER_TAG)
                .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
                    OneTimeWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS).build()
            // The tag string doubles as the unique work name, so both overloads compete for the
            // same slot.
            WorkManagerImpl.getInstance(context)
                .enqueueUniqueWork(MESSAGES_DELTA_SYNC_WORKER_TAG, ExistingWorkPolicy.KEEP, work)
        }

        /**
         * Enqueue messages delta sync work, replacing any existing work with the same name.
         *
         * @param context context.
         * @param isManualRefresh is it is sync triggered by manual refresh by user.
         *                        In case of manual refresh no network constraint is set on the work.
         *                        For auto refresh(isManualRefresh = false) the work requires a connected network.
         */
        fun enqueueMessagesDeltaSyncWork(context: Context, isManualRefresh: Boolean = false): LiveData<WorkInfo> {
            // A manual refresh gets an empty constraint set, so it starts even without a
            // connection and can report the failure at once.
            val constraints = Constraints.Builder().run {
                if (!isManualRefresh) {
                    setRequiredNetworkType(NetworkType.CONNECTED).build()
                } else {
                    build()
                }
            }

            val map = HashMap<String, Any>()
            // The flag travels as input data so doWork can read it back and decide between retry
            // and failure.
            map[Constants.MANUAL_REFRESH_KEY] = isManualRefresh

            val work = OneTimeWorkRequest.Builder(MessagesDeltaSyncWorker::class.java)
                .addTag(MESSAGES_DELTA_SYNC_WORKER_TAG).setInputData(Data.Builder().putAll(map).build())
                .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
                    OneTimeWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS).build()
            val workManager = WorkManagerImpl.getInstance(context)
            // REPLACE cancels any queued or running delta sync of the same name, so a user refresh
            // is never held back by an automatic one.
            val existingWorkPolicy = ExistingWorkPolicy.REPLACE
            workManager.enqueueUniqueWork(MESSAGES_DELTA_SYNC_WORKER_TAG, existingWorkPolicy, work)
            // Observers see this request's state, and the statuses passed to setProgress in doWork
            // appear in its progress data.
            return workManager.getWorkInfoByIdLiveData(work.id)
        }
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // The full messages sync row is read only as a fallback source for the start time.
        val messagesSyncState = dataRepository.getSyncStateByType(SyncState.SyncType.MessagesSync.value)

        // mark the delta sync as syncing, creating its state when it doesn't exist yet
        var deltaSyncState = dataRepository.getSyncStateByType(SyncState.SyncType.MessagesDeltaSync.value)?.also {
            dataRepository.updateSyncState(it.copy(status = SyncState.Status.Syncing.value))
        } ?: run {
            val syncState = SyncState(syncType = SyncState.SyncType.MessagesDeltaSync.value, status = SyncState.Status.Syncing.value)
            dataRepository.insertSyncState(syncState)
            // The row is re-read after insertion so later updates act on the stored copy. If this
            // lookup returns null, every later update of the delta row is skipped by the null-safe
            // lets.
            dataRepository.getSyncStateByType(SyncState.SyncType.MessagesDeltaSync.value)
        }
        // update progress status, then worker status is sent to live data , this can be consumed in UI
        setProgress(workDataOf(WorkProgress to SyncState.Status.Syncing.value))

        // If the delta row exists but has no last sync time, for example on its first run, the
        // full sync time is used. If neither row has one, null is passed to the manager.
        val lastSyncTime =
            deltaSyncState?.lastSyncTime?.format(Constants.FORMATTER) ?: messagesSyncState?.lastSyncTime?.format(Constants.FORMATTER)
        with(Timber.tag("MessagesDeltaSyncWorker")) {
            d("Messages lastSyncTime=$lastSyncTime")
        }
        val result = voicemailsManager.deltaSyncAllMessages(lastSyncTime)
        when (result.status) {
            ApiResult.Status.SUCCESS -> {
                // Recording the current UTC time makes the next run fetch only changes from this
                // point on.
                deltaSyncState?.let { syncState ->
                    dataRepository.updateSyncState(
                        syncState.copy(
                            status = SyncState.Status.Complete.value,
                            lastSyncTime = OffsetDateTime.now(ZoneOffset.UTC)
                        )
                    )
                }
            }

            ApiResult.Status.ERROR -> {
                deltaSyncState?.let { syncState ->
                    dataRepository.updateSyncState(syncState.copy(status = SyncState.Status.Error.value))
                }
                setProgress(workDataOf(WorkProgress to SyncState.Status.Error.value))
                // A storage error ends the work without a retry, because repeating the sync cannot
                // free database space.
                if (result.code == ApiResult.ErrorCodes.StorageError.value) {
                    // Notify the broadcast receiver that the SQLlite DB storage is full.
                    StorageFullReceiver.sendSqliteFullBroadcast(applicationContext)
                    return Result.failure()
                }
                // only gateway / network timeout codes are retried, and never for a manual refresh
                return when (result.code) {
                    in listOf(504, 598, 599) -> {
                        // For example, code 504 on an automatic run returns retry, which
                        // reschedules with exponential backoff starting at the minimum delay. The
                        // same code on a manual refresh returns failure.
                        if (inputData.getBoolean(Constants.MANUAL_REFRESH_KEY, false)) Result.failure() else Result.retry()
                    }
                    else -> Result.failure()
                }
            }

            ApiResult.Status.NoNetworkConnection -> {
                deltaSyncState?.let { syncState ->
                    dataRepository.updateSyncState(syncState.copy(status = SyncState.Status.Error.value))
                }
                setProgress(workDataOf(WorkProgress to SyncState.Status.Error.value))
                // A manual refresh fails immediately, while an automatic run is retried. Either
                // way the row and progress already show the error.
                return if (inputData.getBoolean(Constants.MANUAL_REFRESH_KEY, false)) Result.failure() else Result.retry()
            }
        }

        // on success, update progress status and mark work as Complete
        setProgress(workDataOf(WorkProgress to SyncState.Status.Complete.value))
        // This point is reached only on success, because both failure branches return early.
        val voicemailListWithPendingData = dataRepository.getMessageWithPendingAudio()
        return if (voicemailListWithPendingData.isNullOrEmpty()) {
            Result.success()
        } else {
            dataRepository.getSyncStateByType(SyncState.SyncType.VoicemailAudioPayloadSync.value)?.also {
                // A row that is already pending or syncing is left untouched, so an audio sync in
                // progress is not reset to pending.
                if(it.status != SyncState.Status.Pending.value && it.status != SyncState.Status.Syncing.value){
                    dataRepository.updateSyncState(it.copy(status = SyncState.Status.Pending.value))
                }
            } ?: run {
                val syncState = SyncState(syncType = SyncState.SyncType.VoicemailAudioPayloadSync.value, status = SyncState.Status.Pending.value)
                dataRepository.insertSyncState(syncState)
            }
            // The delta sync reports success even when audio remains outstanding, since that
            // download is tracked by its own state row.
            Result.success()
        }
    }
}
