/*
 * Replays voicemail operations that were queued while offline against the voicemail service once
 * the device has a network connection. enqueueWork schedules a single unique one-time job, and
 * doWork runs two passes over the queue: message deletions first, then flag updates. Each pass
 * looks up the target message, then either calls the service or, for a message that exists only on
 * the device, just clears it locally. Operations are removed from the queue when their call
 * succeeds or their message is gone. If any remain afterwards, or anything throws, WorkManager is
 * asked to retry.
 */
package com.valsaro.visualvoicemail.data

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.VMSvcManager
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OfflineOperationsWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters), KoinComponent {

    companion object {
        private const val OFFLINE_OPERATION_WORKER_TAG = "OFFLINE_OPERATION_WORKER_TAG"

        /**
         * REPLACE cancels any pending run under the same unique name, so repeated calls leave one
         * scheduled job. The CONNECTED constraint holds the job until a network is available. The
         * exponential backoff applies each time doWork returns Retry.
         */
        fun enqueueWork(context: Context) {
            // Build the constraints
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Build the work request
            val request = OneTimeWorkRequestBuilder<OfflineOperationsWorker>()
                .addTag(OFFLINE_OPERATION_WORKER_TAG)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.MILLISECONDS)
                .build()

            // Enqueue the work
            WorkManagerImpl
                .getInstance(context)
                .enqueueUniqueWork(OFFLINE_OPERATION_WORKER_TAG, ExistingWorkPolicy.REPLACE, request)
        }
    }

    /**
     * Returns Success either when the token is empty, in which case nothing is processed, or when
     * the queue is empty after both passes. It returns Retry when operations remain or an
     * exception escapes.
     */
    override suspend fun doWork(): ListenableWorker.Result {
        val dataRepository: DataRepository by inject()
        val vmRepository: VMRepository by inject()
        val vmSvcManager: VMSvcManager by inject()
        val prefs: Prefs by inject()

        Timber.tag("OfflineOperationsWorker").d("Offline Operations Sync")
        return try {
            val sitToken = prefs.sitToken.first()
            // The queue is left untouched and, because the result is Success rather than Retry,
            // WorkManager will not rerun the job on its own. The job only runs again through
            // another enqueueWork call.
            if (sitToken.isEmpty()) {
                Timber.tag("OfflineOperationsWorker")
                    .d("Sit token is empty.. Pausing the offline operations until token refreshes")
                ListenableWorker.Result.Success()
            } else {
                // A null result skips both passes. The queue is then read again at the end.
                val operations = dataRepository.getAllOperation()
                operations?.let {
                    // arg1 holds the data type and arg2 the key passed to getMessage to find the
                    // message.
                    val deleteVoicemailOperations =
                        it.filter { operation ->
                            operation.arg1 == DataType.Message.value &&
                                operation.action == ValidOperations.DeleteMessage.value
                        }

                    for (operation in deleteVoicemailOperations) {
                        val message = vmRepository.getMessage(operation.arg2)
                        // A message whose sync status is Local only exists on the device, so it is
                        // deleted locally with no server call. A null or any other status means
                        // the server holds a copy that must be deleted first.
                        message?.let { vmMessage ->
                            if (vmMessage.vmSyncStatus == null ||
                                vmMessage.vmSyncStatus != SyncStatus.Local.value
                            ) {
                                Timber.tag("DataRepository").d(
                                    "Deleting a Voicemail from Offline Worker: ",
                                    Jargs.string("messageId", vmMessage.messageId)
                                )
                                val msisdn = prefs.msisdn.first()
                                val response =
                                    vmSvcManager.deleteVoicemail(
                                        msisdn,
                                        vmMessage.messageId
                                    )
                                // If the call fails, the operation stays queued and counts toward
                                // the Retry decision at the end.
                                if (response.status == ApiResult.Status.SUCCESS) {
                                    vmRepository.deleteLocalMessageById(
                                        vmMessage.id,
                                        vmMessage.audioLocalFile
                                    )
                                    dataRepository.deleteOperationById(operation.id)
                                }
                            } else {
                                vmRepository.deleteLocalMessageById(
                                    vmMessage.id,
                                    vmMessage.audioLocalFile
                                )
                                dataRepository.deleteOperationById(operation.id)
                            }
                        }
                        // The message no longer exists, so the operation is dropped
                        if (message == null) {
                            dataRepository.deleteOperationById(operation.id)
                        }
                    }
                }

                // This pass runs after the deletions, so a flag update for a message deleted above
                // finds no message and is dropped at the null check.
                operations?.let {
                    val messageFlagOperations =
                        it.filter { operation ->
                            operation.arg1 == DataType.Message.value &&
                                operation.action == ValidOperations.MessageFlagUpdate.value
                        }

                    for (operation in messageFlagOperations) {
                        val message = vmRepository.getMessage(operation.arg2)
                        // The message no longer exists, so the operation is dropped
                        if (message == null) {
                            dataRepository.deleteOperationById(operation.id)
                            continue
                        }
                        if (message.vmSyncStatus == null ||
                            message.vmSyncStatus != SyncStatus.Local.value
                        ) {
                            // The flag sent is whatever the message holds now, not at queue time:
                            // Read maps to SEEN, and any other value maps to RECENT.
                            val response =
                                if (message.flag == Flags.Read.value) {
                                    vmRepository.updateMessageFlag(message, Flag.SEEN)
                                } else {
                                    vmRepository.updateMessageFlag(message, Flag.RECENT)
                                }
                            if (response.status == ApiResult.Status.SUCCESS) {
                                // Removal is keyed by message id rather than operation id. On
                                // failure nothing is removed, so the operation is attempted again
                                // on the next run.
                                dataRepository.removeMessageFlagUpdateOperations(
                                    arrayListOf(message.id)
                                )
                            }
                        } else {
                            dataRepository.removeMessageFlagUpdateOperations(arrayListOf(message.id))
                        }
                    }
                }

                // Re-read after both passes so that removals are reflected. Anything still queued,
                // whether a failed call or an action that neither pass filters for, makes the job
                // return Retry.
                val remainingOperations = dataRepository.getAllOperation()
                if (!remainingOperations.isNullOrEmpty()) {
                    return ListenableWorker.Result.Retry()
                }
                ListenableWorker.Result.Success()
            }
        } catch (e: Exception) {
            // Any exception, including one from reading the token, leads to Retry. Operations
            // already removed earlier in this run stay removed.
            Timber.tag("OfflineOperationsWorker").e("Offline Operations Sync Failed")
            ListenableWorker.Result.Retry()
        }
    }
}
