/*
 * Drives voicemail playback for one message at a time through a single Android MediaPlayer and
 * publishes its state, sender, position and duration as LiveData for the UI. audioPlayStop is the
 * entry point: depending on the current MediaPlayerState it pauses, resumes, or, when nothing is
 * prepared, resolves the sender name and calls prepareAudio, which loads the message from the
 * repository and may start playback. Pausing releases the player entirely, so every start or
 * resume builds a new MediaPlayer in startMediaPlayer and seeks it to the last seekbar position.
 * While playing, a coroutine loop on the main dispatcher refreshes the position and timestamp
 * every 500 ms.
 */
package com.valsaro.visualvoicemail.audio

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

import androidx.lifecycle.MutableLiveData

import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.cache.CacheOperations
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.HighlightInboxUtils
import com.valsaro.visualvoicemail.utils.PermissionsUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@OpenForTesting
class MediaPlayerManager(
    private val application: Application,
    private val context: Context,
    private val dataRepository: DataRepository,
    private val bluetoothAndAudioController: BluetoothAndAudioController,
    private val metricOperations: MetricOperations
) {
    companion object {
        /**
         * UNPREPARED means no usable player or source. NORMAL_PAUSED covers a user pause and a
         * message prepared without starting. CALL_PAUSED is a pause made with callInProgress set.
         */
        enum class MediaPlayerState { UNPREPARED, NORMAL_PAUSED, CALL_PAUSED, PLAYING }
    }

    /**
     * The current playback state starts as UNPREPARED, and every branch in audioPlayStop,
     * pauseAudio and resumeAudio is chosen from its value.
     */
    val _messageAudioIsPlaying = MutableLiveData(MediaPlayerState.UNPREPARED)
    private var mediaPlayer: MediaPlayer? = null
    /**
     * This is the local file path of the loaded message's audio, set by prepareAudio;
     * startMediaPlayer does nothing while it is null.
     */
    private var messagesCurrentAudioSource: String? = null
    private var messagesCurrentAudioType: String? = null
    /**
     * This holds the seekbar update loop. It is cancelled on pause and on completion, and it is
     * replaced only when it is no longer active.
     */
    var repeatJob: Job = Job()
    val _messagesAudioSender = MutableLiveData<String>("")
    val _messagesAudioTimestamp = MutableLiveData<String>("0:00")
    /**
     * This is the playback position in milliseconds. startMediaPlayer seeks to it, so it also
     * serves as the resume point after a pause has released the player.
     */
    val _messagesAudioSeekbarPosition = MutableLiveData<Int>(0)
    val _messagesAudioSeekbarMax = MutableLiveData<Int>(0)
    val _messagesAudioLayoutVisibility = MutableLiveData(false)

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds: 65000 gives 65 % 60 = 5
     * seconds and 1 minute, so "1:05", and 75000 gives "1:15". Minutes are never wrapped into
     * hours.
     */
    private fun getAudioTimestamp(millisecond: Int) =
        (millisecond / 1000 % 60).toString()
            .let { seconds ->
                if (seconds.toInt() < 10) {
                    "${millisecond / 60000}:0$seconds"
                } else {
                    "${millisecond / 60000}:$seconds"
                }
            }

    /**
     * Until the returned job is cancelled, this posts the player's position every 500 ms, using 0
     * when no player exists, together with that position's formatted timestamp.
     */
    private fun setAudioSeekbarUpdate(): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                (mediaPlayer?.currentPosition ?: 0).let {
                    _messagesAudioSeekbarPosition.postValue(it)
                    _messagesAudioTimestamp.postValue(getAudioTimestamp(it))
                }
                delay(500)
            }

        }
    }

    /**
     * Builds and synchronously prepares a new player for messagesCurrentAudioSource, tagged as
     * voice-communication speech, then starts it from the stored seekbar position. Any setup
     * failure, whether an exception or the player not reporting isPlaying after start, releases
     * the player, returns the state to UNPREPARED and counts an audio.playerror.
     */
    private fun startMediaPlayer() {
        try {
            if (messagesCurrentAudioSource != null) {

                mediaPlayer = MediaPlayer().apply {
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                }
                mediaPlayer?.setDataSource(messagesCurrentAudioSource)
                mediaPlayer?.prepare()
                // When playback ends, the player is paused (which releases it, as pauseAudio does
                // while PLAYING), the position and timestamp go back to the start, the update loop
                // stops and the audio layout is hidden.
                mediaPlayer?.setOnCompletionListener {
                    pauseAudio()
                    mediaPlayer?.seekTo(0)
                    _messagesAudioSeekbarPosition.value = 0
                    _messagesAudioTimestamp.value = "0:00"
                    if (repeatJob.isActive) {
                        repeatJob.cancel()
                    }
                    dismissAudioLayout()
                    Timber.tag("PlayAudioWorflow")
                        .d("Voicemail audio has ended. Set to beginning and paused.")
                }

                _messagesAudioSeekbarMax.value = mediaPlayer?.duration ?: 0
                // Integer division spreads the duration over the progress bar's bars; with a 60000
                // ms message and a bar count of 30, each bar would cover 2000 ms.
                AudioProgressBarController.progressBarScale = (mediaPlayer?.duration ?: 0) / AudioProgressBarController.BARS_COUNT

                // Seeking to the stored position lets a resume continue where the update loop last
                // recorded it; right after prepareAudio that position is 0.
                _messagesAudioSeekbarPosition.value?.let { mediaPlayer?.seekTo(it) }
                mediaPlayer?.start()

                if (mediaPlayer?.isPlaying == true) {
                    Timber.tag("PlayAudioWorflow").d(
                        "startMediaPlayer",
                        Jargs.string("currentThread name", Thread.currentThread().name),
                        Jargs.type("MediaPlayerState", _messageAudioIsPlaying.value)
                    )
                    _messageAudioIsPlaying.value = MediaPlayerState.PLAYING
                    // A new update loop is launched only when the current one is not active, so a
                    // running loop is reused rather than duplicated.
                    if (!repeatJob.isActive) {
                        repeatJob = setAudioSeekbarUpdate()
                    }
                    metricOperations.incrementMetricCounter("audio.play")
                    Timber.tag("PlayAudioWorflow")
                        .d("Voicemail audio started")
                } else {
                    mediaPlayer?.release()
                    mediaPlayer = null
                    _messageAudioIsPlaying.value = MediaPlayerState.UNPREPARED
                    metricOperations.incrementMetricCounter("audio.playerror")
                    Timber.tag("PlayAudioWorflow").i(
                        "startMediaPlayer() Voicemail audio cannot be started: playerror",
                        Jargs.string("MediaPlayerState", MediaPlayerState.UNPREPARED.toString())
                    )
                }
            }
        } catch (e: Exception) {
            mediaPlayer?.release()
            mediaPlayer = null
            _messageAudioIsPlaying.value = MediaPlayerState.UNPREPARED
            metricOperations.incrementMetricCounter("audio.playerror")
            Timber.tag("PlayAudioWorflow").e(
                "Voicemail audio could not be prepared.",
                Jargs.string("MediaPlayerState", MediaPlayerState.UNPREPARED.toString()),
                Jargs.exception("Exception", e)
            )
        }
    }

    /**
     * The play/stop control calls this toggle: PLAYING pauses, either paused state resumes, and
     * UNPREPARED prepares the given message. With UNPREPARED and no message, nothing is loaded.
     * The proximity sensor is updated from startAudio before any branch runs.
     */
    suspend fun audioPlayStop(message: Message? = null, startAudio: Boolean = false) {
        Timber.tag("PlayAudioWorflow").d(
            "audioPlayStop",
            Jargs.string("MediaPlayerState", _messageAudioIsPlaying.value.toString()),
            Jargs.bool("startAudio", startAudio)
        )

        bluetoothAndAudioController.updateProximitySensor(startAudio)

        when (_messageAudioIsPlaying.value) {
            MediaPlayerState.PLAYING -> {
                Timber.tag("PlayAudioWorflow")
                    .d("Pause audio.", Jargs.string("MediaPlayerState", "PLAYING"))
                pauseAudio(false)
            }
            MediaPlayerState.NORMAL_PAUSED -> {
                Timber.tag("PlayAudioWorflow")
                    .d("Resume audio.", Jargs.string("MediaPlayerState", "NORMAL_PAUSED"))
                resumeAudio(false)
                metricOperations.incrementMetricCounter("audio.play")
            }
            MediaPlayerState.CALL_PAUSED -> {
                Timber.tag("PlayAudioWorflow")
                    .d("Resume audio.", Jargs.string("MediaPlayerState", "CALL_PAUSED"))
                // A call-paused player is resumed with true because resumeAudio restarts only when
                // the flag matches the kind of pause.
                resumeAudio(true)
                metricOperations.incrementMetricCounter("audio.play")
            }
            MediaPlayerState.UNPREPARED -> {
                message?.let {
                    Timber.tag("PlayAudioWorflow").d(
                        "Load message id=${message.messageId}",
                        Jargs.string("MediaPlayerState", MediaPlayerState.UNPREPARED.toString())
                    )
                    // The cached contact name is preferred; only when it is null is the sender
                    // text built from the number and the stored name.
                    val cachedContactName =
                        CacheOperations.getContactName(
                            message.from,
                            PermissionsUtil.checkContactsPermission(context)
                        )

                    val senderName =
                        (cachedContactName ?: HighlightInboxUtils.highlightSenderInfo(
                            context,
                            message.from,
                            message.cName,
                            ""
                        ).toString())
                    Timber.tag("PlayAudioWorflow").d(
                        "Prepare audio.",
                        Jargs.type("highlightSenderInfo", senderName)
                    )
                    prepareAudio(message.id, senderName, startAudio)
                }
            }
            else -> {
                Timber.tag("PlayAudioWorflow").d("Unexpected MediaPlayerState, Something went wrong." ) }
            }
        }

        /**
         * During a seekbar drag the player is paused directly without changing the state, so the
         * state stays PLAYING and doneSeeking can restart the same player.
         */
        fun currentlySeeking() {
            if (_messageAudioIsPlaying.value == MediaPlayerState.PLAYING) {
                mediaPlayer?.pause()
            }
        }

        fun doneSeeking() {
            if (_messageAudioIsPlaying.value == MediaPlayerState.PLAYING) {
                mediaPlayer?.start()
            }
        }

        /**
         * Acts only while PLAYING. The player is released rather than merely paused, so resuming
         * needs startMediaPlayer to rebuild it. A callInProgress of true records CALL_PAUSED;
         * anything else, null included, records NORMAL_PAUSED.
         */
        fun pauseAudio(callInProgress: Boolean? = false) {
            if (_messageAudioIsPlaying.value == MediaPlayerState.PLAYING) {
                if (repeatJob.isActive) {
                    repeatJob.cancel()
                }

                mediaPlayer?.pause()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null

                if (callInProgress == true) {
                    _messageAudioIsPlaying.value = MediaPlayerState.CALL_PAUSED
                    metricOperations.incrementMetricCounter("audio.interrupt")
                    Timber.tag("PlayAudioWorflow").d(
                        "pauseAudio",
                        Jargs.string("MediaPlayerState", "CALL_PAUSED")
                    )
                } else {
                    _messageAudioIsPlaying.value = MediaPlayerState.NORMAL_PAUSED
                    metricOperations.incrementMetricCounter("audio.pause")
                    Timber.tag("PlayAudioWorflow").d(
                        "pauseAudio",
                        Jargs.string("MediaPlayerState", "NORMAL_PAUSED")
                    )
                }
            }
        }

        /**
         * Loads the message on the IO dispatcher and then continues on the caller's context, which
         * must be the main thread because the LiveData values are set directly. A null message
         * changes nothing.
         */
        suspend fun prepareAudio(
            messageId: Long,
            contactName: String,
            startAudio: Boolean? = false
        ) {
            Timber.tag("PlayAudioWorflow").d(
                "prepareAudio",
                Jargs.long("recyclerViewId", messageId),
                Jargs.bool("startAudio", startAudio)
            )

            // The message is loaded before playback is prepared
            val msg = withContext(Dispatchers.IO) {
                dataRepository.getMessage(messageId)
            }

            msg?.let {
                Timber.tag("PlayAudioWorflow")
                    .d("prepareAudio Message loaded from DB.", Jargs.string("messageId", it.messageId))
                // Any earlier playback is stopped and the state cleared before the new source is
                // stored.
                resetAudio()

                // A null or empty file path leaves the state UNPREPARED and counts a play error.
                if (it.audioLocalFile == null || it.audioLocalFile?.length == 0) {
                    _messageAudioIsPlaying.value = MediaPlayerState.UNPREPARED
                    Timber.tag("PlayAudioWorflow").d(
                        "prepareAudio Voicemail audio is missing.",
                        Jargs.string("MediaPlayerState", "UNPREPARED"))
                   metricOperations.incrementMetricCounter("audio.playerror")
                } else {
                    messagesCurrentAudioSource = it.audioLocalFile
                    messagesCurrentAudioType = it.audioContentType
                    _messagesAudioSender.value = contactName
                    _messagesAudioSeekbarPosition.value = 0

                    if (startAudio == true) {
                        startMediaPlayer()
                    } else {
                        // Preparing without starting marks NORMAL_PAUSED, so the next
                        // audioPlayStop resumes through startMediaPlayer from position 0.
                        _messageAudioIsPlaying.value = MediaPlayerState.NORMAL_PAUSED
                        Timber.tag("PlayAudioWorflow").d(
                            "prepareAudio only. Not playing yet.",
                            Jargs.string("MediaPlayerState", "NORMAL_PAUSED")
                        )
                    }
                }
            }
        }

        /**
         * Rewinds the UI to 0:00, stops playback if it was playing, and forces UNPREPARED whatever
         * the previous state was; the stored source path is kept.
         */
        fun resetAudio() {
            _messagesAudioSeekbarPosition.value = 0
            _messagesAudioTimestamp.value = "0:00"
            pauseAudio()
            _messageAudioIsPlaying.value = MediaPlayerState.UNPREPARED
            metricOperations.incrementMetricCounter("audio.reset")
            Timber.tag("PlayAudioWorflow")
                .d("resetAudio", Jargs.string("MediaPlayerState", "UNPREPARED"))
        }

        /**
         * Restarts only when the stored pause kind matches callInProgress, so an ordinary resume
         * does not restart a call-paused message, and the reverse holds as well.
         */
        fun resumeAudio(callInProgress: Boolean) {
            if ((_messageAudioIsPlaying.value == MediaPlayerState.NORMAL_PAUSED && !callInProgress)
                ||
                (_messageAudioIsPlaying.value == MediaPlayerState.CALL_PAUSED && callInProgress)
            ) {
                startMediaPlayer()
                metricOperations.incrementMetricCounter("audio.resume")
            }
        }

        /**
         * Moves the player, if one exists, together with the seekbar. While paused there is no
         * player, so only the stored position changes, and the next start seeks to it.
         */
        fun setAudioCurrentPosition(newProgress: Int) {
            mediaPlayer?.seekTo(newProgress)
            _messagesAudioSeekbarPosition.value = newProgress
            _messagesAudioTimestamp.value = getAudioTimestamp(newProgress)
        }

        /**
         * These two methods only switch the audio layout's visibility flag; playback is
         * unaffected.
         */
        fun dismissAudioLayout() {
            _messagesAudioLayoutVisibility.value = false
        }

        fun expandAudioLayout() {
            _messagesAudioLayoutVisibility.value = true
        }

    }
