/*
 * Connects the app's local voicemail database with the remote voicemail services. Each local read
 * or write asks AppDatabaseProvider for the current database, so the call yields null or does
 * nothing when none is available. The Flow variants follow getDatabaseFlow and move to the new DAO
 * whenever a new database is emitted. Remote calls go to RemoteDataSource for the device, auth and
 * push-token endpoints, and to VMSvcManager for the PIN and greeting endpoints. uploadGreeting and
 * renameGreeting touch the local greeting rows only after the service reports SUCCESS, and
 * getOperateAction stores an Operation row before choosing a VMAction.
 */
package com.valsaro.visualvoicemail.data

import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.Network

import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.RemoteDataSource
import com.valsaro.visualvoicemail.api.VMSvcManager
import com.valsaro.visualvoicemail.api.model.FlagUpdateRequest
import com.valsaro.visualvoicemail.api.model.GreetingTitleUpdateRequest
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.MSISDNMessageObject
import com.valsaro.visualvoicemail.api.model.ManagePushTokenRequest
import com.valsaro.visualvoicemail.api.model.ManageServiceProvision
import com.valsaro.visualvoicemail.api.model.ManageServiceServiceInstance
import com.valsaro.visualvoicemail.api.model.ThreegppAuth
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaChallengeResponse
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaImsi
import com.valsaro.visualvoicemail.api.model.ThreegppAuthIP
import com.valsaro.visualvoicemail.api.model.VMPinVerifyRequest
import com.valsaro.visualvoicemail.api.model.VVMProfileChangePin
import com.valsaro.visualvoicemail.data.database.AppDatabaseProvider
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.Operation
import com.valsaro.visualvoicemail.data.model.SyncInfo
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Context and the database provider come in through the constructor, but the service clients come
 * from Koin. Because `by inject` resolves them lazily on first access, Koin must be started before
 * any remote or metric member is used.
 */
@OpenForTesting
class DataRepository(
    val context: Context,
    val appDatabaseProvider: AppDatabaseProvider
) : KoinComponent {

    /**
     * Resolved on first use and then reused for every apiGenericDevices and registerPushToken
     * call.
     */
    private val remoteDataSource by inject<RemoteDataSource>()
    private val vmSvcManager by inject<VMSvcManager>()

    val metricOperations by inject<MetricOperations>()

    /**
     * This read switches to Dispatchers.IO itself, while most reads below run on the caller's
     * dispatcher. A null result can mean the row is absent or that no database is open.
     */
    suspend fun getMessage(id: Long) = withContext(Dispatchers.IO) {
        getMessageDao()?.getMessageById(id)
    }

    /**
     * Like the other safe-call wrappers here, this returns null and writes nothing when the
     * provider has no database.
     */
    suspend fun insertSyncState(syncState: SyncState) = getSyncStateDao()?.insert(syncState)

    suspend fun updateSyncState(syncState: SyncState) = getSyncStateDao()?.update(syncState)

    suspend fun getSyncStateByType(value: String) = getSyncStateDao()?.getSyncStateByType(value)

    /**
     * flatMapLatest cancels the query on the old database when the provider emits a new one.
     * Collectors therefore only see rows from the database that is current at that moment.
     */
    fun getSyncStateByTypeFlow(value: String) =
        getSyncStateDaoFlow()
            .flatMapLatest { it.getSyncStateByTypeFlow(value) }

    fun getAllPendingSyncStateFlow() =
        getSyncStateDaoFlow()
            .flatMapLatest { it.getAllPendingSyncStateFlow() }

    suspend fun getMessageByChecksum(checksum: String) = getMessageDao()?.getMessageByChecksum(checksum)

    suspend fun getMessageByRemotedId(messageId: String) =
        getMessageDao()?.getMessageByRemoteId(messageId)

    /**
     * Although declared suspend, this only builds a cold flow. No query runs until the result is
     * collected.
     */
    suspend fun getMessageByRemotedIdFlow(messageId: String) =
        getMessageDaoFlow()
            .flatMapLatest { it.getMessageByRemoteIdFlow(messageId) }

    fun getMessageFlowById(id: Long) =
        getMessageDaoFlow()
            .flatMapLatest { it.getMessageByIdFlow(id) }

    suspend fun updateMessage(message: Message) {
        getMessageDao()?.update(message)
    }

    /**
     * Returns 0 at once when no database is available, before anything is queued.
     */
    suspend fun insertBatchMessage(messages: List<Message>): Int {
        getMessageDao() ?: return 0
        val messagesToInsert = mutableListOf<Message>()
        try{
            // Each input costs one database lookup. For example, with input [A, B, A] where B is
            // already stored, A is queued, B is skipped, and the second A is skipped because A is
            // already queued, so the result is 1.
            messages.forEach { data ->
                val message = getMessageDao()?.getMessageByRemoteId(data.messageId)
                // A message is rejected if its messageId matches an already queued message, so
                // duplicates within one batch collapse to the first occurrence.
                val unassignedFetchList = messagesToInsert.filter { it.messageId == data.messageId }
                if(message == null && unassignedFetchList.isEmpty()) {
                    messagesToInsert.add(data)
                }
            }
            // batchInsert is skipped entirely when every message was already stored or repeated.
            if (messagesToInsert.size > 0) {
                getMessageDao()?.batchInsert(messagesToInsert)
            }
        }catch (e: SQLiteException){
            Timber.tag("DataRepository").e("insertBatchMessage error.", Jargs.exception("Exception", e))
            return 0
        }
        // The count is taken from the queued list. A SQLiteException from the batch insert is
        // logged and 0 is returned.
        return messagesToInsert.size
    }

    suspend fun getGreeting(id: Long) = getGreetingDao()?.getGreetingById(id)

    suspend fun getGreetingByRemoteId(greetingId: String) =
        getGreetingDao()?.getGreetingByRemoteId(greetingId)

    /**
     * The logged success flag is true only when the DAO reports at least one affected row. A
     * missing database gives null, which is logged as false.
     */
    suspend fun updateGreeting(greetings: Greetings)=
        withContext(Dispatchers.IO) {
            val row = getGreetingDao()?.update(greetings)
            Timber.tag("DataRepository").d(
                "Updating greeting on local DB.",
                Jargs.string("greetingId", greetings.greetingId),
                Jargs.string("NameTo", greetings.name),
                Jargs.string("FlagTo", greetings.flag),
                Jargs.int("LocalDefaultTo", greetings.localDefault),
                Jargs.bool("isSuccessfullyUpdated", (row ?: 0) >= 1)
            )
        }

    /**
     * A SQLiteException is logged and swallowed, so the caller gets no signal that the insert
     * failed. The DAO's return value counts as success when it is at least 1.
     */
    suspend fun insertGreeting(greetings: Greetings)=
        withContext(Dispatchers.IO) {
            try {
                val row = getGreetingDao()?.insert(greetings)
                Timber.tag("DataRepository").d(
                    "Inserting greeting " + "${greetings.greetingId} on local DB.",
                    Jargs.bool("isSuccessfullyInserted", (row ?: 0) >= 1)
                )
            }catch (e: SQLiteException){
                Timber.tag("DataRepository").e("insertGreeting error.", Jargs.exception("Exception", e))
            }
        }

    suspend fun deleteAllGreetings() {
        getGreetingDao()?.deleteAllGreetings()
    }

    suspend fun getSelectedGreeting(flag: String) = getGreetingDao()?.getSelectedGreeting(flag)

    suspend fun getLocalPersonalGreeting() = getGreetingDao()?.getLocalPersonalGreeting()

    suspend fun getAllLocalGreetings() = getGreetingDao()?.getAllGreetings()

    suspend fun getAllSyncInfo() = getSyncInfoDao()?.getAll()

    suspend fun getAllOperation() = getOperationDao()?.getAll()

    suspend fun getOperation(id: Long) = getOperationDao()?.getById(id)

    suspend fun insertSyncInfo(syncInfo: SyncInfo) {
        getSyncInfoDao()?.insert(syncInfo)
    }

    suspend fun deleteSyncInfo(id: Long) {
        getSyncInfoDao()?.deleteById(id)
    }

    suspend fun updateSyncInfo(syncInfo: SyncInfo) {
        getSyncInfoDao()?.update(syncInfo)
    }

    suspend fun getSyncInfo(id: Long) = getSyncInfoDao()?.getById(id)

    suspend fun deleteAllSyncInfo() {
        getSyncInfoDao()?.deleteAll()
    }

    suspend fun deleteAllOperations() {
        getOperationDao()?.deleteAll()
    }

    suspend fun insertOperation(operation: Operation) {
        getOperationDao()?.insert(operation)
    }
    suspend fun insertOperations(operations: List<Operation>) {
        getOperationDao()?.batchInsert(operations)
    }

    suspend fun deleteOperationById(id: Long) {
        getOperationDao()?.deleteById(id)
    }

    suspend fun updateOperation(operation: Operation) {
        getOperationDao()?.update(operation)
    }

    /**
     * The Operation row is written first, and its stored arg1 decides the branch, not the dataType
     * argument directly. If the insert returns null, for example with no database, the result is
     * null. The row stays in the table even when the matching branch returns null.
     */
    suspend fun getOperateAction(
        dataType: DataType,
        idToOperate: Long,
        opType: ValidOperations,
        lastSyncedTimestamp : Long?,
        filePath: String? = null
    ): VMAction? {
        // arg1 carries the data type and arg2 the id being operated on.
        val id =
            Operation(
                arg2 = idToOperate,
                arg1 = dataType.value,
                action = opType.value
            )
                .run { getOperationDao()?.insert(this) }
        // Reading the row back by the id the insert returned means the branch depends on what was
        // actually persisted.
        val possibleOperation = if (id == null) null else getOperationDao()?.getById(id)
        return when {
            // For example, dataType Message with opType DeleteMessage and idToOperate 42 stores
            // arg1 = Message.value and returns DeleteMessage(42).
            possibleOperation?.arg1 == DataType.Message.value -> {
                when (opType) {
                    ValidOperations.MarkAsRead -> {
                        MarkAsRead(idToOperate)
                    }
                    ValidOperations.DeleteMessage -> {
                        DeleteMessage(idToOperate)
                    }
                    ValidOperations.MediaFileDownload -> {
                        MediaFileDownload(idToOperate)
                    }
                    else -> {
                        Timber.tag("DataRepository")
                            .d("something went wrong with the Operation, should not reach this else case")
                        null
                    }
                }
            }
            possibleOperation?.arg1 == DataType.Greetings.value -> {
                when (opType) {
                    ValidOperations.SetAsVMGreeting -> {
                        SetGreeting(idToOperate)
                    }
                    ValidOperations.DeleteGreeting -> {
                        DeleteGreeting(idToOperate)
                    }
                    ValidOperations.UploadGreeting -> {
                        // Upload uses filePath instead of idToOperate, so the action holds null
                        // when the caller left the default.
                        UploadGreeting(filePath)
                    }
                    else -> {
                        Timber.tag("DataRepository")
                            .d("something went wrong, should not reach this else without any ValidOperations state")
                        null
                    }
                }
            }
            possibleOperation?.arg1 == DataType.Sync.value -> {
                when(opType){
                    ValidOperations.Sync -> {
                        // Only whether lastSyncedTimestamp is null matters here; its value is not
                        // passed to MessageSync.
                        if(lastSyncedTimestamp != null){
                            MessageSync(idToOperate)
                        }else{
                            null
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
            else -> null
        }
    }

    /**
     * The server response is returned unchanged on both paths. Local rows change only after a
     * SUCCESS status.
     */
    suspend fun uploadGreeting(
        msisdn: MSISDN,
        title: String,
        type: String,
        duration: Int,
        flag : String,
        greeting: MultipartBody.Part
    ) = withContext(Dispatchers.IO) {
        val response =
            vmSvcManager.uploadGreeting(msisdn, title, type, duration, flag, greeting)
        // On failure the local database is not touched, so the local personal greeting keeps its
        // flag and default marker.
        if (response.status != ApiResult.Status.SUCCESS) {
            response
        } else {
            val localGreeting = getGreetingDao()?.getLocalPersonalGreeting()
            if (localGreeting != null) {
                // The local personal greeting always loses its flag after a successful upload. Its
                // localDefault is cleared only when the uploaded type is Personal.
                localGreeting.flag = null
                if (type == GreetingType.Personal.value) {
                    localGreeting.localDefault = 0
                }
                val row = getGreetingDao()!!.update(localGreeting)
                Timber.tag("DataRepository").d(
                    "Updating greeting on local DB successfully.",
                    Jargs.int("row", row))
                Timber.tag("DataRepository")
                    .d("Updating greeting.", Jargs.type("request body", greeting))
            } else {
                Timber.tag("DataRepository")
                    .d("Updating greeting.", Jargs.type("request body", greeting))
            }
            response
        }
    }

    /**
     * Only files whose name contains the message's resourceUri are considered, and nothing happens
     * when resourceUri is null. An audio file is deleted only together with a same-named .txt
     * transcript. An audio file with no transcript is left in place.
     */
    private fun deleteImportedVMs(message: Message, importedVMDirectory: File) {
        try {
            // File.listFiles returns null when the path is not a readable directory. That case is
            // skipped silently rather than raising an exception.
            val importedVMFiles = importedVMDirectory.listFiles()
            if(importedVMFiles != null){
                if (importedVMFiles.isNotEmpty()) {
                    Timber.tag("DataRepository").d("deleteImportedVMs",
                        Jargs.int("ToBeDeletedFileListSize", importedVMFiles.size),
                        Jargs.string("ToBeDeletedFileExtension", importedVMFiles[0].extension)
                    )
                    message.resourceUri?.let { resourceUri ->
                        importedVMFiles.filter { it.name.contains(resourceUri) }.forEach() { audioFile ->
                            // The transcript of an imported voicemail is the .txt file with the same base name.
                            val textFile =
                                importedVMFiles.filter { it.nameWithoutExtension == audioFile.nameWithoutExtension && it.extension.lowercase() == "txt" }.firstOrNull()
                            textFile?.let {
                                Timber.tag("DataRepository").d("VM ToBeDeleted",
                                    Jargs.string("ToBeDeletedFilePath", audioFile.absolutePath),
                                    Jargs.string("deleteImportedVM", audioFile.name),
                                    Jargs.string("ToBeDeletedTextFile", textFile.name)
                                )
                                audioFile.apply {
                                    // The exists check keeps a vanished file from being reported
                                    // as a failed delete. delete() returns false without throwing,
                                    // and that result is only logged.
                                    if (this.exists()) {
                                        Timber.tag("DataRepository").d("File Deleted",
                                            Jargs.bool(
                                                "isDeleted",
                                                this.delete()
                                            )
                                        )
                                    }
                                }
                                textFile.apply {
                                    if (this.exists()) {
                                        Timber.tag("DataRepository").d("File Deleted",
                                            Jargs.bool(
                                                "isDeleted",
                                                this.delete()
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Timber.tag("DataRepository").e("deleteImportedVMs error.",Jargs.exception("Exception",e))
        }
    }

    /**
     * Each DAO accessor asks the provider again on every call, so after an account change, later
     * calls reach whichever database the provider now returns.
     */
    private suspend fun getGreetingDao() = appDatabaseProvider.getDatabase()?.greetingDao()

    private suspend fun getMessageDao() = appDatabaseProvider.getDatabase()?.messageDao()

    /**
     * These Flow accessors map each emitted database to its DAO, which the public Flow methods
     * then switch between with flatMapLatest.
     */
    private fun getMessageDaoFlow() = appDatabaseProvider.getDatabaseFlow().map { it.messageDao() }

    private fun getSyncStateDaoFlow() = appDatabaseProvider.getDatabaseFlow().map { it.syncStateDao() }

    private suspend fun getSyncInfoDao() = appDatabaseProvider.getDatabase()?.syncInfoDao()

    private suspend fun getSyncStateDao() = appDatabaseProvider.getDatabase()?.syncStateDao()

    private suspend fun getOperationDao() = appDatabaseProvider.getDatabase()?.operationDao()

    /**
     * The apiGenericDevices overloads are pure delegation. Kotlin picks the target from the static
     * types of the auth object and the request body.
     */
    suspend fun apiGenericDevices(threegppAuthAkaImsi: ThreegppAuthAkaImsi) =
        remoteDataSource.apiGenericDevices(threegppAuthAkaImsi)

    suspend fun apiGenericDevices(
        threegppAuthAkaChallengeResponse: ThreegppAuthAkaChallengeResponse,
        msisdnMessageObject: MSISDNMessageObject
    ) = remoteDataSource.apiGenericDevices(threegppAuthAkaChallengeResponse, msisdnMessageObject)

    /**
     * Despite its name, this forwards to the same RemoteDataSource.apiGenericDevices entry point,
     * selected by the ManagePushTokenRequest argument type.
     */
    suspend fun registerPushToken(
        threegppAuthIP : ThreegppAuthIP,
        managePushTokenRequest: ManagePushTokenRequest
    ) = remoteDataSource.apiGenericDevices(threegppAuthIP, managePushTokenRequest)

    suspend fun apiGenericDevices(
        threegppAuthIP: ThreegppAuthIP,
        messageServiceProvision: ManageServiceProvision
    ) = remoteDataSource.apiGenericDevices(threegppAuthIP, messageServiceProvision)

    suspend fun apiGenericDevices(
        threegppAuthIP: ThreegppAuthIP,
        manageServiceServiceInstance: ManageServiceServiceInstance
    ) = remoteDataSource.apiGenericDevices(threegppAuthIP, manageServiceServiceInstance)

    suspend fun registerPushToken(
        threegppAuth: ThreegppAuth,
        managePushTokenRequest: ManagePushTokenRequest
    ) = remoteDataSource.apiGenericDevices(threegppAuth, managePushTokenRequest)

    suspend fun apiGenericDevices(
        threegppAuth: ThreegppAuth,
        messageServiceProvision: ManageServiceProvision
    ) = remoteDataSource.apiGenericDevices(threegppAuth, messageServiceProvision)

    suspend fun apiGenericDevices(
        threegppAuth: ThreegppAuth,
        manageServiceServiceInstance: ManageServiceServiceInstance
    ) = remoteDataSource.apiGenericDevices(threegppAuth, manageServiceServiceInstance)

    suspend fun apiGenericDevices(
        threegppAuth: ThreegppAuth,
        msisdnMessageObject: MSISDNMessageObject
    ) = remoteDataSource.apiGenericDevices(threegppAuth, msisdnMessageObject)

    suspend fun apiGenericDevices(
        threegppAuthIP: ThreegppAuthIP,
        msisdnMessageObject: MSISDNMessageObject
    ) = remoteDataSource.apiGenericDevices(threegppAuthIP, msisdnMessageObject)

    /**
     * The network, which may be null, is handed straight to RemoteDataSource. This class keeps no
     * copy of it.
     */
    fun setCellularNetwork(network: Network?) {
        remoteDataSource.setCellularNetworkForSocket(network)
    }

    /**
     * VMSVC APIS are called to obtained the result
     */

    suspend fun verifyPin(
        msisdn: MSISDN,
        currentVMPin: String
    ) = withContext(Dispatchers.IO) {
        // The PIN travels inside a VMPinVerifyRequest body, and the call runs on Dispatchers.IO.
        vmSvcManager.verifyVMPin(msisdn, VMPinVerifyRequest(currentVMPin))
    }

    /**
     * Unlike verifyPin, this runs on the caller's dispatcher because there is no withContext
     * wrapper.
     */
    suspend fun updateVMPin(
        msisdn: MSISDN,
        oldPin: String,
        newPin: String
    ) = vmSvcManager.updateVMPin(msisdn, VVMProfileChangePin(true, oldPin, newPin))

    suspend fun updateGreetingFlagByObjectId(
        msisdn: MSISDN,
        flag: String,
        objectId: String
    ) = withContext(Dispatchers.IO) {
        // The greeting is addressed by objectId.
        val requestBody = FlagUpdateRequest(
            flag = flag,
            objectId = objectId
        )
        vmSvcManager.updateGreetingFlag(msisdn, requestBody)
    }

    suspend fun removeGreetingFlagByObjectId(
        msisdn: MSISDN,
        objectId: String,
        flag : String
    ) = withContext(Dispatchers.IO) {
        // Unlike updateGreetingFlagByObjectId, the object id and flag go to VMSvcManager as
        // separate arguments rather than in a request body.
        vmSvcManager.deleteGreetingFlag(msisdn, objectId, flag)
    }

    suspend fun removeDeleteMessageOperations(ids : List<Long>) {
        // Deletion is limited to rows with the Message data type and the DeleteMessage action, so
        // other operations tied to the same ids remain.
        getOperationDao()?.deleteOperationByDataTypeAndAction(ids,DataType.Message.value,ValidOperations.DeleteMessage.value)
    }

    suspend fun removeMessageFlagUpdateOperations(ids : List<Long>) {
        // Same filter as removeDeleteMessageOperations, but for the MessageFlagUpdate action.
        getOperationDao()?.deleteOperationByDataTypeAndAction(ids,DataType.Message.value,ValidOperations.MessageFlagUpdate.value)
    }

    suspend fun getMessageWithPendingAudio() : List<Message>? {
        // Null means no database was available, and the logged size is then null too. An empty
        // list means nothing is pending.
        val messages = getMessageDao()?.getMessageWithPendingAudio()
        Timber.tag("DataRepository").d("getMessageWithPendingAudio",Jargs.int("size",messages?.size))
        return messages
    }

    suspend fun getGreetingsWithPendingAudio() : List<Greetings>? {
        // Mirrors getMessageWithPendingAudio for greetings, with the same null-versus-empty
        // distinction.
        val greetings = getGreetingDao()?.getGreetingsWithPendingAudio()
        Timber.tag("DataRepository").d("getGreetingsWithPendingAudio",Jargs.int("size",greetings?.size))
        return greetings
    }

    /**
     * renameGreeting when user wants to update greeting title
     */
    suspend fun renameGreeting(msisdn: MSISDN, greeting: Greetings, newTitle: String) = withContext(Dispatchers.IO) {
        // The greeting's resourceUri, converted to a string, is sent to the service as the
        // objectId.
        val req = GreetingTitleUpdateRequest(title = newTitle, objectId = greeting.resourceUri.toString())
        val res = vmSvcManager.renameGreeting(msisdn,req)
        if (res.status == ApiResult.Status.SUCCESS) {
            // On success, the data returned by the service becomes both the new greetingId and the
            // new resourceUri. copy keeps every other field, including flag and localDefault.
            val updatedGreeting = greeting.copy(greetingId = res.data.toString(),name = newTitle, resourceUri = res.data.toString())
            val row = getGreetingDao()?.update(updatedGreeting)
            Timber.tag("DataRepository").d(
                "Updating greeting on local DB.",
                Jargs.string("greetingId", updatedGreeting.greetingId),
                Jargs.string("NameTo", updatedGreeting.name),
                Jargs.string("FlagTo", updatedGreeting.flag),
                Jargs.int("LocalDefaultTo", updatedGreeting.localDefault),
                Jargs.bool("isSuccessfullyUpdated", (row ?: 0) >= 1)
            )
        }
        // The response is returned whatever its status. A failed rename leaves the local row
        // unchanged.
        res
    }

    suspend fun changeDatabaseForDifferentAccount(){
        // Delegates to the provider. DAO accessors here fetch the database on each call, and the
        // Flow methods react through getDatabaseFlow.
        appDatabaseProvider.changeDatabaseForDifferentAccount()
    }

    fun loadDatabaseForChangedMsisdn(fromMsisdn : String, toMsisdn: MSISDN){
        // Forwarded unchanged to AppDatabaseProvider. The source MSISDN is a plain string, while
        // the target is an MSISDN object.
        appDatabaseProvider.loadDatabaseForChangedMsisdn(fromMsisdn,toMsisdn)
    }
}
