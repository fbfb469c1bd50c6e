/*
 * Wraps the voicemail service's remote calls for voicemails, greetings, PIN and profile, and turns
 * each reply into an ApiResult the rest of the app can branch on. Most methods follow one path:
 * call RemoteDataSource, often timed through MetricOperations, then switch on the reply status.
 * SUCCESS data is mapped into local Message or Greetings models, ERROR keeps the server message
 * and code, and most other statuses become noNetworkConnection. Download methods write audio to
 * files through FileUtil and update the Message or Greetings object passed in. Many methods catch
 * exceptions, log them and return an error result, but several let exceptions reach the caller.
 */
package com.valsaro.visualvoicemail.api

import android.annotation.SuppressLint
import android.content.Context
import com.valsaro.visualvoicemail.api.model.AudioType
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.FlagUpdateRequest
import com.valsaro.visualvoicemail.api.model.GreetingBody
import com.valsaro.visualvoicemail.api.model.GreetingTitleUpdateRequest
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.UpdateFlagResponse
import com.valsaro.visualvoicemail.api.model.VMFlagUpdateRequest
import com.valsaro.visualvoicemail.api.model.VMPinVerifyRequest
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.api.model.VMProfileResponse
import com.valsaro.visualvoicemail.api.model.VMTranscriptUpdateRequest
import com.valsaro.visualvoicemail.api.model.VVMProfileChangePin
import com.valsaro.visualvoicemail.api.model.VoicemailBody
import com.valsaro.visualvoicemail.api.model.VoicemailsDeleteModel
import com.valsaro.visualvoicemail.api.model.VoicemailsDeleteRequest
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.adapter.OffsetDateTimeAdapter
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FileUtil
import com.valsaro.visualvoicemail.utils.JsonUtil
import com.valsaro.visualvoicemail.utils.UtilityImpl
import com.valsaro.visualvoicemail.utils.ValidationUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds no mutable state of its own. context is used only for building and saving audio file
 * paths, remoteDataSource does the HTTP work, and metricOperations receives counters and timers.
 */
class VMSvcManager @SuppressLint("TimberArgCount") constructor(
    private val context: Context,
    internal val remoteDataSource: RemoteDataSource,
    private val metricOperations: MetricOperations,
) {
    /**
     * Turns an error message into a model by parsing it as JSON. A null message, a blank one or
     * the exact text "failed" gives null without any parsing. Only updateVoicemailAsRead uses
     * this, to attach an UpdateFlagResponse parsed from the error body.
     */
    private fun <T> convertErrorBodyToModel(
        errorMessage: String?,
        classOfT: Class<T>,
    ): T? {
        errorMessage?.let {
            // "failed" is not JSON, so it is filtered out here instead of being handed to
            // JsonUtil. For example, message "failed" gives null data and message "{}" is parsed.
            if (it.isNotBlank() && it != "failed") {
                return JsonUtil.getJsonObject(it, classOfT)
            }
        }
        return null
    }

    /**
     * Maps server greeting bodies to Greetings rows, keeping input order. Each row gets the local
     * audio path built from objectId and content type. At most one row keeps a flag: the first
     * body whose flag is non-null. Example with flags [null, F, F]: row 1 gets null, row 2 gets F
     * and sets hasDefault, and row 3 gets null from getFlag. No audio is fetched here; in this
     * class, downloadGreetingAudioPayload is the method that writes greeting audio.
     */
    private fun greetingBodyToGreetingsList(greetingList: List<GreetingBody>): List<Greetings> {
        var hasDefault = false
        val greetings: MutableList<Greetings> = ArrayList()
        greetingList.forEach {
            // Only the path is computed and stored in audioLocalFile. Nothing here fetches audio
            // bytes.
            val path = FileUtil.getFilePath(
                context,
                it.objectId,
                it.objectAudio.contentType,
            )
            val offsetDateTimeAdapter = OffsetDateTimeAdapter()
            Timber.tag("VMSvcManager").d("greeting sync", Jargs.string("audioFilePath", path))
            // Falls back to the raw title when decoding returns null. If the result is still
            // empty, the next lines store "Greeting" as the name.
            val nonEmptyTitle = ValidationUtil.decodeGreetingName(it.title) ?: it.title
            greetings.add(
                Greetings(
                    0,
                    resourceUri = it.objectId,
                    name = nonEmptyTitle.ifEmpty { "Greeting" },
                    utcTimestamp = offsetDateTimeAdapter.toOffsetDateTime(it.date),
                    audioContentType = it.objectAudio.contentType,
                    audioLocalFile = path,
                    greetingId = it.objectId,
                    duration = it.duration,
                    deletePending = 0,
                    type = it.type,
                    flag = getFlag(it.flag, hasDefault),
                    audioPayloadUrl = it.objectAudio.audioPayloadUrl,
                ),
            )
            // Only the first flagged greeting keeps its flag
            if (!hasDefault) {
                // hasDefault is set from the body's own flag, not from what getFlag returned. So
                // the first non-null flag locks every later row out, even if it comes after
                // unflagged rows.
                if (it.flag != null) {
                    hasDefault = true
                }
            }
        }
        return greetings.toList()
    }

    /**
     * Builds Message rows from a voicemail list reply without writing audio. audioLocalFile is
     * left unset and audioStatus is PendingDownload, so downloadAudioPayload must run before
     * playback from a file. Each body also records its duration on the "messages.audioduration"
     * timer, with a missing duration recorded as zero seconds.
     */
    private fun voiceMailBodyListToMessageList(voicemail: List<VoicemailBody>): List<Message> {
        val messages: MutableList<Message> = ArrayList()
        voicemail.forEach {
            // A missing return number becomes an empty MSISDN. Through isEmptyContactNumber,
            // "from" is then stored as an empty string rather than a prefixed number.
            val msisdn = MSISDN(it.returnNumber ?: "")
            metricOperations.setMetricTimer(
                "messages.audioduration",
                (it.duration ?: 0.0).toDuration(DurationUnit.SECONDS),
            )
            val offsetDateTimeAdapter = OffsetDateTimeAdapter()
            // The raw flag goes through toString, so a null flag is passed to fromFlagName as the
            // text "null". If no Flag matches, the row falls back to Flag.RECENT.
            val cAppFlag: Flag? = Flag.fromFlagName(it.flag.toString())
            messages.add(
                Message(
                    0,
                    resourceUri = null,
                    utcTimestamp = offsetDateTimeAdapter.toOffsetDateTime(it.date),
                    flag = cAppFlag?.value ?: Flag.RECENT.value,
                    from = if (msisdn.isEmptyContactNumber) "" else msisdn.withoutPrefix(),
                    cName = null,
                    audioContentType = it.objectAudio?.contentType,
                    transcription = it.transcription?.transcriptionText,
                    transcriptionResult = if (it.transcription?.transcriptionResult != "success") 1 else 0,
                    transcriptionStatus = it.transcription?.transcriptionState,
                    vmSyncStatus = 1,
                    vmLocalContentStatus = 1,
                    messageId = it.objectId
                        ?: ("UNKNOWN_" + UtilityImpl.md5Checksum(it.toString().toByteArray())),
                    duration = it.duration?.toInt(),
                    deletePending = 0,
                    audioChecksum = if (it.objectAudio?.audioPayload.isNullOrBlank()) {
                        ""
                    } else {
                        // The checksum covers the bytes of the payload string exactly as received.
                        // downloadAudioPayload hashes the same bytes, so both paths give equal
                        // checksums for equal payloads. A null or blank payload stores an empty
                        // checksum instead. When objectId is missing, messageId is built from the
                        // body's toString hash, so identical bodies get identical ids.
                        UtilityImpl.md5Checksum(it.objectAudio?.audioPayload.toString().toByteArray())
                    },
                    audioPayloadUrl = it.objectAudio?.audioPayloadUrl,
                    audioStatus = AudioStatus.PendingDownload.value,
                    expiryDateTime = offsetDateTimeAdapter.toOffsetDateTime(it.expiryDate),
                ),
            )
        }
        return messages.toList()
    }

    /**
     * Single-voicemail version of the list mapper. It first saves the audio through fileUtils,
     * then builds the Message with that path and audioStatus Downloaded. Unlike the list mapper,
     * it sets no audioPayloadUrl. Missing objectId, content type or payload are passed to the save
     * call as their toString text.
     */
    private suspend fun voiceMailBodyToMessage(
        voicemail: VoicemailBody,
        fileUtils: FileUtil,
    ): Message {
        val msisdn = MSISDN(voicemail.returnNumber ?: "")
        metricOperations.setMetricTimer(
            "messages.audioduration",
            (voicemail.duration ?: 0.0).toDuration(DurationUnit.SECONDS),
        )
        val offsetDateTimeAdapter = OffsetDateTimeAdapter()
        val flag: Flag? = Flag.fromFlagName(voicemail.flag.toString())
        // The file is written before the Message exists. An exception from saving therefore
        // escapes to getVoicemail's inner catch, and no Message is returned.
        val audioLocalFile = fileUtils.saveAndGetVoicemailAudioFilePath(
            context = context,
            messageId = voicemail.objectId.toString(),
            audioContentType = voicemail.objectAudio?.contentType.toString(),
            base64Bytes = voicemail.objectAudio?.audioPayload.toString().toByteArray(),
        )
        return Message(
            0,
            resourceUri = null,
            utcTimestamp = offsetDateTimeAdapter.toOffsetDateTime(voicemail.date),
            flag = flag?.value ?: Flag.RECENT.value,
            from = if (msisdn.isEmptyContactNumber) "" else msisdn.withoutPrefix(),
            cName = null,
            audioContentType = voicemail.objectAudio?.contentType,
            audioLocalFile = audioLocalFile,
            transcription = voicemail.transcription?.transcriptionText,
            transcriptionResult = if (voicemail.transcription?.transcriptionResult != "success") 1 else 0,
            transcriptionStatus = voicemail.transcription?.transcriptionState,
            vmSyncStatus = 1,
            vmLocalContentStatus = 1,
            messageId = voicemail.objectId
                ?: ("UNKNOWN_" + UtilityImpl.md5Checksum(voicemail.toString().toByteArray())),
            duration = voicemail.duration?.toInt(),
            deletePending = 0,
            audioChecksum = if (voicemail.objectAudio?.audioPayload.isNullOrBlank()) {
                ""
            } else {
                UtilityImpl.md5Checksum(voicemail.objectAudio?.audioPayload.toString().toByteArray())
            },
            audioStatus = AudioStatus.Downloaded.value,
            expiryDateTime = offsetDateTimeAdapter.toOffsetDateTime(voicemail.expiryDate),
        )
    }

    /**
     * Deletes several voicemails in one request. The success data is the id set in first-seen
     * order, so input ["a","b","a"] sends three delete entries but returns ["a","b"].
     * "messages.deleted" is incremented once per call, whatever the count. Any status other than
     * SUCCESS, no-network included, becomes a generic error with null data and the remote code. A
     * thrown exception returns an error that carries the ids.
     */
    suspend fun deleteBulkVoicemails(
        msisdn: MSISDN,
        objectIds: List<String>,
    ): ApiResult<List<String>> {
        val ids = objectIds.toSet()
        return try {
            // Requests are built from the original list, so duplicates are sent as they are. Only
            // the returned ids are de-duplicated.
            val deleteRequests = objectIds.map { VoicemailsDeleteRequest(objectId = it) }
            val apiResult = remoteDataSource.deleteBulkVoicemails(
                msisdn = msisdn,
                voicemailsDeleteModel = VoicemailsDeleteModel(voicemails = deleteRequests),
            )
            if (apiResult.status == ApiResult.Status.SUCCESS) {
                metricOperations.incrementMetricCounter("messages.deleted")
                ApiResult.success(ids.toList())
            } else {
                ApiResult.error("Unable to delete message", null, apiResult.code)
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Delete voicemail exception", Jargs.exception("Exception", e))
            ApiResult.error("Error deleting voicemails: $e", ids.toList())
        }
    }

    /**
     * Single delete. objectId is the data in every branch, including the catch, so callers can
     * tell which voicemail the result refers to. A null server message becomes "". The delete
     * counter is incremented only on SUCCESS.
     */
    suspend fun deleteVoicemail(msisdn: MSISDN, objectId: String): ApiResult<String> {
        return try {
            val apiResult = remoteDataSource.deleteVoicemail(msisdn, objectId)
            when (apiResult.status) {
                ApiResult.Status.SUCCESS -> {
                    metricOperations.incrementMetricCounter("messages.deleted")
                    ApiResult.success(objectId)
                }
                ApiResult.Status.ERROR -> {
                    apiResult.message?.let { ApiResult.error(it, objectId, apiResult.code) } ?: ApiResult.error("", objectId, apiResult.code)
                }
                else -> apiResult.message?.let { ApiResult.noNetworkConnection(it, objectId) } ?: ApiResult.noNetworkConnection("", objectId)
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Delete voicemail exception", Jargs.exception("Exception", e))
            ApiResult.error("Error deleting voicemail: $e", objectId)
        }
    }

    /**
     * Get VM audio
     *
     * @param msisdn MSISDN
     * @param message Messages object
     * @return ApiResult object
     */
    @SuppressLint("TimberExceptionLogging")
    suspend fun downloadAudioPayload(
        msisdn: MSISDN,
        message: Message,
        fileUtil: FileUtil,
    ): ApiResult<Message> {
        // Fetches the whole voicemail again by messageId, timed as "messages.fetchTime", and saves
        // its audio. The passed message is changed in place. On success it gets audioLocalFile,
        // audioChecksum and Downloaded. On ERROR, on a missing voicemail or payload, and in the
        // catch, it is marked Error. On other statuses it is left unchanged and no data is
        // returned.
        return try {
            val apiResult = metricOperations.measureTimeElapsed("messages.fetchTime") {
                remoteDataSource.getVoicemail(msisdn, message.messageId)
            }
            when (apiResult.status) {
                ApiResult.Status.SUCCESS ->
                    if (apiResult.data?.voicemails?.firstOrNull()?.let { body ->
                            val data = body.objectAudio?.audioPayload?.toByteArray() ?: return@let null
                            message.audioLocalFile = fileUtil.saveAndGetVoicemailAudioFilePath(
                                context = context,
                                messageId = message.messageId,
                                audioContentType = message.audioContentType.toString(),
                                base64Bytes = data,
                            )
                            // Hashes the same bytes given to the file save, matching the checksum
                            // rule used by the list mapper.
                            message.audioChecksum = UtilityImpl.md5Checksum(data)
                            message.audioStatus = AudioStatus.Downloaded.value
                            // This value only marks the block as non-null for the check below; the
                            // else branch returns a fresh success holding the same message.
                            ApiResult.success(message)
                        } == null
                    ) {
                        message.audioStatus = AudioStatus.Error.value
                        ApiResult.error(
                            "Error Body from VMSVC",
                            message,
                            ApiResult.ErrorCodes.Unknown.value,
                        )
                    } else {
                        ApiResult.success(message)
                    }
                ApiResult.Status.ERROR -> {
                    message.audioStatus = AudioStatus.Error.value
                    ApiResult.error(
                        apiResult.message ?: "",
                        message,
                        apiResult.code,
                    )
                }
                else -> ApiResult.noNetworkConnection(apiResult.message ?: "")
            }
        } catch (e: Exception) {
            // Also catches failures from the file save. By then audioLocalFile or audioChecksum
            // may already have been assigned, and audioStatus is still set to Error.
            Timber.tag("VMSvcManager").e("Error body for Fetch Audio Payload. ", Jargs.string("Exception", e.toString()))
            message.audioStatus = AudioStatus.Error.value
            ApiResult.error(e.toString(), message, ApiResult.ErrorCodes.Unknown.value)
        }
    }

    /**
     * Get Greetings audio
     *
     * @param msisdn MSISDN
     * @param greeting Greeting object
     * @return ApiResult object
     */
    suspend fun downloadGreetingAudioPayload(
        msisdn: MSISDN,
        greeting: Greetings,
        fileOperations: FileUtil,
    ): ApiResult<Greetings> {
        // Re-fetches one greeting by greetingId with AudioType.MP3, where the list and lookup
        // methods ask for AMR. The timing goes under "messages.fetchTime". The file is saved under
        // the returned body's objectId. The greeting is updated in place and marked Downloaded.
        // SUCCESS with no greeting in the reply returns success with null data and leaves the
        // greeting untouched.
        return try {
            val apiResult = metricOperations.measureTimeElapsed("messages.fetchTime") {
                remoteDataSource.getGreetingByObjectId(
                    msisdn,
                    AudioType.MP3,
                    greeting.greetingId,
                )
            }
            when (apiResult.status) {
                ApiResult.Status.SUCCESS ->
                    ApiResult.success(
                        apiResult.data?.greetings?.firstOrNull()?.let { body ->
                            val data = body.objectAudio.audioPayload.toString().toByteArray()
                            greeting.audioLocalFile = fileOperations.saveAndGetGreetingsAudioFilePath(
                                context = context,
                                greetingId = body.objectId,
                                base64Bytes = data,
                            )
                            greeting.audioStatus = AudioStatus.Downloaded.value
                            greeting
                        },
                    )
                ApiResult.Status.ERROR -> {
                    greeting.audioStatus = AudioStatus.Error.value
                    ApiResult.error(
                        apiResult.message ?: "",
                        greeting,
                        apiResult.code,
                    )
                }
                else -> ApiResult.noNetworkConnection(apiResult.message ?: "")
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Error body for Fetch Audio Payload. ", Jargs.string("Exception", e.toString()))
            // Marks the greeting Error for any exception, including a failed file save, so callers
            // can tell it apart from a greeting still waiting for download.
            greeting.audioStatus = AudioStatus.Error.value
            ApiResult.error(e.toString(), greeting, ApiResult.ErrorCodes.Unknown.value)
        }
    }

    /**
     * Get greeting object by object id
     *
     * @param msisdn MSISDN
     * @param objectId Object id
     * @return ApiResult object
     */
    suspend fun getGreetingByObjectId(msisdn: MSISDN, objectId: String): ApiResult<Greetings> {
        // Two separate try blocks keep network failures apart from mapping failures. Both paths
        // log, increment "messages.loaded.error" and return an Unknown-coded error with null data.
        // The request uses AMR. On SUCCESS the reply is mapped with the flag rule and only the
        // first greeting is returned, or null if there is none.
        val apiResult = try {
            metricOperations.measureTimeElapsed("greetings.fetchTime") {
                remoteDataSource.getGreetingByObjectId(msisdn, AudioType.AMR, objectId)
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Error body for Fetch Greeting. ", Jargs.string("Exception", e.toString()))
            metricOperations.incrementMetricCounter("messages.loaded.error")
            return ApiResult.error(e.toString(), null, ApiResult.ErrorCodes.Unknown.value)
        }
        return try {
            when (apiResult.status) {
                ApiResult.Status.SUCCESS ->
                    ApiResult.success(
                        greetingBodyToGreetingsList(apiResult.data?.greetings.orEmpty())
                            .firstOrNull(),
                    )
                ApiResult.Status.ERROR ->
                    ApiResult.error(
                        apiResult.message ?: "",
                        null,
                        apiResult.code,
                    )
                else -> ApiResult.noNetworkConnection(apiResult.message ?: "")
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Error body for Fetch Greeting. ", Jargs.string("Exception", e.toString()))
            metricOperations.incrementMetricCounter("messages.loaded.error")
            ApiResult.error(e.toString(), null, ApiResult.ErrorCodes.Unknown.value)
        }
    }

    /**
     * Get greeting from the VMSvc server
     *
     * @param msisdn MSISDN
     * @return ApiResult object
     */
    suspend fun getGreetingsListResponse(msisdn: MSISDN): ApiResult<List<Greetings>> {
        // Runs on Dispatchers.IO and asks for greetings with the fixed arguments 0 and 100 and AMR
        // audio. On SUCCESS it increments "greetings.sync" and keeps the remote code in the
        // result. Errors from exceptions are counted under "messages.loaded.error".
        return withContext(Dispatchers.IO) {
            try {
                val apiResult = metricOperations.measureTimeElapsed("greetings.fetchTime") {
                    remoteDataSource.getGreetings(msisdn, AudioType.AMR, 0, 100)
                }

                when (apiResult.status) {

                    ApiResult.Status.SUCCESS -> {
                        metricOperations.incrementMetricCounter("greetings.sync")
                        ApiResult.success(
                            greetingBodyToGreetingsList(apiResult.data?.greetings.orEmpty()),
                            apiResult.code,
                        )
                    }
                    ApiResult.Status.ERROR -> ApiResult.error(
                        apiResult.message ?: "",
                        null,
                        apiResult.code,
                    )
                    else -> ApiResult.noNetworkConnection(apiResult.message ?: "")
                }
            } catch (e: Exception) {
                Timber.tag("VMSvcManager").e("Error body for Fetch Messages. ", Jargs.string("Exception", e.toString()))
                metricOperations.incrementMetricCounter("messages.loaded.error")
                ApiResult.error(e.toString(), null, ApiResult.ErrorCodes.Unknown.value)
            }
        }
    }

    /**
     * Get user vm profile
     *
     * @param msisdn MSISDN
     * @return ApiResult object
     */
    suspend fun getVMProfile(msisdn: MSISDN): ApiResult<VMProfileResponse> {
        // Returns the remote result unchanged, switching to Dispatchers.IO for the call. It
        // catches nothing, so exceptions reach the caller. "profile.fetch.error" is counted only
        // for the ERROR status, not for no-network results.
        return withContext(Dispatchers.IO) {
            val vvmProfileResponse = remoteDataSource.getVMProfile(msisdn)
            if (vvmProfileResponse.status == ApiResult.Status.ERROR) {
                metricOperations.incrementMetricCounter("profile.fetch.error")
            }
            vvmProfileResponse
        }
    }

    /**
     * Fetch a voicemails from the API.
     *
     * @param msisdn VM MSISDN
     * @param objectId vm object id
     * @return ApiResult object
     */
    suspend fun getVoicemail(
        msisdn: MSISDN,
        objectId: String,
        fileUtils: FileUtil,
    ): ApiResult<Message> {
        // The outer try covers the timed fetch and the inner try covers mapping and file saving.
        // Both record the same log, counter and Unknown-coded error. Unlike most methods here, an
        // unexpected status becomes an "Unknown status" error rather than noNetworkConnection.
        // SUCCESS with no voicemail in the reply gives success with null data.
        try {
            val apiResult = metricOperations.measureTimeElapsed("messages.fetchTime") {
                remoteDataSource.getVoicemail(
                    msisdn,
                    objectId,
                )
            }
            try {
                return when (apiResult.status) {
                    ApiResult.Status.SUCCESS -> ApiResult.success(
                        apiResult.data?.voicemails?.firstOrNull()?.let {
                            voiceMailBodyToMessage(
                                it,
                                fileUtils,
                            )
                        },
                    )
                    ApiResult.Status.ERROR -> ApiResult.error(
                        apiResult.message ?: "",
                        null,
                        apiResult.code,
                    )
                    else -> ApiResult.error("Unknown status", null, apiResult.code)
                }
            } catch (e: Exception) {
                Timber.tag("VMSvcManager").e("Error body for Fetch Message. ", Jargs.string("Exception", e.toString()))
                metricOperations.incrementMetricCounter("messages.loaded.error")
                return ApiResult.error(e.toString(), null, ApiResult.ErrorCodes.Unknown.value)
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Error body for Fetch Message. ", Jargs.string("Exception", e.toString()))
            metricOperations.incrementMetricCounter("messages.loaded.error")
            return ApiResult.error(e.toString(), null, ApiResult.ErrorCodes.Unknown.value)
        }
    }

    /**
     * Get voicemails from the server
     *
     * @param msisdn MSISDN
     * @param count Count of the voicemails
     * @param offset Offset of next call
     * @param deltaSyncFromDate Date of last sync
     * @return ApiResult object
     */
    suspend fun getVoicemails(
        msisdn: MSISDN,
        count: Int = 45,
        offset: Int = 0,
        deltaSyncFromDate: String?,
    ): ApiResult<List<Message>> {
        // Fetches one page, 45 items from offset 0 by default, passing offset before count to
        // retrieveVoicemails. deltaSyncFromDate may be null and is forwarded unchanged. Returned
        // messages are PendingDownload with no local file. Errors from exceptions carry no
        // explicit code.
        val apiResult = try {
            metricOperations.measureTimeElapsed("messages.fetchTime") {
                remoteDataSource.retrieveVoicemails(
                    msisdn,
                    offset,
                    count,
                    deltaSyncFromDate,
                )
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Error body for Fetch Messages. ", Jargs.string("Exception", e.toString()))
            metricOperations.incrementMetricCounter("messages.loaded.error")
            return ApiResult.error(e.toString(), null)
        }

        return try {
            when (apiResult.status) {
                ApiResult.Status.SUCCESS ->
                    ApiResult.success(
                        voiceMailBodyListToMessageList(apiResult.data?.voicemails.orEmpty()),
                    )

                ApiResult.Status.ERROR ->
                    ApiResult.error(
                        apiResult.message ?: "",
                        null,
                        apiResult.code,
                    )
                else -> {
                    ApiResult.noNetworkConnection(apiResult.message ?: "")
                }
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Error body for Fetch Messages. ", Jargs.string("Exception", e.toString()))
            metricOperations.incrementMetricCounter("messages.loaded.error")
            ApiResult.error(e.toString(), null)
        }
    }

    /**
     * Rename greeting
     *
     * @param msisdn MSISDN
     * @param greetingTitleUpdateRequest GreetingTitleUpdateRequest
     * @return ApiResult object
     */
    suspend fun renameGreeting(
        msisdn: MSISDN,
        greetingTitleUpdateRequest: GreetingTitleUpdateRequest,
    ): ApiResult<String?> {
        // Not wrapped in try, so exceptions from the rename call reach the caller. Success data is
        // the objectId in the reply, which is null when the reply body is missing. Errors carry an
        // empty string as data.
        val apiResult = remoteDataSource.renameGreeting(
            msisdn = msisdn,
            greetingTitleUpdateRequest = greetingTitleUpdateRequest,
        )
        return when (apiResult.status) {
            ApiResult.Status.SUCCESS -> {
                Timber.tag("VMSvcManager").d("renameGreeting success", Jargs.type("apiResult.message", apiResult.message))
                val response = apiResult.data
                ApiResult.success(response?.objectId)
            }
            ApiResult.Status.ERROR -> {
                Timber.tag("VMSvcManager").e(
                    "renameGreeting error",
                    Jargs.type("apiResult.message", apiResult.message),
                )
                ApiResult.error(
                    apiResult.message ?: "",
                    "",
                    apiResult.code,
                )
            }
            else -> ApiResult.noNetworkConnection(apiResult.message ?: "")
        }
    }

    /**
     * Update Voicemail PIN
     *
     * @param msisdn MSISDN
     * @param vvmProfileChangePin VVMProfileChangePin
     * @return ApiResult object
     */
    suspend fun updateVMPin(
        msisdn: MSISDN,
        vvmProfileChangePin: VVMProfileChangePin,
    ): ApiResult<Boolean> {
        // Reduces the PIN change reply to a Boolean: true on SUCCESS, false as the data of both
        // error and no-network results. Exceptions are not caught.
        val apiResult = remoteDataSource.updateVMPin(
            msisdn = msisdn,
            vvmProfileChangePin = vvmProfileChangePin,
        )
        return when (apiResult.status) {

            ApiResult.Status.SUCCESS -> ApiResult.success(true)
            ApiResult.Status.ERROR -> ApiResult.error(
                apiResult.message ?: "",
                false,
                apiResult.code,
            )
            else -> apiResult.message?.let { ApiResult.noNetworkConnection(it, data = false) }
                ?: ApiResult.noNetworkConnection("", data = false)
        }
    }

    /**
     * Update Voicemail service profile
     *
     * @param msisdn MSISDN
     * @param vmProfileBody VMProfileBody
     * @return ApiResult object
     */
    suspend fun updateVmProfile(
        msisdn: MSISDN,
        vmProfileBody: VMProfileBody,
    ): ApiResult<Boolean> {
        // Same Boolean mapping as updateVMPin, applied to the service profile update, and likewise
        // with no exception handling.
        val apiResult = remoteDataSource.updateVVMServiceProfile(
            msisdn = msisdn,
            vmProfileBody = vmProfileBody,
        )
        return when (apiResult.status) {

            ApiResult.Status.SUCCESS -> ApiResult.success(true)
            ApiResult.Status.ERROR -> ApiResult.error(
                apiResult.message ?: "",
                false,
                apiResult.code,
            )
            else -> apiResult.message?.let { ApiResult.noNetworkConnection(it, data = false) }
                ?: ApiResult.noNetworkConnection("", data = false)
        }
    }

    /**
     * Marks one voicemail as seen by sending a one-entry update built from Flag.SEEN's display
     * name. Any status other than SUCCESS is passed through with its own status, message and code,
     * so no-network stays no-network. Its data is whatever convertErrorBodyToModel can parse from
     * the message.
     */
    @SuppressLint("TimberExceptionLogging", "TimberArgCount")
    /**
     * Update voicemail as read
     *
     * @param msisdn MSISDN
     * @param objectId object id of voicemail
     * @return ApiResult object
     */
    suspend fun updateVoicemailAsRead(msisdn: MSISDN, objectId: String): ApiResult<UpdateFlagResponse?> {
        val apiResult = try {
            val vmFlagUpdateRequest =
                VMFlagUpdateRequest(listOf(FlagUpdateRequest(Flag.SEEN.displayName, objectId)))
            remoteDataSource.updateVoicemailFlags(msisdn, vmFlagUpdateRequest)
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Update voicemail flag exception", Jargs.exception("Exception", e))
            return ApiResult.error("Error updating voicemail flag as Seen $e")
        }
        try {
            Timber.tag("VMSvcManager").d("Update voicemail flag", Jargs.string("user resp", apiResult.data.toString()))
            return when (apiResult.status) {
                ApiResult.Status.SUCCESS -> ApiResult.success(apiResult.data as UpdateFlagResponse?)
                else -> {
                    Timber.tag("VMSvcManager").e("Update voicemail flag", Jargs.string("msg", apiResult.message))
                    // Example: message "failed" or a blank message gives data null. A JSON error
                    // body is parsed into UpdateFlagResponse.
                    ApiResult(
                        status = apiResult.status,
                        data = convertErrorBodyToModel(apiResult.message, UpdateFlagResponse::class.java),
                        message = apiResult.message,
                        code = apiResult.code,
                    )
                }
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Update voicemail flag exception", Jargs.exception("Exception", e))
            return ApiResult.error("Error updating voicemail flag as Seen $e")
        }
    }

    /**
     * Marks a voicemail unread by deleting its SEEN flag rather than setting a flag. objectId is
     * the data in every result, including the catch.
     */
    @SuppressLint("TimberArgCount")
    /**
     * Update voicemail as unread
     *
     * @param msisdn MSISDN
     * @param objectId object id of voicemail
     * @return ApiResult object
     */
    suspend fun updateVoicemailAsUnRead(msisdn: MSISDN, objectId: String): ApiResult<String> {
        val apiResult = try {
            remoteDataSource.deleteVoicemailFlag(
                msisdn,
                objectId,
                Flag.SEEN,
            )
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Update voicemail flag exception", Jargs.exception("Exception", e))
            return ApiResult.error(
                "Error updating voicemail flag as Seen $e",
                objectId,
            )
        }
        return when (apiResult.status) {
            ApiResult.Status.SUCCESS -> ApiResult.success(objectId)
            ApiResult.Status.ERROR -> ApiResult.error(
                apiResult.message ?: "",
                objectId,
                apiResult.code,
            )
            else -> apiResult.message?.let { ApiResult.noNetworkConnection(it, objectId) } ?: ApiResult.noNetworkConnection(
                "",
                objectId,
            )
        }
    }

    /**
     * Update voicemails flag
     *
     * @param msisdn MSISDN
     * @param flagUpdateRequest List<FlagUpdateRequest> - Flag and object id of voicemails
     * @param flag Flag
     * @return ApiResult object
     */
    @SuppressLint("TimberArgCount", "TimberExceptionLogging")
    suspend fun updateVoicemailsFlag(
        msisdn: MSISDN,
        flagUpdateRequest: List<FlagUpdateRequest>,
        flag: Flag,
    ): ApiResult<VoicemailsDeleteModel> {
        // The flag argument only chooses the endpoint. SEEN goes to the update call and any other
        // flag goes to the delete call, both with the same entries. The flags inside
        // flagUpdateRequest are sent as given.
        val apiResult = try {
            when (flag) {
                Flag.SEEN -> {
                    remoteDataSource.updateVoicemailsFlag(
                        msisdn,
                        vmFlagUpdateRequest = VMFlagUpdateRequest(flagUpdateRequest),
                    )
                }
                else -> {
                    remoteDataSource.deleteVoicemailsFlag(
                        msisdn,
                        vmFlagUpdateRequest = VMFlagUpdateRequest(flagUpdateRequest),
                    )
                }
            }
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Update voicemail flag exception", Jargs.exception("Exception", e))
            return ApiResult.error("Error updating voicemail flag as unread: $e")
        }
        // Apart from logging, the remote result is returned unchanged in every status. This try
        // guards only the logging.
        try {
            val data = apiResult.data
            Timber.tag("VMSvcManager").d(
                "batch Update voicemails flag",
                Jargs.type("data:", data),
                Jargs.type("code", apiResult.code),
            )
            return apiResult
        } catch (e: Exception) {
            Timber.tag("VMSvcManager").e("Update voicemail flag exception", Jargs.exception("Exception", e))
            return ApiResult.error("Error updating voicemail flag as unread: $e")
        }
    }

    /**
     * Upload Greeting
     *
     * @param msisdn MSISDN
     * @param title Greeting title
     * @param type Greeting type
     * @param duration Greeting duration
     * @param flag Greeting flag
     * @param greeting Greeting audio part
     * @return ApiResult object
     */
    suspend fun uploadGreeting(
        msisdn: MSISDN,
        title: String,
        type: String,
        duration: Int,
        flag: String,
        greeting: MultipartBody.Part,
    ): ApiResult<String?> {
        // No exception handling. On success, the name or personal greeting counter is incremented
        // by comparing type with GreetingType values; any other type counts nothing. A success
        // reply without an objectId is turned into an "Unknown status" error carrying the remote
        // code.
        val apiResult = remoteDataSource.uploadGreeting(msisdn, title, type, duration, flag, greeting)
        return when (apiResult.status) {
            ApiResult.Status.SUCCESS -> {
                Timber.tag("VMSvcManager").d("uploadGreeting success", Jargs.type("apiResult.message", apiResult.message))
                if (type == GreetingType.Name.value) {
                    metricOperations.incrementMetricCounter("greetings.name.created")
                } else if (type == GreetingType.Personal.value) {
                    metricOperations.incrementMetricCounter("greetings.personal.created")
                }
                apiResult.data?.objectId?.let {
                    ApiResult.success(it)
                }
                    ?: ApiResult.error("Unknown status", "", apiResult.code)
            }

            ApiResult.Status.ERROR -> {
                Timber.tag("VMSvcManager").e("uploadGreeting error", Jargs.type("apiResult.message", apiResult.message))
                ApiResult.error(
                    apiResult.message ?: "",
                    "",
                    apiResult.code,
                )
            }

            else -> ApiResult.noNetworkConnection(apiResult.message ?: "")
        }
    }

    /**
     * Verify voicemail PIN
     *
     * @param msisdn MSISDN
     * @param vmPinVerifyRequest VMPinVerifyRequest
     * @return ApiResult object (Boolean)
     */
    suspend fun verifyVMPin(
        msisdn: MSISDN,
        vmPinVerifyRequest: VMPinVerifyRequest,
    ): ApiResult<Boolean> {
        // Timed as "pin.verify.response". Success data is the reply's verified value, which is
        // null when the reply has no body. Error and no-network results carry false.
        return metricOperations.measureTimeElapsed("pin.verify.response") {
            remoteDataSource.verifyVoicemailPin(
                msisdn,
                vmPinVerifyRequest,
            )
        }.let { apiResult ->
            when (apiResult.status) {
                ApiResult.Status.SUCCESS -> ApiResult.success(
                    apiResult.data?.verified,
                )
                ApiResult.Status.ERROR -> ApiResult.error(
                    apiResult.message ?: "",
                    false,
                    apiResult.code,
                )
                else -> apiResult.message?.let { ApiResult.noNetworkConnection(it, data = false) }
                    ?: ApiResult.noNetworkConnection("", data = false)
            }
        }
    }

    /**
     * Gives the greeting its own flag until one flag has been kept, then null for every later
     * greeting. It is only meaningful with greetingBodyToGreetingsList's hasDefault tracking.
     */
    private fun getFlag(greetingFlag: String?, hasDefault: Boolean): String? {
        return if (hasDefault) {
            null
        } else {
            greetingFlag
        }
    }

    /**
     * Thin pass-through. Unlike the methods above, it records no metrics, maps no status and
     * catches no exceptions.
     */
    suspend fun deleteGreeting(msisdn: MSISDN, objectId: String): ApiResult<out ResponseBody?> {
        return remoteDataSource.deleteGreeting(msisdn, objectId)
    }

    /**
     * Pass-through with the flag given as a raw string. Status handling is left to the caller.
     */
    suspend fun deleteGreetingFlag(
        msisdn: MSISDN,
        objectId: String,
        flag: String,
    ): ApiResult<out ResponseBody?> {
        return remoteDataSource.deleteGreetingFlag(msisdn, objectId, flag)
    }

    /**
     * Pass-through for setting a greeting flag, the counterpart of deleteGreetingFlag.
     */
    suspend fun updateGreetingFlag(
        msisdn: MSISDN,
        flagUpdateRequest: FlagUpdateRequest,
    ): ApiResult<out ResponseBody?> {
        return remoteDataSource.updateGreetingFlag(msisdn, flagUpdateRequest)
    }

    /**
     * Pass-through for the transcript language update. The remote ApiResult is returned as is.
     */
    suspend fun updateVmTranscriptLang(
        msisdn: MSISDN,
        vmTranscriptUpdateRequest: VMTranscriptUpdateRequest,
    ): ApiResult<out ResponseBody?> {
        return remoteDataSource.updateVmTranscriptLang(msisdn, vmTranscriptUpdateRequest)
    }
}
