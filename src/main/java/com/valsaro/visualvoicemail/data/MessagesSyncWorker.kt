/*
 * Runs a background sync of all voicemail messages through WorkManager and records its status in
 * two places: a stored SyncState row and the worker's progress data. Callers schedule it through
 * the companion's two enqueue functions. Both require a connected network and share one unique
 * work name, so only one run exists under that name at a time. doWork marks the messages sync as
 * Syncing and calls the voicemails manager. It then writes Complete or Error based on the API
 * status. On success it also flags the audio payload sync as Pending when messages still lack
 * audio; on error it picks failure or retry from the result code.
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
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.receiver.StorageFullReceiver
import com.valsaro.visualvoicemail.timber.Timber
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class MessagesSyncWorker(context: Context, parameters: WorkerParameters)
    : CoroutineWorker(context, parameters), KoinComponent {

    companion object {
        const val MESSAGES_SYNC_WORKER_TAG = "MESSAGES_SYNC_WORKER_TAG"
        /**
         * Enqueues with KEEP, so if work under this name is already pending or running, the new
         * request is dropped and the existing run continues.
         */
        fun enqueueMessagesSyncWork(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val messagesUploadWorkRequest = OneTimeWorkRequestBuilder<MessagesSyncWorker>()
                .addTag(MESSAGES_SYNC_WORKER_TAG)
                .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
                    OneTimeWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS).build()
            WorkManager.getInstance(context).enqueueUniqueWork(MESSAGES_SYNC_WORKER_TAG,
                ExistingWorkPolicy.KEEP, messagesUploadWorkRequest)
        }

        /**
         * Enqueues with REPLACE, which cancels any existing run so this new request takes over.
         * The observer is bound to this request's id, so it follows only this run and not the one
         * it replaced.
         */
        fun enqueueMessagesSyncWork(context: Context, owner: LifecycleOwner,
                                    observer: Observer<WorkInfo>) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val messagesUploadWorkRequest = OneTimeWorkRequestBuilder<MessagesSyncWorker>()
                .addTag(MESSAGES_SYNC_WORKER_TAG)
                .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
                    OneTimeWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS).build()
            WorkManager.getInstance(context).let {
                it.getWorkInfoByIdLiveData(messagesUploadWorkRequest.id).observe(owner,
                    observer)
                it.enqueueUniqueWork(MESSAGES_SYNC_WORKER_TAG, ExistingWorkPolicy.REPLACE,
                    messagesUploadWorkRequest)
            }
        }

        /**
         * Key in the progress data that carries the current SyncState status string, such as
         * Syncing, Complete or Error.
         */
        const val WorkProgress = "WorkProgress"
    }

    /**
     * Resolved lazily from Koin on first access; getKoin below makes it use the global context.
     */
    val voicemailsManager: VoicemailsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<VoicemailsManager>()
    }

    val dataRepository: DataRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DataRepository>()
    }

    override suspend fun doWork(): Result {

        // Null when no MessagesSync row exists. Every state update below is then skipped, but
        // progress data is still published.
        val messagesSyncSyncState =
        dataRepository.getSyncStateByType(SyncState.SyncType.MessagesSync.value)
        messagesSyncSyncState?.let {
            dataRepository.updateSyncState(
                it.copy(status = SyncState.Status.Syncing.value),
            )
        }
        val progress = Data.Builder()
                .putString(WorkProgress,  SyncState.Status.Syncing.value).build()
        setProgress(progress)
        // Runs the full message sync; its status picks one of the three branches below.
        val result = voicemailsManager.syncAllMessages()
        when (result.status) {
            ApiResult.Status.SUCCESS -> {
                messagesSyncSyncState?.let {
                    dataRepository.updateSyncState(
                        it.copy(
                            status = SyncState.Status.Complete.value,
                            lastSyncTime = OffsetDateTime.now(ZoneOffset.UTC)
                        ),
                    )
                }
                setProgress(Data.Builder()
                    .putString(WorkProgress,  SyncState.Status.Complete.value).build())
                // Checked only after a successful messages sync, so failed runs never touch the
                // audio payload state.
                val messagesWithPendingAudioSync =
                    dataRepository.getMessageWithPendingAudio()
                // Messages still waiting for audio: mark the audio payload sync as pending
                if(!messagesWithPendingAudioSync.isNullOrEmpty()) {
                    val audioPayloadSyncState =
                        dataRepository.getSyncStateByType(SyncState.SyncType.VoicemailAudioPayloadSync.value)
                    // No audio payload row yet, so one is created directly in Pending state.
                    if(audioPayloadSyncState == null) {
                        dataRepository.insertSyncState(
                            SyncState(
                                syncType = SyncState.SyncType.VoicemailAudioPayloadSync.value,
                                status = SyncState.Status.Pending.value
                            )
                        )
                    } else {
                        // Leaves a Pending or Syncing state untouched, so an audio sync that is
                        // already queued or running is not reset. For example, Complete or Error
                        // becomes Pending.
                        if(
                            audioPayloadSyncState.status != SyncState.Status.Pending.value &&
                            audioPayloadSyncState.status != SyncState.Status.Syncing.value) {
                            dataRepository.updateSyncState(
                                audioPayloadSyncState.copy(
                                    status = SyncState.Status.Pending.value
                                )
                            )
                        }
                    }
                }
                Timber.tag("MessagesSyncWorker").d("MessagesSyncWorker result success")
                return Result.success()
            }
            ApiResult.Status.ERROR ->{
                messagesSyncSyncState?.let {
                    dataRepository.updateSyncState(
                        it.copy(
                            status = SyncState.Status.Error.value
                        ),
                    )
                }
                setProgress(Data.Builder()
                    .putString(WorkProgress,  SyncState.Status.Error.value).build())
                // A storage error sends the storage-full broadcast and ends the work as failed,
                // without retry.
                if(result.code == ApiResult.ErrorCodes.StorageError.value) {
                    StorageFullReceiver.sendSqliteFullBroadcast(applicationContext)
                    return Result.failure()
                } else return if(listOf(504, 598, 599) // timeout status codes
                    .contains(result.code)){
                    // runAttemptCount starts at 0, so attempts 0 through 3 return retry and the
                    // attempt with count 4 fails. That allows at most four retries and five runs
                    // in total.
                    if(runAttemptCount > 3) Result.failure()
                    else Result.retry()
                } else {
                    Result.failure()
                }

            }
            // A missing connection is stored as Error like other failures and ends the work
            // without retry.
            ApiResult.Status.NoNetworkConnection -> {
                messagesSyncSyncState?.let {
                    dataRepository.updateSyncState(
                        it.copy(
                            status = SyncState.Status.Error.value
                        ),
                    )
                }
                setProgress(Data.Builder()
                    .putString(WorkProgress,  SyncState.Status.Error.value).build())
                return Result.failure()
            }
        }
    }

    /**
     * Resolves dependencies from the globally started Koin context rather than a scoped one.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

}
