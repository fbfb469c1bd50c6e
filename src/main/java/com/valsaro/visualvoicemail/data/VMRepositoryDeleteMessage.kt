/*
 * Deletes one voicemail through the service for the stored number, then deletes it on the device
 * on success. A failed response that names this message is stored as a retry operation. A message
 * with local sync status never reaches the server.
 */
package com.valsaro.visualvoicemail.data

import android.database.sqlite.SQLiteFullException
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.Operation
import kotlinx.coroutines.flow.first

internal suspend fun VMRepository.deleteMessage(message: Message): ApiResult<String> {
    val failedDeleteMessageIds = mutableListOf<String>()
    val isLocal = message.vmSyncStatus == SyncStatus.Local.value
    try {
        if (isLocal) {
            // Throwing here sends a local message into the catch block below, which deletes only
            // the device copy.
            throw java.lang.IllegalArgumentException("Illegal remote messageId, Local messageId provided ${message.messageId}")
        }
        // The row is marked pending delete before the service call, so the mark is already set if
        // that call fails or throws.
        messageDao()?.updateMessagesForPendingDelete(listOf(message.messageId))
        val response =
            vmSvcManager.deleteVoicemail(prefs.msisdn.first(), message.messageId)
        if (response.status == ApiResult.Status.SUCCESS) {
            deleteLocalMessage(message.messageId, message.audioLocalFile)
        } else {
            // A failure counts as this message's failure only when the response data equals its
            // messageId, as checked below.
            response.data?.let { failedDeleteMessageIds.add(it) }
        }
        // Queue the delete for a later retry when the server reported this message as failed
        if (failedDeleteMessageIds.contains(message.messageId)) {
            val operation = Operation(
                action = ValidOperations.DeleteMessage.value,
                arg1 = DataType.Message.value,
                arg2 = message.id
            )
            operationDao()?.insert(operation)
            OfflineOperationsWorker.enqueueWork(context)
        }
        return response
    } catch (e: Exception) {
        return when (e) {
            is java.lang.IllegalArgumentException -> {
                // Any IllegalArgumentException increments the deleted counter and returns an
                // error, even when the local copy was removed.
                if (isLocal) deleteLocalMessage(message.messageId, message.audioLocalFile)
                metricOperations.incrementMetricCounter("messages.deleted")
                ApiResult.error(e.toString())
            }
            is SQLiteFullException -> ApiResult.error(
                e.toString(),
                null,
                ApiResult.ErrorCodes.StorageError.value
            )
            else -> ApiResult.error(e.toString())
        }
    }
}
