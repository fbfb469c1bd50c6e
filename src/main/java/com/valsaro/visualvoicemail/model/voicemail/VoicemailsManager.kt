/*
 * Fronts VMRepository and DataRepository for voicemail messages and routes each operation by a
 * message's vmSyncStatus. Messages not marked Local go through server-backed repository calls;
 * Local ones are changed only in the local store. Syncs are requested in two ways: by enqueueing
 * MessagesDeltaSyncWorker, or by setting a SyncState row to Pending for other code to act on.
 * syncAllMessages reconciles after a full sync, marking stored remote voicemails that the server
 * no longer returns as Local.
 */
package com.valsaro.visualvoicemail.model.voicemail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.cache.CacheOperations
import com.valsaro.visualvoicemail.cache.ContactsCache
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.MessagesDeltaSyncWorker
import com.valsaro.visualvoicemail.data.SyncStatus
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OpenForTesting
class VoicemailsManager(
    private val vmRepository: VMRepository,
    private val dataRepository: DataRepository,
    private val externalScope: CoroutineScope,

    ) {
    /**
    Delta-syncs messages with the server starting from the provided date
     **/
    suspend fun deltaSyncAllMessages(deltaSyncFromDate: String?): ApiResult<List<Message>> {
        return vmRepository.deltaSyncMessages(deltaSyncFromDate)
    }

    /**
     * Enqueues the delta-sync worker with true as its second argument and returns the worker's
     * WorkInfo LiveData, which callers can observe.
     */
    fun doRefreshMessages(context: Context): LiveData<WorkInfo> {
        return MessagesDeltaSyncWorker.enqueueMessagesDeltaSyncWork(context, true)
    }

    /**
     * Runs no sync itself. It records a MessagesSync request as a Pending SyncState, and runs on
     * Dispatchers.IO because both branches make repository calls.
     */
    suspend fun doTriggerMessagesSync() = withContext(Dispatchers.IO) {
        val syncState =
            dataRepository.getSyncStateByType(SyncState.SyncType.MessagesSync.value)
        // A null result means no row of this type exists yet, so one is created with id 0 and a
        // null last field.
        if (syncState == null) {
            dataRepository.insertSyncState(
                SyncState(
                    0,
                    SyncState.SyncType.MessagesSync.value,
                    SyncState.Status.Pending.value,
                    null
                )
            )
        } else {
            // copy keeps the existing row's id and other fields, so only its status changes.
            dataRepository.updateSyncState(
                syncState.copy(
                    status = SyncState.Status.Pending.value
                )
            )
        }
    }

    /**
     * Same pattern as doTriggerMessagesSync, differing only in the MessagesDeltaSync type value.
     */
    suspend fun doTriggerMessagesDeltaSync() = withContext(Dispatchers.IO) {
        val syncState =
            dataRepository.getSyncStateByType(SyncState.SyncType.MessagesDeltaSync.value)
        if (syncState == null) {
            dataRepository.insertSyncState(
                SyncState(
                    0,
                    SyncState.SyncType.MessagesDeltaSync.value,
                    SyncState.Status.Pending.value,
                    null
                )
            )
        } else {
            dataRepository.updateSyncState(
                syncState.copy(
                    status = SyncState.Status.Pending.value
                )
            )
        }
    }

    suspend fun updateMessageFlag(idOfMessage: Long, flag: Flag) {
        // The work runs in externalScope and is joined, so the caller suspends until it finishes.
        // If the caller is cancelled, join throws but the launched job keeps running in
        // externalScope.
        externalScope.launch {
            val message = getMessage(idOfMessage)
            // Skips unknown ids and messages whose flag already equals flag.value, so a no-op
            // never reaches the server. The inner call's ApiResult is discarded.
            if (message != null && message.flag != flag.value) {
                updateMessageFlag(message, flag)
            }
        }.join()
    }

    /**
     * Messages of any non-Local status go to the server, and that result is returned. Local
     * messages are flagged only locally and always yield SUCCESS with both other fields null.
     */
    suspend fun updateMessageFlag(message: Message, flag: Flag): ApiResult<Any?> {
        if (message.vmSyncStatus != SyncStatus.Local.value) {
            Timber.tag("VoiceMailsManager").d("Updating single server message flag")
            return vmRepository.updateMessageFlag(message, flag)
        } else {
            Timber.tag("VoiceMailsManager").d("Updating single local message flag")
            vmRepository.updateLocalMessagesFlag(listOf(message), flag)
        }
        return ApiResult(ApiResult.Status.SUCCESS, null, null)
    }

    suspend fun deleteMessageById(id: Long): ApiResult<String> {
        return vmRepository.deleteMessageById(id)
    }

    suspend fun deleteLocalMessageById(id: Long, audioLocalFile: String?) {
        vmRepository.deleteLocalMessageById(id, audioLocalFile)
    }

    suspend fun getMessage(id: Long): Message? {
        return vmRepository.getMessage(id)
    }

    suspend fun getMessageFlowById(id: Long): Flow<Message?> {
        return dataRepository.getMessageFlowById(id)
    }

    suspend fun getMessageByRemotedId(messageId: String): Message? {
        return vmRepository.getMessageByRemotedId(messageId)
    }

    suspend fun getMessagesByIds(ids: HashSet<Long>): List<Message> {
        return vmRepository.getMessagesByIds(ids)
    }

    suspend fun getNewVoicemailFromObjectId(objectId: String): Message? {
        return vmRepository.getNewVoicemailFromObjectId(objectId)
    }

    suspend fun downloadAudioPayload(): ApiResult<List<Message>> {
        return vmRepository.downloadAudioPayload()
    }

    suspend fun downloadAudioPayload(message: Message): ApiResult<Message> {
        return vmRepository.downloadAudioPayload(message)
    }

    /**
     * Local messages are flagged locally first, then all the rest in one server call. Example:
     * with 1 Local and 2 server messages, the returned result is that of the 2-message server
     * call. If every message is Local, the prebuilt SUCCESS is returned.
     */
    suspend fun updateMessagesFlag(messages: List<Message>, flag: Flag): ApiResult<Any?> {
        val apiResult = ApiResult<Any?>(ApiResult.Status.SUCCESS, null, null)
        val localMessagesList =
            messages.filter { it.vmSyncStatus == SyncStatus.Local.value }
        if (localMessagesList.isNotEmpty()) {
            Timber.tag("VoiceMailsManager").d("Updating multiple local message flag")
            vmRepository.updateLocalMessagesFlag(localMessagesList, flag)
        }

        val serverVmList = messages.filter { it.vmSyncStatus != SyncStatus.Local.value }
        if (serverVmList.isEmpty()) {
            return apiResult
        } else {
            Timber.tag("VoiceMailsManager").d("Updating multiple server message flag")
            return vmRepository.updateMessagesFlag(
                serverVmList,
                flag
            )
        }
    }

    suspend fun deleteMessagesById(ids: HashSet<Long>): ApiResult<Any?> {
        var apiResult: ApiResult<Any?> = ApiResult(ApiResult.Status.SUCCESS, null, null)

        // Deletes Local messages by their messageId, then sends the remaining messages to the
        // server in a single call. If none of the messages are server messages, SUCCESS is
        // returned.
        val messagesList = getMessagesByIds(ids)
        val localMessagesList = messagesList.filter { it.vmSyncStatus == SyncStatus.Local.value }
        if (localMessagesList.isNotEmpty()) {
            vmRepository.deleteLocalMessages(localMessagesList.map { it.messageId })
        }
        val serverVmList = messagesList.filter { it.vmSyncStatus != SyncStatus.Local.value }
        if (serverVmList.isEmpty()) return apiResult

        apiResult = vmRepository.deleteMessagesById(serverVmList)

        return apiResult
    }

    /** Every local message, or only those matching the search query when one is given. */
    fun getMessagesFlow(query: String): Flow<List<Message>> =
        if (query.isEmpty()) vmRepository.allLocalMessagesFlow else searchAllLocalMessagesFlow(query)

    fun searchAllLocalMessagesFlow(query: String): Flow<List<Message>> {
        // Only underscore is escaped, so "a_b" becomes "a\_b". Every other character is passed
        // through unchanged, including a backslash already in the query.
        val escapedQuery = query.replace("_", "\\_")
        return vmRepository.searchAllLocalMessagesFlow(escapedQuery)
    }

    suspend fun updateContactNames(messageList: List<Message>) {
        vmRepository.updateContactNames(messageList)
    }

    suspend fun verifyContactsCache(context: Context, messagesList: List<Message>) {
        // Normalises each sender with getCleanMsisdn and keeps those missing from ContactsCache.
        // toSet requests a number shared by several messages only once. fetchContacts is called
        // even when the set is empty.
        val missingContacts = messagesList.map {
            ContactsCache.getCleanMsisdn(it.from)
        }.filter {
            !ContactsCache.isContactPresentInCache(it)
        }
        CacheOperations.fetchContacts(context, missingContacts.toSet())
    }

    suspend fun getUnreadMessagesCount(): Int {
        return vmRepository.getUnreadMessagesCount()
    }

    suspend fun syncAllMessages(): ApiResult<List<Message>> {
        val apiResult = vmRepository.syncAllMessages()
        // A non-success status returns early, and so does null data, leaving local messages
        // untouched.
        if (apiResult.status != ApiResult.Status.SUCCESS) return apiResult
        val localVoiceMailList: MutableList<Message> =
            vmRepository.getRemoteVoiceMails() as MutableList<Message>
        Timber.tag("VoiceMailsManager")
            .d("local DB voicemails", Jargs.type("remote msg", localVoiceMailList))
        for (voicemail in localVoiceMailList) {
            Timber.tag("VoiceMailsManager").d("local DB voicemail objectId=${voicemail.messageId}")
        }
        val remoteMessageList: List<Message> = apiResult.data ?: return apiResult
        val remoteIdSet = remoteMessageList.map { it.messageId }.toSet()
        // What remains are stored remote voicemails the server no longer reports. Example: stored
        // ids {a, b, c} and server ids {a, c} leave only b, which is then marked Local.
        localVoiceMailList.removeAll { remoteIdSet.contains(it.messageId) }
        for (voicemail in localVoiceMailList) {
            Timber.tag("VoiceMailsManager")
                .d("modified local DB voicemail objectId=${voicemail.messageId}")
            // Marking a message Local routes later flag and delete calls in this class away from
            // the server.
            voicemail.vmSyncStatus = SyncStatus.Local.value
        }
        // Called even when the list is empty.
        vmRepository.updateMessages(localVoiceMailList)
        return apiResult
    }
}
