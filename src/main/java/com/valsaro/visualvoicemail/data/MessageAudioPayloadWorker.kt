/*
 * Downloads voicemail audio payloads in the background through WorkManager. It reports the outcome
 * to the stored sync-state row for audio payload sync and to the work's progress data. The
 * companion builds and enqueues one unique, network-bound request. doWork marks the row Syncing,
 * calls the voicemail manager's download, then writes Complete or Error. Storage errors send a
 * broadcast and fail, the no-internet code and the listed timeout codes ask WorkManager to retry,
 * and every other error fails; if no sync-state row exists, only the progress data changes.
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
import com.valsaro.visualvoicemail.data.model.SyncState.Status
import com.valsaro.visualvoicemail.data.model.SyncState.SyncType
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.receiver.StorageFullReceiver
import com.valsaro.visualvoicemail.timber.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit

class MessageAudioPayloadWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters), KoinComponent {

    /**
     * Both dependencies come from Koin through lazy injection, so they resolve on first use inside
     * doWork.
     */
    val voicemailsManager by inject<VoicemailsManager>()
    val dataRepository by inject<DataRepository>()

    companion object {
        const val MESSAGE_AUDIOPAYLOAD_SYNC_WORKER_TAG = "MESSAGE_AUDIOPAYLOAD_SYNC_WORKER_TAG"
        // Key for the progress Data; its value is the numeric sync Status set at each stage of
        // doWork.
        const val WorkProgress = "WorkProgress"

        fun enqueueAudioPayloadSyncWork(
            context: Context,
            owner: LifecycleOwner? = null,
            observer: Observer<WorkInfo>? = null
        ) {
            // The work runs only with a connected network, and each retry waits longer under
            // exponential backoff, starting from WorkManager's minimum backoff.
            val audioPayloadSyncWorkRequest =
                OneTimeWorkRequestBuilder<MessageAudioPayloadWorker>()
                    .addTag(MESSAGE_AUDIOPAYLOAD_SYNC_WORKER_TAG)
                    .setConstraints(Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                    .build()

            val workManager = WorkManager.getInstance(context)
            // The observer is attached only when both owner and observer are given. It follows
            // this request's id, so it receives the progress values that doWork sets.
            if (owner!=null && observer != null) {
                workManager
                    .getWorkInfoByIdLiveData(audioPayloadSyncWorkRequest.id)
                    .observe(owner, observer)
            }

            // REPLACE cancels any pending or running work under the same unique name, so at most
            // one audio download is live at a time.
            workManager
                .enqueueUniqueWork(
                    MESSAGE_AUDIOPAYLOAD_SYNC_WORKER_TAG,
                    ExistingWorkPolicy.REPLACE,
                    audioPayloadSyncWorkRequest
                )
        }
    }

    override suspend fun doWork(): Result {
        Timber.tag("MessageAudioPayloadWorker").d("MessageAudioPayloadWorker started")
        // A null result skips every repository update below, but the download and the progress
        // reports still happen.
        val syncState = dataRepository.getSyncStateByType(SyncType.VoicemailAudioPayloadSync.value)
        syncState?.let {
            dataRepository.updateSyncState(it.copy(status = Status.Syncing.value))
        }
        // Progress is set even without a sync-state row, so an observer still sees Syncing, then
        // Complete or Error.
        setProgress(workDataOf(WorkProgress to Status.Syncing.value))
        val syncPayloadResult = voicemailsManager.downloadAudioPayload()
        Timber.tag("MessageAudioPayloadWorker").d("syncPayloadResult: ${syncPayloadResult.status}")
        if (syncPayloadResult.status == ApiResult.Status.SUCCESS) {
            syncState?.let {
                // Only success stamps lastSyncTime, in UTC. Syncing and Error keep the earlier time.
                dataRepository.updateSyncState(syncState.copy(status = Status.Complete.value, lastSyncTime = OffsetDateTime.now(ZoneOffset.UTC)))
            }
            setProgress(workDataOf(WorkProgress to Status.Complete.value))
            return Result.success()
        } else {
            syncState?.let {
                dataRepository.updateSyncState(it.copy(status = Status.Error.value))
            }
            setProgress(workDataOf(WorkProgress to Status.Error.value))
            val errorCode: Int = syncPayloadResult.code
            //syncing failed as phone is running low on space
            if (syncPayloadResult.code == ApiResult.ErrorCodes.StorageError.value) {
                // A storage error ends the work as failed without retry, after a broadcast through
                // StorageFullReceiver.
                StorageFullReceiver.sendSqliteFullBroadcast(applicationContext)
                return Result.failure()
            } else {
                // For example, the NoInternet code or 504 returns retry, and the next attempt
                // waits under the exponential backoff. A code such as 500 returns failure, and the
                // row stays in Error.
                return when (errorCode) {
                    ApiResult.ErrorCodes.NoInternet.value -> Result.retry()

                    // gateway and network timeouts are retried
                    in arrayOf(504, 598, 599) -> Result.retry()

                    else -> Result.failure()
                }
            }
        }
    }
}
