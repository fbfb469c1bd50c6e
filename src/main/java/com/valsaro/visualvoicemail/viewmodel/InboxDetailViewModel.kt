/*
 * Backs the voicemail detail screen, with every derived stream keyed off messageId, which
 * setMessageById fills and whose initial 0 is always filtered out. messageFlow marks the message
 * seen, loads it from VoicemailsManager, refreshes the transcript language, transcribe-menu
 * visibility and transcript view state, and then pairs it with contact permission to publish
 * contact details. transcribeStatus and translationStatus follow the WorkManager entries for the
 * same id and turn their states into TranslationApiResponseStatus ints. doTranscribe and
 * doTranslation enqueue that work, so its progress reaches the UI only through those two status
 * streams.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.cache.CacheOperations
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.TranscriptionsWorker
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.account.isPremiumUser
import com.valsaro.visualvoicemail.model.inbox.ContactDetailsUpdate
import com.valsaro.visualvoicemail.model.inbox.OnDemandTranslations
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate
import com.valsaro.visualvoicemail.model.inbox.TranslationApiResponseStatus
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class InboxDetailViewModel(
    val application: Application,
    private val dataRepository: DataRepository,
    private val onDemandTranslations: OnDemandTranslations,
    val voicemailsManager: VoicemailsManager,
    private val prefs: Prefs,

    private val metricOperations: MetricOperations,
) : ViewModel() {

    /**
     * Set to true once an observed work entry is enqueued, blocked or running, and never cleared
     * here, so it stays true across message changes; until then the status streams emit nothing,
     * so work already finished when first seen produces no status.
     */
    private var isTranscribeWorkInProgress = false
    private var isTranslateWorkInProgress = false

    // Hold and manage the variables that influence the behavior of UI
    val messageId = MutableStateFlow(0L)
    /**
     * Refreshed from the loaded message's messageId string on every messageFlow emission.
     */
    private val remoteMessageId = MutableStateFlow("")
    /**
     * Display name of the transcript language; an unknown or missing code leaves it empty.
     */
    private val _transcriptionLanguage = MutableStateFlow("")
    /**
     * Filled only by checkStoredTranscriptLang.
     */
    private val _vmToTranscriptLanguage = SingleLiveEvent<String>()
    private val _isTranscribeOptionVisible = MutableStateFlow(false)

    /**
     * Stays NoTranscript until a loaded message reports a successful transcription.
     */
    private val _transcriptViewState =
        MutableStateFlow<TranscriptViewState>(TranscriptViewState.NoTranscript)

    /**
     * Null until messageFlow first pairs a message with the permission state; the public getter
     * filters that null out.
     */
    private val _updateContactDetailsOnPermissionChange: MutableStateFlow<ContactDetailsUpdate?> =
        MutableStateFlow(null)

    // Work status is passed around as an Int value of TranslationApiResponseStatus
    val transcribeStatus = combineTransform(
        messageId.filter { it != 0L }.flatMapLatest {
            // flatMapLatest drops the previous message's work observer when the id changes, so
            // only Transcribe work for the current id is followed; combining with messageId again
            // supplies that id for logging.
            TranscriptionsWorker.workInfoLiveData(
                application.applicationContext,
                TranscribeOrTranslate.Transcribe.value, it
            ).asFlow()
        },
        messageId
    ) { workInfoList, msgId ->
        val workInfo = workInfoList.firstOrNull()
        // Only the first WorkInfo is read, even if several entries exist for this id.
        Timber.tag("InboxDetailViewModel")
            .d("msgId:$msgId, transcribe workInfo: ${workInfo?.state}, ${workInfo?.state?.isFinished}")
        if (workInfo != null) {
            val status = when (workInfo.state) {
                // Progress carries an int under "WorkStatus" set by the worker; Loading is used
                // when none has been reported yet.
                WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING -> {
                    isTranscribeWorkInProgress = true
                    workInfo.progress.getInt(
                        "WorkStatus",
                        TranslationApiResponseStatus.Loading.value
                    )
                }

                WorkInfo.State.SUCCEEDED -> TranslationApiResponseStatus.Success.value
                // A failed worker may report a specific status in its output data; without one,
                // the default is TranscriptionFailed.
                WorkInfo.State.FAILED -> workInfo.outputData.getInt(
                    "WorkStatus",
                    TranslationApiResponseStatus.TranscriptionFailed.value
                )

                WorkInfo.State.CANCELLED -> TranslationApiResponseStatus.TranscriptionFailed.value
            }
            // For example, ENQUEUED sets the flag and emits Loading, then SUCCEEDED emits Success;
            // shareIn keeps no replay, so a collector that subscribes late misses earlier
            // statuses.
            if (isTranscribeWorkInProgress) {
                emit(status)
            } else if (workInfo.state.isFinished && isTranscribeWorkInProgress) {
                emit(status)
            }
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly)

    /**
     * Mirrors transcribeStatus for Translate work; failures default to TranslationFailed, and each
     * status is paired with msgId so collectors can tell which message it concerns.
     */
    val translationStatus = combineTransform(
        messageId
            .filter { it != 0L }
            .flatMapLatest {
                TranscriptionsWorker.workInfoLiveData(
                    application.applicationContext,
                    TranscribeOrTranslate.Translate.value, it
                ).asFlow()
            },
        messageId
    ) { workInfoList, msgId ->
        val workInfo = workInfoList.firstOrNull()
        Timber.tag("InboxDetailViewModel")
            .d("msgId:$msgId, translate workInfo: ${workInfo?.state}, ${workInfo?.state?.isFinished}")

        if (workInfo != null) {
            val status = when (workInfo.state) {
                WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING -> {
                    isTranslateWorkInProgress = true
                    workInfo.progress.getInt(
                        "WorkStatus",
                        TranslationApiResponseStatus.Loading.value
                    )
                }

                WorkInfo.State.SUCCEEDED -> TranslationApiResponseStatus.Success.value
                WorkInfo.State.FAILED -> workInfo.outputData.getInt(
                    "WorkStatus",
                    TranslationApiResponseStatus.TranslationFailed.value
                )

                WorkInfo.State.CANCELLED -> TranslationApiResponseStatus.TranslationFailed.value
            }
            if (isTranslateWorkInProgress) {
                emit(TranslationStatus(status, msgId))
            } else if (workInfo.state.isFinished && isTranslateWorkInProgress) {
                emit(TranslationStatus(status, msgId))
            }
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly)

    /**
     * Expose the messageFlow to the external world(ViewModel users)
     */
    val messageFlow: LiveData<Message?> = combine(
        messageId.filter { it != 0L }
            .onEach { markMessageAsRead(it) }
            .flatMapLatest { voicemailsManager.getMessageFlowById(it).distinctUntilChanged() }
            .onEach {
                // Update UI fields
                it?.let { data ->
                    remoteMessageId.value = data.messageId

                    // The code may be null; orEmpty passes an empty code to the lookup, and a null
                    // result becomes an empty name.
                    val transcriptLangCode = data.transcriptionLangCode
                    _transcriptionLanguage.value =
                        onDemandTranslations.getLanguage(languageCode = transcriptLangCode.orEmpty()).orEmpty()

                    _isTranscribeOptionVisible.value =
                        onDemandTranslations.isMenuTranscribeOptionAvailable(message = data)

                    // Recomputed on every message emission, so a transcript that fails after
                    // re-transcription switches the view back to NoTranscript.
                    if (data.isTranscriptionSuccess()) _transcriptViewState.value =
                        TranscriptViewState.Transcript else
                        _transcriptViewState.value = TranscriptViewState.NoTranscript
                }
            }.distinctUntilChanged(),
        PermissionsUtil.isContactPermissionGranted()
    ) { message, isGranted ->
        val contactName = message?.let {
            // Runs on Dispatchers.Default because of flowOn below, and runs again whenever contact
            // permission changes, so the name appears or disappears without reloading the message.
            CacheOperations.getContactName(
                application.applicationContext,
                phoneNumber = it.from,
                contactsEnabled = isGranted
            )
        }
        // Side effect: every combined emission republishes contact details, which
        // distinctUntilChanged in the getter reduces to actual changes.
        _updateContactDetailsOnPermissionChange.value = ContactDetailsUpdate(
            isGranted, message, contactName
        )
        message
    }.flowOn(Dispatchers.Default).asLiveData()

    /**
     * Each access builds a new LiveData, so observers should read this once.
     */
    val updateContactDetailsOnPermissionChange: LiveData<ContactDetailsUpdate>
        get() = _updateContactDetailsOnPermissionChange.filterNotNull()
            .distinctUntilChanged()
            .asLiveData()

    /**
     * Expose the isTranscribeOptionVisible to the external world(ViewModel users)
     */
    fun isTranscribeOptionVisible(): LiveData<Pair<Boolean, Boolean>> {
        // Re-emits whenever either the menu visibility or the account status changes; the second
        // value is whether the user is premium.
        return _isTranscribeOptionVisible.combine(prefs.userAccountStatusFlow) { isVisible, status ->
            isVisible to status.isPremiumUser()
        }.asLiveData()
    }

    fun setMessageById(id: Long) {
        messageId.value = id
    }

    /**
     * 0 is the "no message selected" marker, so it is returned as null.
     */
    fun getIdOfMessage() = if (messageId.value != 0L) messageId.value else null

    val transcriptViewState: LiveData<TranscriptViewState>
        get() = _transcriptViewState.asLiveData()

    /**
     * The int values are carried but not read here.
     */
    enum class TranscriptViewState(val value: Int) {
        Transcript(1), NoTranscript(2)
    }

    val transcriptionLanguage: LiveData<String>
        get() = _transcriptionLanguage.asLiveData()

    val vmToTranscriptLanguage: LiveData<String>
        get() = _vmToTranscriptLanguage

    /**
     * Status is a TranslationApiResponseStatus value; msgId is the message whose work produced it.
     */
    data class TranslationStatus(val status: Int, val msgId: Long)

    /**
     * Fire-and-forget: it is called for each new nonzero id, and MutableStateFlow suppresses
     * repeats of the same id.
     */
    private fun markMessageAsRead(id: Long) {
        viewModelScope.launch { voicemailsManager.updateMessageFlag(id, Flag.SEEN) }
    }

    fun checkStoredTranscriptLang() {
        viewModelScope.launch {
            // first() reads the current profile once rather than observing it; a null language is
            // published as "None".
            val storedVVMServiceProfile = prefs.storedVVMServiceProfile.first()
            _vmToTranscriptLanguage.value =
                storedVVMServiceProfile.vmToTranscriptLanguage ?: "None"
        }
    }

    fun doTranscribe(context: Context, messageId: Long, languageCode: String) {
        viewModelScope.launch {
            // The metric is counted before enqueueing, so it counts requests whether or not the
            // work later succeeds.
            metricOperations.incrementMetricCounter("translations.retranscribe")
            TranscriptionsWorker.enqueueTranslateWork(
                context, messageId, languageCode, TranscribeOrTranslate.Transcribe.value
            )
        }
    }

    fun doTranslation(context: Context, messageId: Long, languageCode: String) {
        viewModelScope.launch {
            // Same flow as doTranscribe but tagged Translate, so the result surfaces through
            // translationStatus.
            metricOperations.incrementMetricCounter("translations.ondemand")
            TranscriptionsWorker.enqueueTranslateWork(
                context, messageId, languageCode, TranscribeOrTranslate.Translate.value
            )
        }
    }

}
