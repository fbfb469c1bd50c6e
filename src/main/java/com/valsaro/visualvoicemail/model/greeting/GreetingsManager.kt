/*
 * Coordinates voicemail greetings between the local database (DataRepository), VMRepository and
 * the greeting sync worker, with most reads passed straight through. Uploads send a recorded AMR
 * file to the server, then move the file under the id the server returns and store it as a
 * downloaded local greeting. Default handling keeps one greeting flagged on: makeGreetingDefault
 * flags the chosen row and clears every other local row. modifyChangedGreeting clears the flag of
 * the greeting whose remote id was stored earlier through setChangedGreetingId. A sync is
 * requested by marking the greetings sync-state row Pending.
 */
package com.valsaro.visualvoicemail.model.greeting

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.AudioType
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.GreetingSyncWorker
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Timber
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody.Part.Companion.createFormData
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * externalScope supplies the coroutine context in which the network upload, rename and
 * delete-by-id calls run, instead of the caller's context.
 */
@OpenForTesting
class GreetingsManager(
    val context: Context,
    val dataRepository: DataRepository,
    val vmRepository: VMRepository,
    val metricOperations: MetricOperations,
    private val externalScope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    // Remote id of the greeting that was switched away from; cleared by modifyChangedGreeting
    private var changedFromGreetingId: String? = null

    fun getChangedGreetingId() = changedFromGreetingId

    fun setChangedGreetingId(objectId: String) {
        this.changedFromGreetingId = objectId
    }

    /**
     * Emits the greetings sync-state row so callers can watch it change between statuses.
     */
    fun getGreetingsSyncState() =
        dataRepository.getSyncStateByTypeFlow(SyncState.SyncType.GreetingsSync.value)

    /**
     * Creates the sync-state row as Pending when none exists, otherwise switches it to Pending. A
     * row already Syncing is left untouched, so an in-progress sync is not reset by a repeated
     * request.
     */
    suspend fun doTriggerGreetingsSync(): Unit =
        withContext(ioDispatcher) {
            val state = dataRepository
                .getSyncStateByType(SyncState.SyncType.GreetingsSync.value)
            when (state) {
                null -> {
                    dataRepository.insertSyncState(
                        SyncState(
                            syncType = SyncState.SyncType.GreetingsSync.value,
                            status = SyncState.Status.Pending.value
                        )
                    )
                }
                else -> {
                    if (state.status != SyncState.Status.Syncing.value) {
                        dataRepository.updateSyncState(
                            state.copy(
                                status = SyncState.Status.Pending.value
                            )
                        )
                    }
                }
            }
        }

    fun doRefreshGreetings(
        context: Context,
        owner: LifecycleOwner,
        observer: Observer<WorkInfo>
    ) {
        // Delegates to the worker's enqueue helper and passes along the caller's lifecycle owner
        // and WorkInfo observer.
        GreetingSyncWorker.enqueueGreetingSyncWork(context, owner, observer, true)
    }

    fun getAllGreetingsFlow() = vmRepository.getAllGreetingsFlow()

    suspend fun downloadGreetingAudioPayload(): ApiResult<List<Greetings>> =
        vmRepository.downloadGreetingAudioPayload()

    fun getAllPersonalGreetingsFlow() = vmRepository.getAllPersonalGreetingsFlow()

    fun getGreetingByIdFlow(id: Long) =
        vmRepository.getGreetingByIdFlow(id)

    suspend fun getGreetingById(id: Long) = dataRepository.getGreeting(id)

    suspend fun getGreetingByObjectId(objectId: String) =
        vmRepository.getGreetingByObjectId(objectId)

    suspend fun getGreetingByRemoteId(objectId: String) =
        dataRepository.getGreetingByRemoteId(objectId)

    suspend fun uploadGreeting(
        msisdn: MSISDN,
        title: String,
        type: String,
        duration: Int,
        flag: String?,
        greeting: File
    ): ApiResult<String?> = withContext(Dispatchers.IO) {
        // Only the multipart build and the repository upload run in externalScope's context; the
        // file move and the database insert below do not.
        val result = withContext(externalScope.coroutineContext) {
            // The form field is "voicemailgreeting" and the part always uses the AMR mime type,
            // whatever the file holds.
            val part = createFormData(
                "voicemailgreeting",
                greeting.name,
                greeting.asRequestBody(AudioType.AMR.mimeType.toMediaType())
            )

            return@withContext dataRepository.uploadGreeting(
                msisdn, title, type, duration, flag.orEmpty(), part
            )
        }

        // On any non-success status the result is returned unchanged and nothing local is written.
        if (result.status != ApiResult.Status.SUCCESS) {
            return@withContext result
        }

        // The server's returned id becomes the greeting id, the resource URI and the local file
        // name.
        val newGreetingId = result.data.toString()

        // If the recorded file is already gone, the upload still counts and only the API result is
        // returned, with no local row.
        if (greeting.exists()) {
            // For example, id "42" gives <external files dir>/Greetings/42 followed by the AMR
            // extension.
            val path = StringBuilder().apply {
                append(context.applicationContext?.getExternalFilesDir(null)?.absolutePath)
                append("/Greetings/")
                append(newGreetingId)
                append(AudioType.AMR.extension)
            }.toString()
            val file = File(path)
            greeting.renameTo(file)

            // The row is stored as already downloaded and locally default, pointing at the moved
            // file, so it needs no separate download.
            val uploadedGreeting = Greetings(
                greetingId = newGreetingId,
                name = title,
                audioContentType = AudioType.AMR.mimeType.toMediaType().toString(),
                audioLocalFile = file.absolutePath,
                duration = duration,
                resourceUri = newGreetingId,
                type = type,
                flag = flag,
                localDefault = 1,
                audioStatus = AudioStatus.Downloaded.value
            )

            dataRepository.insertGreeting(uploadedGreeting)
            Timber.tag("GreetingsManager").d("Updating greeting on local DB.")
        }

        result
    }

    suspend fun renameGreeting(msisdn: MSISDN, greeting: Greetings, newTitle: String) =
        withContext(externalScope.coroutineContext) {
            dataRepository.renameGreeting(msisdn, greeting, newTitle)
        }

    suspend fun deleteGreeting(greeting: Greetings) =
        vmRepository.deleteGreeting(greeting)

    suspend fun deleteGreetingByObjectId(greetingObjectId: String) =
        withContext(externalScope.coroutineContext) {
            vmRepository.deleteGreetingByObjectId(greetingObjectId)
        }

    /**
     * Returns false without asking the repository when either the flag or the object id is null.
     */
    suspend fun verifyGreetingFlag(greetingFlag: Flag?, objectId: String?) =
        if (objectId == null || greetingFlag == null) {
            false
        } else {
            vmRepository.verifyGreetingFlag(greetingFlag, objectId)
        }

    suspend fun downloadGreetingAudioPayload(greeting: Greetings) =
        vmRepository.downloadGreetingAudioPayload(greeting)

    /**
     * Updates the chosen greeting first, then walks all local greetings. Every other row gets an
     * empty flag, and the personal ones also get localDefault 0, so at most this one stays on.
     */
    suspend fun makeGreetingDefault(greeting: Greetings) {
        greeting.flag = Flag.GREETING_ON.displayName

        // Only personal greetings carry localDefault; other types keep theirs as stored.
        if (greeting.type == GreetingType.Personal.value) {
            greeting.localDefault = 1
        }

        dataRepository.updateGreeting(greeting)

        // A null list from the repository skips the clearing step.
        dataRepository.getAllLocalGreetings()?.forEach { localGreeting ->
            if (greeting.id != localGreeting.id) {
                localGreeting.flag = ""
                if (localGreeting.type == GreetingType.Personal.value) {
                    localGreeting.localDefault = 0
                }
                dataRepository.updateGreeting(localGreeting)
            }
        }
    }

    /**
     * Does nothing and returns false when no previous id is stored or it equals the new id.
     * changedFromGreetingId itself is left as is afterwards.
     */
    suspend fun modifyChangedGreeting(changeToGreetingId: String): Boolean {
        if (!changedFromGreetingId.isNullOrBlank() &&
            changeToGreetingId != changedFromGreetingId
        ) {
            // localDefault is reset on the old greeting based on the new greeting's type, not the
            // old one's.
            val type = vmRepository.getGreetingTypeByObjectId(changeToGreetingId)
            val oldGreeting = changedFromGreetingId?.let { dataRepository.getGreetingByRemoteId(it) }
            oldGreeting?.let {
                // Sets the flag to null, whereas makeGreetingDefault clears other rows to an empty
                // string.
                it.flag = null
                if (type == GreetingType.Personal.value) {
                    it.localDefault = 0
                }
                dataRepository.updateGreeting(it)
                // True only when the old greeting was found locally and updated; a missing row
                // falls through to false.
                return true
            }
        }

        return false
    }

    suspend fun syncAllGreetings() = vmRepository.syncAllGreetings()

    suspend fun deleteLocalGreetingByObjectId(objectId: String) {
        vmRepository.deleteLocalGreetingByObjectId(objectId)
    }
}
