/*
 * Fronts voicemail playback for the UI by exposing the media player manager's LiveData and the
 * audio controller's speaker flow, and by forwarding playback commands to them. A selected message
 * id feeds a flow that reloads that message from the repository each time the id changes.
 * prepareAudioPlayer either hands a downloaded message to the player or starts a payload download,
 * and a failed download can emit a snackbar whose retry action downloads again. Construction
 * cancels the manager's repeat job, registers a speaker/Bluetooth listener and acquires the
 * communicate-device listener, which onCleared releases.
 */
package com.valsaro.visualvoicemail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.audio.BluetoothAndAudioController
import com.valsaro.visualvoicemail.audio.MediaPlayerManager
import com.valsaro.visualvoicemail.audio.MediaPlayerManager.Companion.MediaPlayerState
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class MediaPlayerViewModel(
    private val mediaPlayerManager: MediaPlayerManager,
    val bluetoothAndAudioController: BluetoothAndAudioController,
    private val dataRepository: DataRepository,
    private val voicemailsManager: VoicemailsManager
) : ViewModel() {

    private val selectedMessageId = MutableStateFlow<String>("")

    /**
     * Created with no replay and no extra buffer, so emit suspends until current collectors take
     * the state, and a state emitted while nothing collects is dropped.
     */
    val snackBarState = MutableSharedFlow<SnackbarState>()

    /**
     * flatMapLatest cancels the previous repository flow whenever a new id arrives,
     * distinctUntilChanged skips repeated equal rows, flowOn moves the upstream work to IO, and
     * asLiveData collects only while the LiveData is observed.
     */
    val selectedMessage = selectedMessageId.flatMapLatest {
        return@flatMapLatest dataRepository.getMessageByRemotedIdFlow(it).distinctUntilChanged()
    }.flowOn(Dispatchers.IO).asLiveData()

    val mediaPlayer: MediaPlayerManager
        get() = mediaPlayerManager

    val messageAudioIsPlaying: LiveData<MediaPlayerState>
        get() = mediaPlayerManager._messageAudioIsPlaying

    val messagesAudioLayoutVisibility: LiveData<Boolean>
        get() = mediaPlayerManager._messagesAudioLayoutVisibility

    val messagesAudioSeekbarMax: LiveData<Int>
        get() = mediaPlayerManager._messagesAudioSeekbarMax

    val messagesAudioSeekbarPosition: LiveData<Int>
        get() = mediaPlayerManager._messagesAudioSeekbarPosition

    val messagesAudioSender: LiveData<String>
        get() = mediaPlayerManager._messagesAudioSender

    /**
     * Each read of this getter wraps the flow in a new LiveData, so an observer should keep the
     * instance it got rather than read the property again.
     */
    val messagesAudioSpeakerButton: LiveData<Boolean>
        get() = bluetoothAndAudioController.isSpeakerOnFlow.asLiveData()

    val messagesAudioTimestamp: LiveData<String>
        get() = mediaPlayerManager._messagesAudioTimestamp

    /**
     * Exposes the manager's function as a value so it can be passed as a callback; it coexists
     * with the pauseAudio method below.
     */
    val pauseAudio: (callInProgress: Boolean) -> Unit
        get() = mediaPlayerManager::pauseAudio

    val resumeAudio: (callInProgress: Boolean) -> Unit
        get() = mediaPlayerManager::resumeAudio


    suspend fun audioPlayStop(
        message: Message? = null, startAudio: Boolean = false
    ) = mediaPlayerManager.audioPlayStop(message, startAudio)

    fun currentlySeeking() = mediaPlayerManager.currentlySeeking()

    fun dismissAudioLayout() = mediaPlayerManager.dismissAudioLayout()

    fun doneSeeking() = mediaPlayerManager.doneSeeking()

    fun expandAudioLayout() = mediaPlayerManager.expandAudioLayout()

    /**
     * Dismisses the layout first and then resets the player.
     */
    fun hideVMPlayUI() {
        mediaPlayerManager.dismissAudioLayout()
        mediaPlayerManager.resetAudio()
    }

    /**
     * A null value, meaning no state has been posted yet, counts as not playing.
     */
    fun isAudioPlaying(): Boolean = messageAudioIsPlaying.value == MediaPlayerState.PLAYING

    fun resetAudio() = mediaPlayerManager.resetAudio()

    fun resumeAudio(callInProgress: Boolean = false) = mediaPlayerManager.resumeAudio(callInProgress)

    fun setAudioCurrentPosition(position: Int) = mediaPlayerManager.setAudioCurrentPosition(position)

    fun setSpeaker() = bluetoothAndAudioController.toggleSpeakerMode()

    fun setVmDuration(currentMessage: Message) {
        // postValue lets this run off the main thread; the message duration in seconds is
        // converted to display text.
        mediaPlayerManager._messagesAudioTimestamp.postValue(MessageUtils.convertDurationInSecondsToString(currentMessage.duration))
    }

    fun updateProximitySensor(isMute: Boolean) {
        bluetoothAndAudioController.updateProximitySensor(isMute)
    }

    /**
     * Returns the controller's function without calling it, so the caller applies the mute flag
     * later.
     */
    fun updateProximityForCall(): (isMute: Boolean) -> Unit {
        return bluetoothAndAudioController::updateProximitySensorOnCall
    }

    override fun onCleared() {
        super.onCleared()
        bluetoothAndAudioController.releaseCommunicateDeviceListener()
    }

    init {
        try {
            // Any exception from cancelling is only logged, and construction goes on to set up the
            // audio controller.
            mediaPlayerManager.repeatJob.cancel()
        } catch (e: Exception) {
            Timber.tag("InboxViewModel")
                .e("Error trying to cancel media player job.", Jargs.exception("Exception", e))
        }
        // The change listener is set before the communicate-device listener is acquired.
        initBluetoothAndAudioController()

        bluetoothAndAudioController.acquireCommunicateDeviceChangeListener()
    }

    fun setSelectedMessageId(messageId: String) {
        Timber.tag("InboxViewModel").d("selectedMessageID $messageId")
        selectedMessageId.value = messageId
    }

    private fun initBluetoothAndAudioController() {
        bluetoothAndAudioController.setSpeakerAndBluetoothChangedListener { isSpeakerOn, isBluetoothConnected ->
            val setProximitySensor = !isSpeakerOn && !isBluetoothConnected
            Timber.tag("ProximitySensor").d(
                "Speaker or Bluetooth Status Changed.",
                Jargs.bool("speakerOn", isSpeakerOn),
                Jargs.bool("bluetoothConnected", isBluetoothConnected),
                Jargs.type("MediaPlayerState", messageAudioIsPlaying.value),
                Jargs.bool("setProximitySensor", setProximitySensor)
            )
            // The sensor update depends only on playback state: PLAYING passes true, any other
            // state or null passes false, and the speaker and Bluetooth values are only logged.
            if (messageAudioIsPlaying.value == MediaPlayerState.PLAYING) {
                bluetoothAndAudioController.updateProximitySensor(true)
            } else {
                bluetoothAndAudioController.updateProximitySensor(false)
            }
        }
    }

    fun pauseAudio(callInProgress: Boolean? = false) {
        mediaPlayerManager.pauseAudio(callInProgress)
    }

    fun prepareAudioPlayer(
        messageId: String, contactName: String = "", startAudio: Boolean = false,
        canShowSnackBar: Boolean = true
    ) {
        viewModelScope.launch {
            val message = dataRepository.getMessageByRemotedId(messageId)
            // Three outcomes: a downloaded message goes to the player; a message with a payload
            // URL that is not already downloading starts a download; a missing message, a missing
            // URL or a download in progress leads to nothing. For example, status Downloading with
            // a URL does nothing, so no second download is started.
            if (message?.audioStatus == AudioStatus.Downloaded.value) {
                Timber.tag("InboxViewModel")
                    .d("currentMsgID=".plus(message.id))
                mediaPlayerManager.prepareAudio(
                    message.id,
                    contactName,
                    startAudio
                )
            } else if (message?.audioPayloadUrl != null && message.audioStatus != AudioStatus.Downloading.value) {
                Timber.tag("InboxViewModel").d(
                    "Downloading Audio Payload", Jargs.string("audioPayloadUrl", message.audioPayloadUrl),
                    Jargs.string("messageId", message.messageId)
                )
                downloadAudioPayload(message, canShowSnackBar)
            }
        }
    }

    fun downloadAudioPayload(message: Message, canShowSnackBar: Boolean = false) {
        viewModelScope.launch {
            Timber.tag("InboxViewModel").d(
                "Voicemail payload starts downloading",
                Jargs.string("message", message.toString())
            )
            val downloadResponse = voicemailsManager.downloadAudioPayload(message)
            // A snackbar is emitted only when the download reports ERROR and the caller allowed
            // snackbars.
            if (downloadResponse.status == ApiResult.Status.ERROR && canShowSnackBar) {
                snackBarState.emit(
                    SnackbarState(
                        R.string.audiopayload_download_error,
                        R.string.retry,
                        { downloadAudioPayload(message) })
                )
            }
        }
    }
}
