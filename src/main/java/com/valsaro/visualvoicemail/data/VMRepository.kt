package com.valsaro.visualvoicemail.data

import android.content.Context
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.VMSvcManager
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.FlagUpdateRequest
import com.valsaro.visualvoicemail.api.model.VMTranscriptUpdateRequest
import com.valsaro.visualvoicemail.cache.ContactsCache
import com.valsaro.visualvoicemail.data.daos.GreetingDao
import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.data.database.AppDatabaseProvider
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.Operation
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FileUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Voicemails and greetings of the current account: the local database (through
 * appDatabaseProvider, which follows account changes) kept in step with the voicemail service.
 * When no database is open, reads return null or nothing and writes do nothing.
 */
@OpenForTesting
@OptIn(ExperimentalCoroutinesApi::class)
class VMRepository(
    val context: Context,
    val appDatabaseProvider: AppDatabaseProvider
) : KoinComponent {

    val vmSvcManager: VMSvcManager by inject()
    val prefs: Prefs by inject()
    val metricOperations: MetricOperations by inject()
    private val fileUtil: FileUtil by inject()

    internal suspend fun messageDao(): MessageDao? = appDatabaseProvider.getDatabase()?.messageDao()

    internal suspend fun operationDao() = appDatabaseProvider.getDatabase()?.operationDao()

    private suspend fun greetingDao(): GreetingDao? = appDatabaseProvider.getDatabase()?.greetingDao()

    // Flows switch to the new account's tables whenever the provider opens another database.

    val allLocalMessagesFlow: Flow<List<Message>> =
        MessageDaoFlow(appDatabaseProvider.getDatabaseFlow()).transformLatest { emitAllLocalMessages(it) }

    @Suppress("UNCHECKED_CAST")
    fun searchAllLocalMessagesFlow(query: String): Flow<List<Message>> =
        MessageMap(appDatabaseProvider.getDatabaseFlow())
            .transformLatest<MessageDao, Any> { emitSearchedMessages(this@VMRepository, query, it) }
            .map { it as List<Message> }

    fun getAllGreetingsFlow(): Flow<List<Greetings>> =
        GreetingDaoFlow(appDatabaseProvider.getDatabaseFlow()).transformLatest { emitAllGreetings(it) }

    @Suppress("UNCHECKED_CAST")
    fun getAllPersonalGreetingsFlow(): Flow<List<Greetings>> =
        GreetingDaoFlow(appDatabaseProvider.getDatabaseFlow())
            .transformLatest<GreetingDao, Any> { emitAllPersonalGreetings(it) }
            .map { it as List<Greetings> }

    fun getGreetingByIdFlow(id: Long): Flow<Greetings> =
        GreetingDaoFlow(appDatabaseProvider.getDatabaseFlow()).transformLatest { emitGreetingById(it, id) }

    // Messages -------------------------------------

    suspend fun getMessage(id: Long): Message? = messageDao()?.getMessageById(id)

    suspend fun getMessageByRemotedId(messageId: String): Message? = messageDao()?.getMessageByRemoteId(messageId)

    suspend fun getMessagesByIds(ids: Set<Long>): List<Message> = messageDao()?.getMessagesByIdsChunked(ids).orEmpty()

    suspend fun getAllLocalMessages(): List<Message>? = messageDao()?.getAllMessages()

    /** Stored messages that came from the server; a mutable list, as syncAllMessages edits it. */
    suspend fun getRemoteVoiceMails(): List<Message> = messageDao()?.getRemoteMessages().orEmpty().toMutableList()

    suspend fun updateMessages(messages: List<Message>) {
        messageDao()?.batchUpdate(messages)
    }

    suspend fun getUnreadMessagesCount(): Int = messageDao()?.getUnreadMessagesCount() ?: 0

    /** Sets each message's contact name from the contacts cache and stores the names. */
    suspend fun updateContactNames(messages: List<Message>) {
        messages.forEach { it.cName = ContactsCache.get(it.from)?.contactName }
        messageDao()?.contactUpdateBatch(messages)
    }

    /** Fetches every voicemail from the server and stores them. */
    suspend fun syncAllMessages(): ApiResult<List<Message>> = deltaSyncMessages(null)

    /** Fetches the voicemails received since the date (all of them for null) and stores them. */
    suspend fun deltaSyncMessages(deltaSyncFromDate: String?): ApiResult<List<Message>> {
        val result = vmSvcManager.getVoicemails(prefs.msisdn.first(), deltaSyncFromDate = deltaSyncFromDate)
        if (result.status == ApiResult.Status.SUCCESS) {
            result.data?.let { messageDao()?.insertOrUpdateMessages(it) }
        }
        Timber.tag("VMRepository").d("syncMessages", Jargs.type("status", result.status))
        return result
    }

    /** Fetches one new voicemail by its server id and stores it; null when the server has none. */
    suspend fun getNewVoicemailFromObjectId(objectId: String): Message? {
        val result = vmSvcManager.getVoicemail(prefs.msisdn.first(), objectId, fileUtil)
        val message = result.data ?: return null
        messageDao()?.insertOrUpdateMessage(message)
        return messageDao()?.getMessageByRemoteId(objectId) ?: message
    }

    /** Downloads the audio of every stored message still waiting for it. */
    suspend fun downloadAudioPayload(): ApiResult<List<Message>> =
        downloadEach(messageDao()?.getMessageWithPendingAudio()) { downloadAudioPayload(it) }

    suspend fun downloadAudioPayload(message: Message): ApiResult<Message> {
        val result = vmSvcManager.downloadAudioPayload(prefs.msisdn.first(), message, fileUtil)
        result.data?.let { messageDao()?.update(it) }
        return result
    }

    /** Sets the flag on the server and locally; a failed call is queued for OfflineOperationsWorker. */
    suspend fun updateMessageFlag(message: Message, flag: Flag): ApiResult<Any?> {
        val msisdn = prefs.msisdn.first()
        messageDao()?.flagUpdate(message.messageId, flag.value)
        val result: ApiResult<Any?> =
            if (flag == Flag.SEEN) vmSvcManager.updateVoicemailAsRead(msisdn, message.messageId)
            else vmSvcManager.updateVoicemailAsUnRead(msisdn, message.messageId)
        if (result.status != ApiResult.Status.SUCCESS) {
            operationDao()?.insert(
                Operation(
                    action = ValidOperations.MessageFlagUpdate.value,
                    arg1 = DataType.Message.value,
                    arg2 = message.id
                )
            )
            OfflineOperationsWorker.enqueueWork(context)
        }
        return result
    }

    suspend fun updateLocalMessagesFlag(messages: List<Message>, flag: Flag) {
        messageDao()?.batchFlagUpdate(messages.map { it.id }, flag.value)
    }

    /** Sets the flag of several server messages at once, then locally when the server took it. */
    suspend fun updateMessagesFlag(messages: List<Message>, flag: Flag): ApiResult<Any?> {
        val requests = messages.map { FlagUpdateRequest(flag = Flag.SEEN.displayName, objectId = it.messageId) }
        val result = vmSvcManager.updateVoicemailsFlag(prefs.msisdn.first(), requests, flag)
        if (result.status == ApiResult.Status.SUCCESS) {
            updateLocalMessagesFlag(messages, flag)
        }
        return result
    }

    suspend fun updateVmTranscriptLang(messageId: String, languageCode: String) =
        vmSvcManager.updateVmTranscriptLang(prefs.msisdn.first(), VMTranscriptUpdateRequest(languageCode, messageId))

    suspend fun deleteMessageById(id: Long): ApiResult<String> =
        getMessage(id)?.let { deleteMessage(it) } ?: ApiResult.error("No message with id $id")

    suspend fun deleteMessagesById(messages: List<Message>): ApiResult<List<String>> = deleteMessages(messages)

    /** Deletes a message and its audio file from this device only. */
    suspend fun deleteLocalMessage(messageId: String, audioLocalFile: String?) {
        fileUtil.deleteFile(audioLocalFile)
        messageDao()?.deleteMessageByMessageId(messageId)
    }

    suspend fun deleteLocalMessageById(id: Long, audioLocalFile: String?) {
        fileUtil.deleteFile(audioLocalFile)
        messageDao()?.deleteMessageById(id)
    }

    suspend fun deleteLocalMessages(messageIds: List<String>) {
        messageIds.forEach { fileUtil.deleteFile(messageDao()?.getMessageByRemoteId(it)?.audioLocalFile) }
        messageDao()?.deleteMessagesByMessageIds(messageIds)
    }

    // Greetings -------------------------------------

    /** Fetches one greeting from the server and stores it; null when the server has none. */
    suspend fun getGreetingByObjectId(objectId: String): Greetings? {
        val greeting = vmSvcManager.getGreetingByObjectId(prefs.msisdn.first(), objectId).data ?: return null
        greetingDao()?.insertOrUpdateGreeting(greeting)
        return greeting
    }

    suspend fun getGreetingTypeByObjectId(objectId: String): String? = greetingDao()?.getGreetingTypeByRemoteId(objectId)

    /** Whether the stored greeting already carries this flag; null when it is not stored. */
    suspend fun verifyGreetingFlag(flag: Flag, objectId: String): Boolean? =
        greetingDao()?.getGreetingByRemoteId(objectId)?.let { it.flag.equals(flag.displayName, true) }

    /** Fetches the greetings list from the server and stores it. */
    suspend fun syncAllGreetings(): ApiResult<List<Greetings>> {
        val result = vmSvcManager.getGreetingsListResponse(prefs.msisdn.first())
        if (result.status == ApiResult.Status.SUCCESS) {
            result.data?.forEach { greetingDao()?.insertOrUpdateGreeting(it) }
        }
        return result
    }

    /** Downloads the audio of every stored greeting still waiting for it. */
    suspend fun downloadGreetingAudioPayload(): ApiResult<List<Greetings>> =
        downloadEach(greetingDao()?.getGreetingsWithPendingAudio()) { downloadGreetingAudioPayload(it) }

    /** Downloads each item; the last failure, if any, is the result, else the list of downloaded items. */
    private suspend fun <T> downloadEach(pending: List<T>?, download: suspend (T) -> ApiResult<T>): ApiResult<List<T>> {
        val downloaded = mutableListOf<T>()
        var failure: ApiResult<List<T>>? = null
        pending?.forEach { item ->
            val result = download(item)
            if (result.status == ApiResult.Status.SUCCESS) {
                result.data?.let { downloaded.add(it) }
            } else {
                failure = ApiResult(result.status, null, result.message, result.code)
            }
        }
        return failure ?: ApiResult(ApiResult.Status.SUCCESS, downloaded, null)
    }

    suspend fun downloadGreetingAudioPayload(greeting: Greetings): ApiResult<Greetings> {
        val result = vmSvcManager.downloadGreetingAudioPayload(prefs.msisdn.first(), greeting, fileUtil)
        result.data?.let { greetingDao()?.update(it) }
        return result
    }

    /** Deletes a greeting on the server, then here once the server has deleted it. */
    suspend fun deleteGreeting(greeting: Greetings) = deleteGreetingByObjectId(greeting.greetingId)

    suspend fun deleteGreetingByObjectId(objectId: String): ApiResult<Any?> {
        val result = vmSvcManager.deleteGreeting(prefs.msisdn.first(), objectId)
        if (result.status == ApiResult.Status.SUCCESS) {
            deleteLocalGreetingByObjectId(objectId)
        }
        return result
    }

    suspend fun deleteLocalGreetingByObjectId(objectId: String) {
        val greeting = greetingDao()?.getGreetingByRemoteId(objectId) ?: return
        fileUtil.deleteFile(greeting.audioLocalFile)
        greetingDao()?.deleteGreetingById(greeting.id)
    }
}
