/*
 * Deletes several voicemails in one bulk service call for the stored number and, only on success,
 * removes them locally. Exceptions become error results, with a storage error code when the
 * database is full.
 */
package com.valsaro.visualvoicemail.data

import android.database.sqlite.SQLiteFullException
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.model.Message
import kotlinx.coroutines.flow.first

internal suspend fun VMRepository.deleteMessages(messages: List<Message>): ApiResult<List<String>> {
    try {
        val messageIds = messages.map { it.messageId }
        val response =
            vmSvcManager.deleteBulkVoicemails(prefs.msisdn.first(), messageIds)
        // A failed bulk call leaves every local message in place.
        if (response.status != ApiResult.Status.SUCCESS) return response
        deleteLocalMessages(messageIds)
        return response
    } catch (e: Exception) {
        return when (e) {
            is SQLiteFullException -> ApiResult.error(
                e.toString(),
                null,
                ApiResult.ErrorCodes.StorageError.value
            )
            else -> ApiResult.error(e.toString())
        }
    }
}
