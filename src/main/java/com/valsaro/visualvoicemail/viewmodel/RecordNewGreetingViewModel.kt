/*
 * Backs a screen that records a voice greeting to a temporary file, plays it back with a seek bar
 * and an external chronometer, and then uploads, renames or downloads greetings through
 * GreetingsManager. UI state is held in MutableLiveData fields and exposed through read-only
 * LiveData getters, while snackbar messages go out through a shared flow. The integer in
 * _audioStatus drives every toggle: startRecording sets Recording, stopRecording prepares the
 * player and sets RecordingStopped, and playRecording and pauseRecording switch between Playing
 * and AudioStopped. The fragment should call setChronometerControls before recording or playing,
 * and prepareMediaPlayer must run before any call that reads mediaPlayer directly. Playback
 * progress comes from a coroutine that polls the player once a second and is tracked in repeatJob.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.media.MediaPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.audio.AudioProgressBarController
import com.valsaro.visualvoicemail.audio.MediaRecordManager
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.observer.Event
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FileUtil
import com.valsaro.visualvoicemail.view.ui.settings.AudioStatus
import com.valsaro.visualvoicemail.view.ui.settings.RecordNewGreetingFragment
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * Extends ObservableAndroidViewModel so that the isLoading setter can call notifyChange for bound
 * views. All other state reaches the view through LiveData or snackBarState.
 */
class RecordNewGreetingViewModel(
    private val app: Application,
    private val prefs: Prefs,
    private val repository: DataRepository,
    private val greetingsManager: GreetingsManager,
    private val mediaRecordManager: MediaRecordManager,
    private val metricOperations: MetricOperations
) : ObservableAndroidViewModel(app) {

    /**
     * Only prepareMediaPlayer assigns this. setAudioCurrentPosition, currentlySeeking,
     * doneSeeking, playRecording and uploadGreeting read it without an isInitialized check, so
     * they require that the player has already been prepared.
     */
    lateinit var mediaPlayer: MediaPlayer

    /**
     * The arguments are the start position (null when recording), the maximum in milliseconds and
     * a save flag. Both callbacks stay null until setChronometerControls runs, and every call uses
     * ?.invoke, so without controls the timer updates are skipped and nothing throws.
     */
    private var startChronometer: ((Long?, Int, Boolean) -> Unit)? = null
    private var stopChronometer: ((Boolean) -> Unit)? = null

    /**
     * startRecording sets this to the temp recording's absolute path, and prepareMediaPlayer uses
     * it as the data source.
     */
    var filePath = ""
    var fileName = ""
    var greetingType = ""
    var resourceUri = ""

    /**
     * Milliseconds covered by each progress bar, computed in playRecording with integer division.
     * For example, 30000 ms spread over 50 bars gives 600 ms per bar, and any remainder is
     * dropped.
     */
    var progressBarScale = 1
    private val barsCount = AudioProgressBarController.BARS_COUNT
    private val _recordNewGreetingSeekbarPosition = MutableLiveData(0)
    private val _recordNewGreetingSeekbarMax = MutableLiveData(0)
    private val _recordingRecordStopVisible = MutableLiveData(true)
    private val _recordingPlayPauseVisible = MutableLiveData(false)
    private val _isUploadSuccess = MutableLiveData(0)
    /**
     * Handle for the playback polling loop. playRecording replaces it only when it is cancelled,
     * so repeated play presses never start a second loop.
     */
    private var repeatJob: Job = Job()

    private val _selectedGreeting = MutableLiveData<Greetings?>()
    private val _greetingsList = MutableLiveData<List<Greetings>>(arrayListOf())
    private val _navigateToStorageError = MutableLiveData<Event<Boolean>>()
    val greetingItemRenamed = MutableLiveData<Greetings>()
    val processingGreetingRequest = MutableLiveData(false)
    private val _showProgress = MutableLiveData(false)

    /**
     * Holds Int values from the settings AudioStatus. customBackPressExec, stopMedia and the
     * toggle methods all branch on this value.
     */
    private val _audioStatus = MutableLiveData(AudioStatus.NotRecording.value)
    /**
     * Kept apart from _audioStatus because seeking and the rotation snapshot need to know whether
     * playback was running before a pause.
     */
    private val isPlaying = MutableLiveData(false)
    /**
     * Starts with an INITIAL event, so observers get a value before any back action is posted.
     */
    private val _backPopStackInvoke = MutableLiveData(Event(BackActionEnum.INITIAL))
    val selectedGreetingData: LiveData<Greetings?> =
        selectedGreeting.value?.let { greetingsManager.getGreetingByIdFlow(it.id).asLiveData() }
            ?: _selectedGreeting

    private val _chronometerTimer = MutableLiveData(0L)
    private val _chronometerRunning = MutableLiveData(false)
    val snackBarState = MutableSharedFlow<SnackbarState>()
    private val _canStopStartRecording = MutableLiveData(true)

    /**
     * The existing comment explains the cancel; this block must come after repeatJob is declared.
     */
    init {
        // Start with a cancelled job so the first playback launches a fresh progress job
        repeatJob.cancel()
    }

    /**
     * Stays null until saveAudioStatusForRotation runs. playDownloadedAudio treats null the same
     * as false.
     */
    var isVMPlayingOnRotation: Boolean? = null
    var isDeleteInProgress = false
    /**
     * True when the screen shows a greeting that is already stored. Playback then requires the
     * Downloaded status, playRecording counts the played metrics, and a reset after deletion
     * clears it.
     */
    var isGreetingExist = false
    var isScreenReaderActive = false

    /**
     * The setter notifies bound views on every change. uploadGreetingAsync sets it to true, and
     * each upload result branch sets it back to false.
     */
    var isLoading = false
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * The value is in seconds, which is why callers convert it with toDuration(SECONDS) before
     * passing milliseconds to the chronometer.
     */
    fun getGreetingMaxDuration() = mediaRecordManager.getGreetingMaxDuration(greetingType)


    fun getEditGreetingName(selectedGreeting: Greetings): String {
        return selectedGreeting.name
    }

    /**
     * Runs on the IO dispatcher and so posts the result. When the repository returns null, nothing
     * is posted and the previous selection stays.
     */
    fun getGreetingDetails(resourceUri: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val greeting = repository.getGreetingByRemoteId(resourceUri)
            greeting?.let {
                Timber.tag("RecordNewGreetingViewModel").d("Existing Greeting", Jargs.string("it.name", it.name))
                _selectedGreeting.postValue(it)
            }
        }

    }

    /**
     * Shows progress, then sets processingGreetingRequest on Main and suspends until the first
     * msisdn value arrives before calling the API. On success it reads the greeting back by id, so
     * observers get the stored renamed copy. On error the snackbar's retry action calls this
     * method again with the same arguments. Statuses other than the three listed are ignored.
     */
    fun renameGreetingByID(greetings: Greetings, newTitle: String) {
        viewModelScope.launch {
            _showProgress.postValue(true)
            withContext(Main) {
                processingGreetingRequest.value = true
            }
            val renameApiResult = greetingsManager.renameGreeting(prefs.msisdn.first(), greetings, newTitle)
            withContext(Main) {
                processingGreetingRequest.value = false
            }

            when (renameApiResult.status) {
                ApiResult.Status.SUCCESS -> {
                    metricOperations.incrementMetricCounter("greeting.title.rename")
                    Timber.tag("RecordNewGreetingViewModel").d("Greeting Renamed Successfully!")
                    greetingsManager.getGreetingById(greetings.id)?.let {
                        greetingItemRenamed.postValue(it)
                    }
                    _showProgress.postValue(false)
                }

                ApiResult.Status.ERROR -> {
                    _showProgress.postValue(false)
                    Timber.tag("RecordNewGreetingViewModel")
                        .e("RenameGreeting error", Jargs.string("renameApiResult.message", renameApiResult.message))
                    snackBarState.emit(SnackbarState(R.string.greeting_not_saved, R.string.try_again, action = {
                        renameGreetingByID(greetings, newTitle)
                    }))
                }

                ApiResult.Status.NoNetworkConnection -> {
                    Timber.tag("RecordNewGreetingViewModel").d("RenameGreeting: No Network Connection")
                    _showProgress.postValue(false)
                    snackBarState.emit(SnackbarState(R.string.no_internet_connection_message, R.string.dismiss, {}))
                }

                else -> Unit
            }
        }
    }

    /**
     * Compares by equals and skips equal values. The value is posted, so it only becomes visible
     * after the main thread runs.
     */
    fun setSelectedGreeting(greeting: Greetings) {
        if (selectedGreeting.value != greeting) {
            _selectedGreeting.postValue(greeting)
        }
    }

    /**
     * Switches to Main because it writes LiveData with .value and touches the player and
     * chronometer. The chronometer is reset to zero with the maximum in milliseconds, for example
     * 30 seconds becomes 30000.
     */
    internal suspend fun resetRecordScreenAfterDeletion() {
        withContext(Main) {
            //Reset record show view
            _recordingRecordStopVisible.value = true
            _recordingPlayPauseVisible.value = false
            // The isInitialized check is needed because reading an unassigned lateinit property
            // throws. The player is stopped only if it is actually playing.
            if (this@RecordNewGreetingViewModel::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
                mediaPlayer.stop()
                mediaPlayer.reset()
                repeatJob.cancel()
            }
            //reset chronometer
            val maxDuration = mediaRecordManager.getGreetingMaxDuration(greetingType).toDuration(DurationUnit.SECONDS)
                .toInt(DurationUnit.MILLISECONDS)
            startChronometer?.invoke(0L, maxDuration, true)

            //reset player
            _audioStatus.value = AudioStatus.NotRecording.value
            isGreetingExist = false
        }
    }

    /**
     * Runs from the completion listener. Cancelling repeatJob ends the polling loop and lets the
     * next playRecording start a fresh one.
     */
    private fun resetAudioPlayer() {
        _recordNewGreetingSeekbarPosition.value = 0
        isPlaying.value = false
        _audioStatus.value = AudioStatus.RecordingStopped.value
        repeatJob.cancel()
    }

    /**
     * The order matters: the chronometer stops first, then the recorder finishes the file, and
     * only then does prepareMediaPlayer read filePath. The logged size uses integer division, so
     * 5000 bytes shows as 4 KB. Only IllegalArgumentException is caught.
     */
    fun stopRecording() {
        try {
            Timber.tag("RecordNewGreetingViewModel").d("Stopping greetings recording")
            _recordNewGreetingSeekbarPosition.value = 0
            stopChronometer?.invoke(false)
            mediaRecordManager.stopRecording()
            prepareMediaPlayer()
            Timber.tag("RecordNewGreetingViewModel").d(
                "Greetings saved",
                Jargs.string("tempFilePath", filePath),
                Jargs.string("fileSize", "${File(filePath).length() / 1024}" + " KB")
            )
        } catch (e: IllegalArgumentException) {
            Timber.tag("RecordNewGreetingViewModel").e(e)
        }
    }

    /**
     * An empty path returns false and skips the screen reset. A path with no file also returns
     * false but still resets the screen. The result of delete() is ignored, so true only means the
     * file existed.
     */
    suspend fun deleteGreetingLocal(fileToDeletePath: String): Boolean = withContext(Dispatchers.IO) {
        var status: Boolean = false
        if (fileToDeletePath.isNotEmpty()) {
            val fileToDelete = File(fileToDeletePath)
            if (fileToDelete.exists()) {
                fileToDelete.delete()
                Timber.tag("RecordNewGreetingViewModel").d("deleteGreeting ")
                status = true
            } else {
                Timber.tag("RecordNewGreetingViewModel").d("File does not exist. ")
                status = false
            }
            resetRecordScreenAfterDeletion()
        }
        return@withContext status
    }

    /**
     * An existing player is stopped and reset back to idle so that setDataSource is allowed again,
     * and a new player is created only on the first call. The completion listener is registered
     * again on every call.
     */
    fun prepareMediaPlayer() {
        if (this::mediaPlayer.isInitialized) {
            mediaPlayer.stop()
            mediaPlayer.reset()
        } else {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer.setOnCompletionListener {
            resetAudioPlayer()
            // Rewinds after completion so the next play starts from the beginning.
            // resetAudioPlayer has already set the status to RecordingStopped.
            mediaPlayer.seekTo(0)
            stopChronometer?.invoke(true)
        }
        // Prepare failures are counted and logged, but the method carries on and still updates the
        // chronometer and the buttons from whatever state the player reports.
        try {
            mediaPlayer.setDataSource(filePath)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            metricOperations.incrementMetricCounter("greetings.playbackError")
            Timber.tag("RecordNewGreetingViewModel").e("prepareMediaPlayer", Jargs.exception("Exception", e))
        }
        // Shows the prepared clip's position and length before playback starts, and switches the
        // buttons from record/stop to play/pause.
        startChronometer?.invoke(mediaPlayer.currentPosition.toLong(), mediaPlayer.duration, true)
        _audioStatus.value = AudioStatus.RecordingStopped.value
        _recordingRecordStopVisible.value = false
        _recordingPlayPauseVisible.value = true

        Timber.tag("RecordNewGreetingViewModel")
            .v("mediaPlayer state", Jargs.int("mediaPlayer.duration", mediaPlayer.duration))
    }

    /**
     * Refreshes the chronometer from the player's actual position after the seek, not from the
     * requested one.
     */
    fun setAudioCurrentPosition(seekPosition: Int) {
        mediaPlayer.seekTo(seekPosition)
        startChronometer?.invoke(mediaPlayer.currentPosition.toLong(), mediaPlayer.duration, true)
    }

    fun setChronometerControls(
        startTimer: ((start: Long?, max: Int, save: Boolean) -> Unit)?, stopTimer: ((save: Boolean) -> Unit)?
    ) {
        startChronometer = startTimer
        stopChronometer = stopTimer
    }

    /**
     * Any status other than Recording starts a new recording, including after a playback, and that
     * recording overwrites the same temp file.
     */
    fun setRecordingStatus() {
        if (_audioStatus.value != AudioStatus.Recording.value) {
            startRecording()
        } else {
            //Stop method will also prepare the media player as well
            stopRecording()
        }
    }

    /**
     * For a stored greeting, playback is blocked until its data-layer audio status (a different
     * AudioStatus type) reads Downloaded. Nothing happens until the player exists.
     */
    fun setPlayPauseStatus() {
        if (isGreetingExist && selectedGreeting.value?.audioStatus != com.valsaro.visualvoicemail.data.AudioStatus.Downloaded.value) {
            return
        }
        if (this::mediaPlayer.isInitialized) {
            if (_audioStatus.value != AudioStatus.Playing.value) {
                playRecording()
            } else {
                pauseRecording()
            }
        }
    }

    /**
     * Sets AudioStopped rather than Playing, so the next toggle resumes from the paused position.
     * repeatJob keeps running, but it posts nothing while the player is paused.
     */
    private fun pauseRecording() {
        /*Stop method will pause the media player if player get paused when clicked play button*/
        _audioStatus.value = AudioStatus.AudioStopped.value
        isPlaying.value = false
        mediaPlayer.pause()
        stopChronometer?.invoke(false)
        Timber.tag("RecordNewGreetingViewModel").d("pauseRecording")
    }

    /**
     * Sets the seek bar maximum and the per-bar scale from the prepared duration, records the
     * duration metric, then starts the player and the chronometer from the current position.
     */
    private fun playRecording() {
        _audioStatus.value = AudioStatus.Playing.value
        isPlaying.value = true
        val duration = mediaPlayer.duration
        _recordNewGreetingSeekbarMax.value = duration
        // calculate each part size
        progressBarScale = mediaPlayer.duration / barsCount

        Timber.tag("RecordNewGreetingViewModel").v("playRecording-duration", Jargs.int("duration", duration))
        metricOperations.setMetricTimer("greetings.audioduration", duration.toDuration(DurationUnit.MILLISECONDS))

        mediaPlayer.start()
        metricOperations.incrementMetricCounter("greetings.detail.play")
        var startTime = mediaPlayer.currentPosition.toLong()
        startChronometer?.invoke(startTime, duration, false)

        // Played metrics are counted only for stored greetings, with Name-type greetings kept
        // apart from all other types.
        if (isGreetingExist) {
            val playedMetricName = if (greetingType == GreetingType.Name.value) "greetings.name.played" else "greetings.personal.played"
            metricOperations.incrementMetricCounter(playedMetricName)
        }
        if (repeatJob.isCancelled) {
            repeatJob = playRecordedGreetingJob(duration)
        }
    }

    /**
     * Polls once a second until the job is cancelled. The position is posted only while the player
     * is playing and before the end, so after a pause or at the end the seek bar keeps its last
     * value.
     */
    private fun playRecordedGreetingJob(duration: Int): Job = viewModelScope.launch {
        while (isActive) {
            val currentPosition = mediaPlayer.currentPosition
            Timber.tag("RecordNewGreetingViewModel")
                .d("playRecording-currentPosition", Jargs.int("currentPosition", currentPosition))
            if (mediaPlayer.isPlaying && currentPosition < duration) {
                val timeElapsed = mediaPlayer.currentPosition
                _recordNewGreetingSeekbarPosition.postValue(timeElapsed)
                Timber.tag("RecordNewGreetingViewModel")
                    .d("playRecording-currentPosition", Jargs.int("currentPosition", timeElapsed))
            }
            delay(1000)
        }
    }

    /**
     * Pauses the player and the timer while the user drags the seek bar. isPlaying stays true,
     * which tells doneSeeking to resume.
     */
    fun currentlySeeking() {
        if (isPlaying.value == true) {
            stopChronometer?.invoke(false)
            mediaPlayer.pause()
        }
    }

    /**
     * Resumes only if playback was running when seeking began, and restarts the chronometer from
     * the new position.
     */
    fun doneSeeking() {
        if (isPlaying.value == true) {
            mediaPlayer.start()
            startChronometer?.invoke(mediaPlayer.currentPosition.toLong(), mediaPlayer.duration, false)
        }
    }

    /**
     * Creates the storage directory if it is missing and always records to the same file name, so
     * each take replaces the last. When the maximum duration is reached, the recorder's callback
     * calls stopRecording. If the recorder throws IllegalArgumentException, the status and buttons
     * stay unchanged.
     */
    fun startRecording() {
        viewModelScope.launch {
            try {
                Timber.tag("RecordNewGreetingViewModel").d("Starting greetings recording")
                val path = FileUtil.getFullPathTraditionalStorage(app, false)
                if (!path.exists()) {
                    path.mkdir()
                }
                val tempFile = File(path, "Greeting.amr")
                filePath = tempFile.absolutePath
                mediaRecordManager.startRecording(filePath, greetingType, isScreenReaderActive, onRecordMaxDurationReached = {
                    stopRecording()
                })
                val maxDuration = mediaRecordManager.getGreetingMaxDuration(greetingType).toDuration(DurationUnit.SECONDS)
                    .toInt(DurationUnit.MILLISECONDS)
                startChronometer?.invoke(null, maxDuration, false)
                _audioStatus.value = AudioStatus.Recording.value
                _recordingRecordStopVisible.value = true
                _recordingPlayPauseVisible.value = false
            } catch (e: IllegalArgumentException) {
                Timber.tag("RecordNewGreetingViewModel").e(e)
            }
        }
    }

    fun uploadGreetingAsync(newFilePath: String, type: String, fileName: String) {
        viewModelScope.launch {
            isLoading = true
            uploadGreeting(newFilePath, type, fileName)
        }
    }

    /**
     * Reads the length from mediaPlayer and truncates it to whole seconds, so 12999 ms uploads as
     * 12. measureTimeElapsed times the call under greetings.save.
     */
    private suspend fun uploadGreeting(newFilePath: String, type: String, fileName: String) {
        _showProgress.postValue(true)
        val fileToUpload = File(newFilePath)
        val duration = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.duration.toLong())
        Timber.tag("RecordNewGreetingViewModel").d(
            "Upload Params:",
            Jargs.string("fileName", fileName),
            Jargs.string("filePath", fileToUpload.absolutePath),
            Jargs.long("duration", duration)
        )

        processingGreetingRequest.postValue(true)
        val apiResult = metricOperations.measureTimeElapsed("greetings.save", {
            greetingsManager.uploadGreeting(
                prefs.msisdn.first(), fileName, type, duration.toInt(), RecordNewGreetingFragment.GreetingFlag.Default.value, fileToUpload
            )
        })

        // isUploadSuccess uses 0 for the initial state, 1 for success and 2 for error.
        when (apiResult.status) {
            ApiResult.Status.SUCCESS -> {
                _isUploadSuccess.postValue(1)
                isLoading = false
                _showProgress.postValue(false)
            }

            ApiResult.Status.ERROR -> {
                Timber.tag("uploadGreeting").e("uploadGreeting error", Jargs.string("apiResult.message", apiResult.message))
                _isUploadSuccess.postValue(2)
                isLoading = false
                _showProgress.postValue(false)
            }

            // No connection leaves _isUploadSuccess at its previous value and shows a snackbar
            // instead.
            ApiResult.Status.NoNetworkConnection -> {
                Timber.tag("RecordNewGreetingViewModel").d("uploadGreeting: No Network Connection")
                isLoading = false
                _showProgress.postValue(false)
                snackBarState.emit(SnackbarState(R.string.no_internet_connection_message, R.string.dismiss, {}))
            }
        }
        // Cleared after every status, including ones no branch handles.
        processingGreetingRequest.postValue(false)
    }

    val navigateToStorageError: LiveData<Event<Boolean>>
        get() = _navigateToStorageError

    val greetingsList: LiveData<List<Greetings>>
        get() = _greetingsList

    val audioStatus: LiveData<Int>
        get() = _audioStatus

    val recordNewGreetingSeekbarMax: LiveData<Int>
        get() = _recordNewGreetingSeekbarMax

    val recordNewGreetingSeekbarPosition: LiveData<Int>
        get() = _recordNewGreetingSeekbarPosition

    val backPopStackInvoke: LiveData<Event<BackActionEnum>>
        get() = _backPopStackInvoke

    val isUploadSuccess: LiveData<Int>
        get() = _isUploadSuccess

    fun setShowProgress(showProgress: Boolean) {
        this._showProgress.value = showProgress
    }

    /**
     * Runs on IO. On success the returned greeting is posted, which lets setPlayPauseStatus see
     * the Downloaded status. Errors and no-network results leave state unchanged.
     */
    fun downloadAudioPayload(greeting: Greetings) {
        viewModelScope.launch(Dispatchers.IO) {
            val apiResult = greetingsManager.downloadGreetingAudioPayload(greeting)
            when (apiResult.status) {
                ApiResult.Status.SUCCESS -> {
                    apiResult.data?.let {
                        _selectedGreeting.postValue(it)
                    }
                }

                ApiResult.Status.ERROR -> {}
                ApiResult.Status.NoNetworkConnection -> {}
            }
        }
    }

    val showProgress: LiveData<Boolean>
        get() = _showProgress

    /**
     * The timer value and running flag live in the ViewModel, so they outlive the fragment's view
     * across configuration changes.
     */
    fun setChronometerTimer(timer: Long) {
        _chronometerTimer.value = timer
    }

    fun startChronometer() {
        _chronometerRunning.value = true
    }

    fun stopChronometer() {
        _chronometerRunning.value = false
    }

    val chronometerTimer: LiveData<Long>
        get() = _chronometerTimer

    val chronometerRunning: LiveData<Boolean>
        get() = _chronometerRunning

    fun setCanStopStartRecording(canStop: Boolean) {
        _canStopStartRecording.value = canStop
    }

    val canStopStartRecording: LiveData<Boolean>
        get() = _canStopStartRecording

    val recordingRecordStopVisible: LiveData<Boolean>
        get() = _recordingRecordStopVisible

    val recordingPlayPauseVisible: LiveData<Boolean>
        get() = _recordingPlayPauseVisible

    /**
     * If nothing was playing at rotation, the player is prepared again from the start. Otherwise
     * the toggle resumes playback, since pauseStopMediaPlayer left the status as something other
     * than Playing.
     */
    fun playDownloadedAudio() {
        if (isVMPlayingOnRotation == null || isVMPlayingOnRotation == false) {
            prepareMediaPlayer()
        } else {
            setPlayPauseStatus()
        }
    }

    /**
     * Acts only while the status reads Recording. setPlayPauseStatus then treats the status as not
     * playing and starts playback if a player exists.
     */
    fun playRecordedAudioAfterRotation() {
        if (_audioStatus.value == AudioStatus.Recording.value) {
            setPlayPauseStatus()
        }
    }

    /**
     * Pauses without changing isPlaying or the chronometer, so saveAudioStatusForRotation can
     * still record that playback was running.
     */
    fun pauseStopMediaPlayer() {
        if (this::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            _audioStatus.value = AudioStatus.RecordingStopped.value
        }
    }

    fun saveAudioStatusForRotation() {
        isVMPlayingOnRotation = isPlaying.value
    }

    val selectedGreeting: LiveData<Greetings?>
        get() = _selectedGreeting


    /**
     * Uses exact equality, so only the exact count triggers. A Name greeting at 11 returns false,
     * and every other type is checked against 180.
     */
    fun isGreetingRecordLimitReached(selectedGreetingType: String, recordingDuration: Int): Boolean {
        return when (selectedGreetingType) {
            GreetingType.Name.value -> recordingDuration == 10
            else -> recordingDuration == 180
        }
    }

    fun showSnackBar(messageResId: Int) {
        viewModelScope.launch {
            snackBarState.emit(SnackbarState(messageResId, R.string.dismiss, {}))
        }
    }

    /**
     * Personal greetings leave the screen. Every other type stays and resets the recorder, which
     * is launched because the reset suspends.
     */
    fun popBackOrResetRecordScreen() {
        _showProgress.postValue(false)
        isDeleteInProgress = false
        if(greetingType == GreetingType.Personal.value) {
            _backPopStackInvoke.postValue(Event(BackActionEnum.POP_BACK_STACK))
        }else{
            viewModelScope.launch {  resetRecordScreenAfterDeletion() }
        }
    }

    /**
     * Media is stopped first, so a recording in progress is finalized before the status is
     * checked. If nothing has been recorded yet or a stored greeting is shown, the screen pops.
     * Otherwise a new unsaved recording exists and a dismiss-dialog event is posted, but only if
     * no progress indicator is showing.
     */
    fun customBackPressExec() {
        stopMedia()
        when {
            audioStatus.value == AudioStatus.NotRecording.value || isGreetingExist -> {
                _backPopStackInvoke.postValue(Event(BackActionEnum.POP_BACK_STACK))
            }

            audioStatus.value != AudioStatus.NotRecording.value -> {
                if (showProgress.value != true) {
                    _backPopStackInvoke.postValue(Event(BackActionEnum.DISMISS_DIALOG))
                }
            }

            else -> {
                _backPopStackInvoke.postValue(Event(BackActionEnum.POP_BACK_STACK))
            }
        }
    }

    /** Stops an ongoing recording or pauses an ongoing playback. **/
    fun stopMedia() {
        // stopRecording ends by preparing the player and setting RecordingStopped, so at most one
        // of these two branches runs.
        if (_audioStatus.value == AudioStatus.Recording.value) {
            stopRecording()
        }
        if (_audioStatus.value == AudioStatus.Playing.value) {
            pauseRecording()
        }
    }

    /**
     * Releases the native player when the ViewModel is cleared. viewModelScope is cancelled at the
     * same point, which ends the polling loop.
     */
    override fun onCleared() {
        if (this::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
        super.onCleared()
    }
}
