/*
 * Runs the screen where a user records, plays back, names, saves or deletes a voicemail greeting,
 * either a name greeting or a personal one. The fragment mostly mirrors LiveData from
 * RecordNewGreetingViewModel onto the views: the audio status observer switches buttons, labels
 * and visible panels for each recording or playback state, while user taps are passed back to the
 * view model. The view model starts and stops the on-screen chronometer through callbacks
 * registered in setupChronometer and cleared in onDestroyView, so it never touches views that no
 * longer exist. Saving a personal greeting goes through a naming dialog whose answer returns as a
 * fragment result, then ends in an upload whose result pops back with a flag for the previous
 * screen. Deletion progress and status come from the shared GreetingsViewModel, and the
 * connectivity flag from MainViewModel gates the save, rename and delete controls.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.AudioType
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.audio.AudioProgressBarController
import com.valsaro.visualvoicemail.audio.BluetoothAndAudioController
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.databinding.FragmentRecordNewGreetingBinding
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.observer.EventObserver
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.viewmodel.BackActionEnum
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel
import java.io.File
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordNewGreetingFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var _binding: FragmentRecordNewGreetingBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so every view shortcut below is
     * only safe to use while the view exists.
     */
    internal val binding get() = _binding!!
    private val audioRecordView get() = binding.audioRecordView
    private val audioRecorderBackground get() = binding.audioRecorderBackground
    private val changeGreetingName get() = binding.changeGreetingName
    private val chronometer get() = binding.chronometer
    private val greetingPlayAudioSeekbar get() = binding.greetingPlayAudioSeekbar
    private val greetingVectorMaster get() = binding.greetingVectorMaster
    private val imagePlayPauseRecording get() = binding.imagePlayPauseRecording
    private val imageStartStopRecording get() = binding.imageStartStopRecording
    private val imageTrash get() = binding.imageTrash
    private val microphonePermissionAlertLayout get() = binding.microphonePermissionAlertLayout
    private val microphonePermissionSettingsText get() = binding.microphonePermissionSettingsText
    private val recordGreetingAppBar get() = binding.recordGreetingAppBar
    private val recordingCountDesc get() = binding.recordingCountDesc
    private val rootView get() = binding.recordGreetingsCoordinatorRootView
    private val textRecording get() = binding.textRecording

    /**
     * Scoped to this fragment through Koin, so recording state survives rotation but not leaving
     * the screen.
     */
    internal val viewModel: RecordNewGreetingViewModel by viewModel()
    /**
     * Shared with the activity, which lets this screen observe deletion progress and status that
     * GreetingsViewModel publishes.
     */
    internal val greetingViewModel: GreetingsViewModel by sharedViewModel()
    private val bluetoothAndAudioController: BluetoothAndAudioController by inject()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val mApplication: Application by inject()

    /**
     * Save dialog whose buttons updateGreetingSaveButton toggles; it is dismissed once an upload
     * succeeds.
     */
    var dialog: Dialog? = null
    /**
     * Name of the selected greeting, shown as the title and passed to the rename dialog; empty
     * until selectedGreeting emits.
     */
    private var greetingFileName = ""
    /**
     * Non-null only after selectedGreeting emits; savePersonalGreeting uses it to choose renaming
     * over uploading a new file.
     */
    private var selectedGreetingObject: Greetings? = null
    private var isChronometerRunning = false

    /**
     * Keys shared with the dialogs and navigation destinations that exchange results with this
     * fragment.
     */
    companion object {
        const val DIALOG_NAME = "DIALOG_NAME"
        const val GREETING_PERSONAL_SAVE_REQ = "GREETING_PERSONAL_SAVE_REQ"
        /**
         * Delay in milliseconds before onPause stops media, giving a quick resume time to cancel
         * the stop.
         */
        const val MIN_WAIT_TIME_TO_FINISH_MEDIA_PLAYER_START = 1000L
        const val GREETING_REQ_KEY = "GREETING_REQ_KEY"
        const val SAVE_GREETING = "SAVE_GREETING"
        const val GREETING_NAME = "GREETING_NAME"
        const val PLAYING_ON_ROTATION = "PLAYING_ON_ROTATION"

        /**
         * Elapsed recording time in millis after which recording may be stopped.
         */
        const val MINIMAL_RECORDING_DURATION = 1000L
    }

    /**
     * Each constant carries a fixed string in value.
     */
    enum class GreetingFlag(val value: String) {
        Default("CNS-Greeting-On"),
        Seen("Seen")
    }

    /**
     * Reads navigation arguments before any view exists; greeting_type is mandatory and a missing
     * one throws on the non-null assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Argument keys are string resources, so the sender must use the same resource names.
        viewModel.isGreetingExist = requireArguments().getBoolean(getString(R.string.isGreetingExist))
        Timber.tag("RecordNewGreetingFragment").d("isGreetingExist - ${viewModel.isGreetingExist}")
        val greetingType = requireArguments().getString(getString(R.string.greeting_type))!!
        viewModel.greetingType = greetingType

        // Only an existing greeting has a resource URI, and loading its details triggers the
        // selectedGreetingData flow that downloads or plays its audio.
        if (viewModel.isGreetingExist) {
            val resourceURI = requireArguments().getString("resourceUri").toString()
            viewModel.resourceUri = resourceURI
            viewModel.getGreetingDetails(viewModel.resourceUri)
        }
        (activity as ComponentActivity?)?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {

                // Registered with this fragment as lifecycle owner, so it is removed automatically
                // when the fragment is destroyed.
                override fun handleOnBackPressed() {
                    if (viewModel.showProgress.value == true) {
                        if (viewModel.isDeleteInProgress)
                            viewModel.showSnackBar(R.string.delete_in_progress)
                        else
                            viewModel.showSnackBar(R.string.save_in_progress)
                    }
                    // Runs even when a save or delete is in progress; the snackbar only informs,
                    // and customBackPressExec decides what happens.
                    viewModel.customBackPressExec()
                }
            }
        )

        // Result from the confirmation dialog; for a name greeting it uploads the recording at
        // once, for a personal one it saves under the name the dialog sent.
        setFragmentResultListener(GREETING_REQ_KEY) { _, bundle ->
            val saveGreetingType = bundle.getString(SAVE_GREETING)
            Timber.tag("RecordNewGreetingFragment")
                .d("fragmentResultListener bundle args", Jargs.string("saveGreetingType", saveGreetingType))
            // Any other value of SAVE_GREETING, including a missing one, is ignored.
            if (saveGreetingType == GreetingType.Name.value) {
                viewModel.uploadGreetingAsync(viewModel.filePath, GreetingType.Name.value, viewModel.fileName)
            } else if (saveGreetingType == GreetingType.Personal.value) {
                // The dialog must include GREETING_NAME for a personal save, or this assertion
                // throws.
                val greetingName = bundle.getString(GREETING_NAME)!!
                savePersonalGreeting(greetingName)
            }
        }

        // Reacts to results sent back by a dialog fragment
        setFragmentResultListener(GREETING_PERSONAL_SAVE_REQ) { _, bundle ->
            val passedArg = bundle.getString(DIALOG_NAME)
            // Logs the dialog name the result carries.
            Timber.tag("RecordNewGreetingFragment").d("fragmentResultListener bundle args", Jargs.string(DIALOG_NAME, passedArg))

            // Only SAVE_DIALOG opens the naming dialog, in new-name mode; other dialog names are
            // ignored.
            if (passedArg == BackActionEnum.SAVE_DIALOG.name) {
                dialogSavePersonalGreeting(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Data binding gets the view model and the view lifecycle owner so layout expressions
        // follow LiveData only while the view exists.
        _binding = FragmentRecordNewGreetingBinding.inflate(inflater, container, false)
        binding.recordNewGreetingViewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Restores whether audio was playing before rotation; a bundle without the key yields
        // false from getBoolean.
        savedInstanceState?.let {
            viewModel.isVMPlayingOnRotation = savedInstanceState.getBoolean(PLAYING_ON_ROTATION)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpComponents()
        setUpObserver()
        setUpAccessibility()
    }

    /**
     * Detaches the chronometer callbacks before dropping the binding, so the view model cannot
     * start or stop a chronometer of a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.setChronometerControls(
            startTimer = null,
            stopTimer = null
        )
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("RecordNewGreetingFragment").d("onPause")
        // Cancels a stop still pending from an earlier pause so only one delayed stop exists at a
        // time.
        if (stopMediaJob?.isActive == true) {
            stopMediaJob?.cancel(null)
        }
        // Records whether audio is playing so onResume and onSaveInstanceState can resume it after
        // rotation.
        viewModel.saveAudioStatusForRotation()
        // Media is stopped only after a short delay, so a quick resume can cancel it
        stopMediaJob = lifecycleScope.launch {
            // For example, a pause followed by onResume within 1000 ms cancels this job and
            // playback keeps going; after that the media is stopped.
            delay(MIN_WAIT_TIME_TO_FINISH_MEDIA_PLAYER_START)
            viewModel.stopMedia()
        }

    }

    /**
     * Cancels the delayed stop set in onPause, resumes playback interrupted by rotation, and
     * refreshes the microphone UI in case permission was granted meanwhile in system settings.
     */
    override fun onResume() {
        Timber.tag("RecordNewGreetingFragment").d("onResume")
        super.onResume()
        if (stopMediaJob?.isActive == true) {
            stopMediaJob?.cancel()
        }

        // A null flag means no status was saved, so nothing is resumed; false also leaves playback
        // stopped.
        val vmPlayingOnRotation = viewModel.isVMPlayingOnRotation
        if (vmPlayingOnRotation != null) {
            if (vmPlayingOnRotation)
                viewModel.playRecordedAudioAfterRotation()
        }

        // Re-checks the permission each resume because the user may have granted it through the
        // settings link in the alert layout.
        if (ContextCompat.checkSelfPermission(
                mApplication,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Keeps the stop icon while a recording runs and only restores the record icon
            // otherwise.
            if (viewModel.audioStatus.value != AudioStatus.Recording.value) {
                imageStartStopRecording.setImageResource(R.drawable.ic_onstate_record)
            }
            microphonePermissionAlertLayout.visibility = View.GONE
        }
    }

    /**
     * Writes the playing flag only when the view model has one; when none is written, restoring it
     * in onCreateView yields false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val vmPlayingOnRotation = viewModel.isVMPlayingOnRotation
        if (vmPlayingOnRotation != null) {
            outState.putBoolean(PLAYING_ON_ROTATION, vmPlayingOnRotation)
        }
    }

    /**
     * Wires every click, seek and tick listener; setupChronometer runs first so the view model has
     * its chronometer callbacks before any observer fires.
     */
    private fun setUpComponents() {
        setupChronometer()
        setUpRecordScreen()

        // Mirrors the system back callback so both back paths behave the same.
        recordGreetingAppBar.setNavigationOnClickListener {
            if (viewModel.showProgress.value == true) {
                if (viewModel.isDeleteInProgress)
                    viewModel.showSnackBar(R.string.delete_in_progress)
                else
                    viewModel.showSnackBar(R.string.save_in_progress)
            }

            viewModel.customBackPressExec()
        }

        // Opens the naming dialog in rename mode, prefilled with the current greeting name.
        changeGreetingName.setOnClickListener {
            dialogSavePersonalGreeting(false)
        }

        // Save action: an active recording is stopped and playback paused before uploading or
        // naming, so the saved file is complete.
        recordGreetingAppBar.toolbar.setOnMenuItemClickListener {
            if (viewModel.audioStatus.value == AudioStatus.Recording.value) {
                viewModel.stopRecording()
            }
            viewModel.pauseStopMediaPlayer()
            // Returns true when the click was handled; an unknown greeting type falls through to
            // false and nothing is saved.
            when (viewModel.greetingType) {
                GreetingType.Name.value -> {
                    viewModel.uploadGreetingAsync(viewModel.filePath, GreetingType.Name.value, viewModel.fileName)
                    true
                }
                GreetingType.Personal.value -> {
                    dialogSavePersonalGreeting(true)
                    true
                }
                else -> false
            }
        }

        //Set SeekBar functionality while playing
        greetingPlayAudioSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Converts the seek position to seconds to colour the waveform up to that point, and
            // only seeks the player when the change came from the user.
            override fun onProgressChanged(seekBar: SeekBar, progressConvertedToInt: Int, fromUser: Boolean) {
                // Position 0 maps to 0; any other position is divided by progressBarScale and has
                // 1 added, so the first moment of playback already colours one second.
                val progressBarConvertedToSeconds = if (progressConvertedToInt != 0) (progressConvertedToInt / viewModel.progressBarScale) + 1 else 0
                if (progressBarConvertedToSeconds > 0)
                    greetingVectorMaster.contentDescription = getString(R.string.recording_progress)
                val backgroundColor = resources.getColor(R.color.colorPrimary, null)
                AudioProgressBarController.setSeekBarProgressColor(progressBarConvertedToSeconds, greetingVectorMaster, backgroundColor)

                // Programmatic updates only recolour; user drags also move the player and mark the
                // selected position.
                if (fromUser) {
                    viewModel.setAudioCurrentPosition(progressConvertedToInt)
                    AudioProgressBarController.setSeekBarProgressColorToSelectedPosition(progressBarConvertedToSeconds, greetingVectorMaster, backgroundColor)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                viewModel.currentlySeeking()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewModel.doneSeeking()
            }
        })

        // Playback is paused before deletion so the player does not hold the audio while it is
        // removed.
        imageTrash.setOnClickListener {
            viewModel.pauseStopMediaPlayer()
            // Deletion is a suspend call, so it runs in lifecycleScope and is cancelled if the
            // fragment is destroyed.
            lifecycleScope.launch {
                deleteSelectedGreeting()
            }
        }

        // Keeps the accessibility description and the elapsed time in sync on each tick
        chronometer.setOnChronometerTickListener { chrono ->
            val mill = SystemClock.elapsedRealtime() - chrono.base
            // The tick text has the form set by startChronometer, which
            // getAccessibilityDescription parses into minutes and seconds.
            AccessibilityUtil.setContentDescription(chrono, getAccessibilityDescription(chrono.text))
            viewModel.setChronometerTimer(mill)
        }

        // Opens this app's system settings page so a user who denied the microphone permission can
        // grant it; onResume then hides the alert.
        microphonePermissionSettingsText.setOnClickListener {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", requireActivity().packageName, null)
            }
            startActivity(intent)
        }

        // Initial state: delete is enabled only for an existing greeting; the connectivity
        // observer updates it later.
        changeDeleteIconState(true)
    }

    /**
     * Gives the record button a spoken action label and strips roles from decorative views so
     * screen readers announce only what the user can act on.
     */
    private fun setUpAccessibility() {
        val startRecording = getString(R.string.start_recording)
        AccessibilityUtil.setActionClickDescription(imageStartStopRecording, startRecording)
        AccessibilityUtil.removeRole(audioRecorderBackground)
        AccessibilityUtil.setActionClickDescription(binding.greetingsDetailsProgressBar, null)
    }

    /**
     * Any greeting type other than the name type gets the personal greeting texts.
     */
    private fun setUpRecordScreen() {
        if (viewModel.greetingType == GreetingType.Name.value) {
            recordingCountDesc.text = resources.getString(R.string.record_your_name_to_add_to_the_system_voicemail_greeting)
            recordGreetingAppBar.setTitle(resources.getString(R.string.nameGreeting))
            recordGreetingAppBar.setContentDescription(R.string.nameGreeting)
        } else {
            recordingCountDesc.text = resources.getString(R.string.record_your_personal_greeting_greeting_can_be_up_to_3_minutes_in_length)
            recordGreetingAppBar.setTitle(resources.getString(R.string.personalGreeting))
            recordGreetingAppBar.setContentDescription(R.string.personalGreeting)
        }
    }

    /**
     * Toggles the four recording panels together so exactly the chosen combination is visible for
     * each audio state.
     */
    private fun showHideRecordingViews(isSeekbarVisible: Boolean, isVectorMasterVisible: Boolean, isRecordViewVisible: Boolean, isRecBackgroundVisible: Boolean) {
        greetingPlayAudioSeekbar.visibility = if (isSeekbarVisible) View.VISIBLE else View.GONE
        greetingVectorMaster.visibility = if (isVectorMasterVisible) View.VISIBLE else View.GONE
        if (isRecordViewVisible) {
            audioRecordView.visibility = View.VISIBLE
            // The equalizer animation is loaded again each time the panel is shown, with the
            // application context, and falls back to a gray colour if loading fails.
            Glide.with(mApplication)
                .asGif()
                .load(R.raw.vm_equalizer)
                .error(R.color.object_gray_light)
                .into(audioRecordView)
        } else
            audioRecordView.visibility = View.GONE

        audioRecorderBackground.visibility = if (isRecBackgroundVisible) View.VISIBLE else View.GONE
    }

    /**
     * Pending delayed stop launched in onPause; onResume and the next onPause cancel it.
     */
    var stopMediaJob: Job? = null

    /**
     * Registers every LiveData and Flow observer against the view lifecycle, so callbacks stop
     * when the view is destroyed and resume for a new view.
     */
    private fun setUpObserver() {

        /**
         * Observing audio status from [AudioStatus]
         */
        viewModel.audioStatus.observe(viewLifecycleOwner) { currentAudioStatus ->
            bluetoothAndAudioController.updateProximitySensor(false)
            // The proximity sensor is switched off on each status change and turned back on only
            // in the Playing branch.
            when (currentAudioStatus) {
                // Idle state: record button visible, no recording to delete or save, and recording
                // may start.
                AudioStatus.NotRecording.value -> {
                    Timber.tag("RecordNewGreetingFragment").d("audioStatus - Not Recording")
                    textRecording.text = ""
                    imageStartStopRecording.setImageResource(R.drawable.ic_onstate_record)
                    imageStartStopRecording.contentDescription = getString(R.string.record)
                    showHideRecordingViews(
                        isSeekbarVisible = false,
                        isVectorMasterVisible = false,
                        isRecordViewVisible = false,
                        isRecBackgroundVisible = true
                    )
                    imageTrash.setColorFilter(resources.getColor(R.color.darkGray, null), PorterDuff.Mode.MULTIPLY)
                    imageTrash.isEnabled = false
                    changeSaveIconState(false)
                    changeGreetingName.visibility = View.GONE
                    viewModel.setCanStopStartRecording(true)
                    AccessibilityUtil.setActionClickDescription(imageStartStopRecording, getString(R.string.start_recording))
                }
                // While recording, the screen lock is activated and the stop button is blocked
                // until the chronometer observer below passes the minimal duration.
                AudioStatus.Recording.value -> {
                    Timber.tag("RecordNewGreetingFragment").d("audioStatus - Recording")
                    textRecording.text = resources.getString(R.string.recording)
                    bluetoothAndAudioController.activateScreenLock()
                    showHideRecordingViews(
                        isSeekbarVisible = false,
                        isVectorMasterVisible = false,
                        isRecordViewVisible = true,
                        isRecBackgroundVisible = false
                    )
                    imageStartStopRecording.setImageResource(R.drawable.ic_onstate_stop)
                    imageStartStopRecording.contentDescription = getString(R.string.stopAudio)
                    // Blocks stopping right after starting; the timer observer allows it again
                    // after MINIMAL_RECORDING_DURATION.
                    viewModel.setCanStopStartRecording(false)
                    AccessibilityUtil.setActionClickDescription(imageStartStopRecording, null)
                }
                // After a recording ends, the record button is swapped for play, delete is enabled
                // and save is enabled only for a greeting that did not exist yet.
                AudioStatus.RecordingStopped.value -> {
                    Timber.tag("RecordNewGreetingFragment").d("audioStatus - Recording Stopped")
                    // Focus is read before hiding the button, so a keyboard or screen reader user
                    // lands on the play button instead of losing focus.
                    val hasFocus = imageStartStopRecording.hasFocus()
                    imageStartStopRecording.visibility = View.GONE
                    imagePlayPauseRecording.visibility = View.VISIBLE
                    textRecording.text = getString(R.string.stopped)
                    showHideRecordingViews(
                        isSeekbarVisible = false,
                        isVectorMasterVisible = true,
                        isRecordViewVisible = false,
                        isRecBackgroundVisible = false
                    )
                    // An existing greeting is not saved again from here, so its save icon stays
                    // disabled.
                    if (viewModel.isGreetingExist) {
                        changeSaveIconState(false)
                    } else {
                        changeSaveIconState(true)
                        Timber.tag("RecordNewGreetingFragment")
                            .v("playRecording-duration", Jargs.int("duration", viewModel.mediaPlayer.duration))
                    }
                    imagePlayPauseRecording.setImageResource(R.drawable.ic_onstate_play)
                    imagePlayPauseRecording.contentDescription = getString(R.string.playAudio)
                    imageTrash.isEnabled = true
                    imageTrash.setColorFilter(resources.getColor(R.color.black, null), PorterDuff.Mode.MULTIPLY)
                    // Moves focus only if the hidden button held it, leaving focus alone
                    // otherwise.
                    if (hasFocus) {
                        imagePlayPauseRecording.requestFocus()
                    }
                    Timber.tag("RecordNewGreetingFragment").d("audioStatus - Recording Stopped Finished")
                }
                // Playback shows the stop icon and enables the proximity sensor, which is switched
                // off again on the next status change.
                AudioStatus.Playing.value -> {
                    Timber.tag("RecordNewGreetingFragment").d("audioStatus - Playing")
                    isChronometerRunning = true
                    textRecording.text = resources.getString(R.string.playing)
                    imagePlayPauseRecording.setImageResource(R.drawable.ic_onstate_stop)
                    imagePlayPauseRecording.contentDescription = getString(R.string.pauseAudio)
                    showHideRecordingViews(
                        isSeekbarVisible = false,
                        isVectorMasterVisible = true,
                        isRecordViewVisible = false,
                        isRecBackgroundVisible = false
                    )
                    // Enabled only during playback, after the sensor was switched off at the top
                    // of this observer.
                    bluetoothAndAudioController.updateProximitySensor(true)
                }
                // Pause keeps the panels of the playing state and only swaps the label and icon
                // back to play.
                AudioStatus.AudioStopped.value -> {
                    Timber.tag("RecordNewGreetingFragment").d("audioStatus - Pause")
                    textRecording.text = resources.getString(R.string.paused)
                    imagePlayPauseRecording.setImageResource(R.drawable.ic_onstate_play)
                    imagePlayPauseRecording.contentDescription = getString(R.string.playAudio)
                }
            }
            // Registered from inside the status observer, so it is attached after the first status
            // value arrives.
            viewModel.chronometerTimer.observe(viewLifecycleOwner) {
                // For example, a timer value of 1200 ms exceeds 1000 and allows stopping; 800 ms
                // leaves the stop button blocked.
                if (it > MINIMAL_RECORDING_DURATION) {
                    viewModel.setCanStopStartRecording(true)
                }
            }
        }

        // Observer for the upload result
        viewModel.isUploadSuccess.observe(viewLifecycleOwner) { uploadStatus ->
            if (uploadStatus == 1) {
                // The key names which kind of greeting was saved; the previous screen reads it
                // from its saved state handle.
                val successMessage = if (viewModel.greetingType == GreetingType.Name.value) {
                    "Name_Greeting_Saved"
                } else {
                    "Personal_Greeting_Saved"
                }
                Timber.tag("RecordNewGreetingFragment")
                    .d("isUploadSuccessMessage", Jargs.string("successMessage", successMessage))
                // Closes the save dialog before leaving so it is not left showing on the previous
                // screen.
                dialog?.dismiss()
                // Writes the flag into the previous back stack entry before popping, so it is
                // there when that screen resumes.
                NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.set(successMessage, true)
                NavHostFragment.findNavController(this).popBackStack()
            } else if (uploadStatus == 2) {
                val snackbarAction = {
                    viewModel.uploadGreetingAsync(viewModel.filePath, viewModel.greetingType, viewModel.fileName)
                }
                DialogsUtil.showSnackbar(rootView, getString(R.string.greeting_not_saved), R.string.try_again, snackbarAction, binding.bottomView)
            }
        }

        // Observer for the selected greeting to show its name
        viewModel.selectedGreeting.observe(viewLifecycleOwner) { selectedGreeting ->
            selectedGreetingObject = selectedGreeting
            Timber.tag("RecordNewGreetingFragment")
                .d("Greeting file name", Jargs.string("greetingFileName", selectedGreetingObject?.greetingId))
            // The selected greeting must have a non-null name, or this assertion throws.
            greetingFileName = selectedGreetingObject?.name!!
            // Only personal greetings can be renamed, so only they show the rename button and use
            // the greeting name as title.
            if (viewModel.greetingType == GreetingType.Personal.value) {
                changeGreetingName.visibility = View.VISIBLE
                recordGreetingAppBar.setTitle(greetingFileName)
                recordGreetingAppBar.contentDescription = greetingFileName
            }
            textRecording.text = resources.getString(R.string.blankText)
        }

        // Downloads or plays the audio of the selected greeting
        viewModel.selectedGreetingData.observe(viewLifecycleOwner) { greetings ->
            if (greetings != null) {
                // Publishes the loaded greeting so the selectedGreeting observer above updates the
                // title and name.
                viewModel.setSelectedGreeting(greetings)
                // The data-layer AudioStatus is named in full because the unqualified AudioStatus
                // in this file is the playback state enum.
                when (greetings.audioStatus) {
                    // Starts the download and disables play until the audio arrives.
                    com.valsaro.visualvoicemail.data.AudioStatus.PendingDownload.value -> {
                        binding.payloadProgressbar.visibility = View.VISIBLE
                        binding.imagePlayPauseRecording.isEnabled = false
                        viewModel.downloadAudioPayload(greetings)
                    }
                    // A download already runs, so this only shows progress and waits for the next
                    // emission.
                    com.valsaro.visualvoicemail.data.AudioStatus.Downloading.value -> {
                        binding.payloadProgressbar.visibility = View.VISIBLE
                        binding.imagePlayPauseRecording.isEnabled = false
                    }
                    // Offers a retry snackbar that starts the download again for the same
                    // greeting.
                    com.valsaro.visualvoicemail.data.AudioStatus.Error.value -> {
                        showPayloadErrorSnackbar(greetings)
                    }
                    // A greeting marked downloaded still needs its local file; if the file is
                    // gone, it is downloaded again.
                    com.valsaro.visualvoicemail.data.AudioStatus.Downloaded.value -> {
                        // Only an existing file is played, and its path becomes the file the view
                        // model plays and uploads.
                        if (File(greetings.audioLocalFile).exists()) {
                            viewModel.filePath = greetings.audioLocalFile
                            Timber.tag("RecordNewGreetingFragment")
                                .d("Greeting file", Jargs.string("greetingFile Path", viewModel.filePath))
                            viewModel.playDownloadedAudio()
                            binding.payloadProgressbar.visibility = View.GONE
                            binding.imagePlayPauseRecording.isEnabled = true
                        } else {
                            binding.payloadProgressbar.visibility = View.VISIBLE
                            binding.imagePlayPauseRecording.isEnabled = false
                            viewModel.downloadAudioPayload(greetings)
                        }
                    }
                }
            }
        }

        // Updates the title once the greeting is renamed
        viewModel.greetingItemRenamed.observe(
            viewLifecycleOwner
        ) { greetings: Greetings ->
            viewModel.setShowProgress(false)
            // Keeps the cached object and name in step with the rename so a later rename starts
            // from the new name.
            selectedGreetingObject = greetings
            greetingFileName = greetings.name
            recordGreetingAppBar.setTitle(greetingFileName)
            recordGreetingAppBar.contentDescription = greetingFileName
            viewModel.showSnackBar(R.string.personal_greeting_saved)
        }

        //Observer to set value - if viewmodel progressbar is showing
        greetingViewModel.getShowDeletionProgress().observe(viewLifecycleOwner) { showProgress: Boolean ->
            viewModel.setShowProgress(showProgress)
        }

        // Observer to show delete success message
        greetingViewModel.getDeletionStatus().observe(viewLifecycleOwner) { currentDeletionStatus ->
            if (currentDeletionStatus != null && currentDeletionStatus != 0) {
                // Only the two delete-success messages disable the trash icon; any other non-zero
                // message is just shown.
                if (currentDeletionStatus == R.string.name_greeting_deleted ||
                    currentDeletionStatus == R.string.personal_greeting_deleted
                ) {
                    imageTrash.isEnabled = false
                    imageTrash.setColorFilter(resources.getColor(R.color.darkGray, null), PorterDuff.Mode.MULTIPLY)
                }
                // The value is a string resource ID, shown through the view model's snackbar flow.
                viewModel.showSnackBar(currentDeletionStatus)
            }
        }

        /**
         * Observer that consumes if the navigate to StorageErrorFragment must occur
         */
        viewModel.navigateToStorageError.observe(viewLifecycleOwner, EventObserver { result: Boolean ->
            if (result) {
                // Navigates only while this fragment is the current destination, so a second
                // emission or a late one cannot push the storage screen again.
                val currentDestination = NavHostFragment.findNavController(this).currentDestination
                // Checks the destination ID before navigating.
                if (currentDestination?.id == R.id.recordNewGreetingFragment) {
                    val navDirections = MainNavigationDirections.actionGlobalStorageFullFragment()
                    NavHostFragment.findNavController(this).navigate(navDirections)
                }
            }
        })

        // Observer to processingGreetingRequest
        viewModel.processingGreetingRequest.observe(viewLifecycleOwner) { isProcessing ->
            updateGreetingSaveButton(!isProcessing)
        }

        // Connectivity gates every server action: rename, delete and save.
        mainViewModel.connected.observe(viewLifecycleOwner) { hasInternet ->
            Timber.tag("RecordNewGreetingFragment").d("NetworkState=$hasInternet")
            // Renaming needs the server, so it is disabled while offline.
            changeGreetingName.isEnabled = hasInternet
            changeDeleteIconState(hasInternet)
            // Without a recorded or downloaded file there is nothing to save, whatever the network
            // state.
            if (viewModel.filePath.isEmpty()) {
                changeSaveIconState(false)
            } else {
                changeSaveIconState(hasInternet && !viewModel.isGreetingExist)
            }
        }

        // Each back action is consumed once through EventObserver, so a rotation does not repeat
        // the navigation.
        viewModel.backPopStackInvoke.observe(viewLifecycleOwner, EventObserver {
            Timber.tag("RecordNewGreetingFragment").d("back action ", Jargs.string("value", it.name))
            // Unlisted back actions are ignored.
            when (it) {
                BackActionEnum.POP_BACK_STACK -> {
                    NavHostFragment.findNavController(this@RecordNewGreetingFragment).popBackStack()
                }
                // Asks the user to confirm leaving, passing the greeting type so the dialog can
                // word it.
                BackActionEnum.DISMISS_DIALOG -> {
                    val action =
                        RecordNewGreetingFragmentDirections.actionRecordNewGreetingFragmentToGreetingConfirmAlertDialogFragment(viewModel.greetingType)
                    NavHostFragment.findNavController(this).navigate(action)
                }
                BackActionEnum.SAVE_DIALOG ->
                    dialogSavePersonalGreeting(true)
                else -> Unit
            }
        })

        // The listener is replaced on each emission and captures the current flag, so taps while
        // the flag is false do nothing.
        viewModel.canStopStartRecording.observe(viewLifecycleOwner) { canStopStart ->
            imageStartStopRecording.setOnClickListener {
                // False while a recording is younger than MINIMAL_RECORDING_DURATION, which blocks
                // instant start-stop taps.
                if (canStopStart) {
                    // Screen reader state is read on each tap so the view model can account for it
                    // before recording starts.
                    viewModel.isScreenReaderActive = AccessibilityUtil.isScreenReaderActive(mApplication)
                    if (viewModel.audioStatus.value != AudioStatus.Recording.value) {
                        recordGreetingsWithPermission()
                    } else {
                        viewModel.stopRecording()
                    }
                }
            }
        }

        // Collects snackbar events only while the fragment is at least STARTED; collection is
        // cancelled on stop and restarts on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectSnackbarStates()
            }
        }
    }

    /**
     * Shows a retry snackbar that restarts the payload download for the given greeting.
     */
    private fun showPayloadErrorSnackbar(greeting: Greetings) {
        val message: String = getString(R.string.audiopayload_download_error)
        DialogsUtil.showSnackbar(binding.vmGreetingsContentLayout, message, R.string.retry, { viewModel.downloadAudioPayload(greeting) }, binding.bottomView)
    }

    /**
     * The permission is granted by the time this runs, so the microphone alert is hidden as the
     * view model starts recording.
     */
    private fun startRecord() {
        viewModel.setRecordingStatus()
        microphonePermissionAlertLayout.visibility = View.GONE
    }

    /**
     * Stops the on-screen and view model chronometers; with isAudioCompleted the display is also
     * reset to zero elapsed time.
     */
    private fun stopChronometer(isAudioCompleted: Boolean) {
        AccessibilityUtil.setContentDescription(chronometer, getAccessibilityDescription(chronometer.text))
        chronometer.stop()
        viewModel.stopChronometer()
        // Setting the base to now and running start then stop redraws the text with zero elapsed
        // time, e.g. 00:00 of the maximum.
        if (isAudioCompleted) {
            chronometer.base = SystemClock.elapsedRealtime()
            chronometer.start()
            chronometer.stop()
            viewModel.stopChronometer()
        }
    }

    /**
     * Starts the chronometer from an already elapsed time, showing elapsed and maximum together;
     * with isAudioCompleted it is stopped right away so only the value is shown.
     */
    private fun startChronometer(
        chronometerTimer: Long = 0L,
        greetingMaxDuration: Int,
        isAudioCompleted: Boolean
    ) {
        // greetingMaxDuration is in milliseconds and is turned into seconds for the label, e.g.
        // 180000 ms becomes 180 seconds.
        val durationMax = MessageUtils.convertDurationInSecondsToString(greetingMaxDuration / 1000)
        chronometer.format = "%s/$durationMax"
        // Moving the base back by the elapsed time resumes the count, e.g. a timer of 5000 ms
        // shows five seconds straight away.
        chronometer.base = SystemClock.elapsedRealtime() - chronometerTimer
        AccessibilityUtil.setContentDescription(chronometer, getAccessibilityDescription(chronometer.text))
        chronometer.start()
        viewModel.startChronometer()
        // Stops immediately so a finished recording shows its frozen time instead of counting.
        if (isAudioCompleted) {
            AccessibilityUtil.setContentDescription(chronometer, getAccessibilityDescription(chronometer.text))
            chronometer.stop()
            viewModel.stopChronometer()
        }
    }

    /**
     * Restores the chronometer from view model state and registers the start and stop callbacks
     * the view model uses while recording or playing.
     */
    private fun setupChronometer() {
        // The view model gives the maximum in seconds, converted here to milliseconds, e.g. 180
        // seconds becomes 180000.
        val greetingMaxDuration = viewModel.getGreetingMaxDuration().toDuration(DurationUnit.SECONDS)
            .toInt(DurationUnit.MILLISECONDS)
        // chronometerRunning must already hold a value, or this assertion throws; a stopped
        // chronometer is drawn frozen.
        val isAudioCompleted = !viewModel.chronometerRunning.value!!

        startChronometer(
            viewModel.chronometerTimer.value ?: 0L,
            greetingMaxDuration,
            isAudioCompleted
        )
        // A null timer from the view model means start from zero elapsed time.
        viewModel.setChronometerControls(
            startTimer = { timer, maxDuration, isAudioCompleted ->
                if (timer == null)
                    startChronometer(greetingMaxDuration = maxDuration, isAudioCompleted = isAudioCompleted)
                else
                    startChronometer(timer, maxDuration, isAudioCompleted)
            },
            stopTimer = { isAudioCompleted ->
                stopChronometer(isAudioCompleted)
            }
        )
    }

    /* Save new greeting */
    private fun savePersonalGreeting(greetingName: String) {
        // A selected greeting already exists on the server, so saving it is a rename, not a new
        // upload.
        if (selectedGreetingObject != null) {
            Timber.tag("RecordNewGreetingFragment").d("RenamingGreeting", Jargs.string("greetingId", selectedGreetingObject!!.greetingId))
            renamePersonalGreeting(selectedGreetingObject!!, greetingName)
            // Tells the naming dialog to close once the rename has been started.
            setFragmentResult("DIALOG_REQ_KEY", bundleOf("IS_DIALOG_DISMISS" to true))
        } else {
            // A new recording is moved to a fixed file name in the app's Greetings folder, then
            // uploaded under the chosen name.
            val fileToRename = File(viewModel.filePath)
            // Builds the app-specific external files path for the Greetings folder.
            val dir = context?.getExternalFilesDir(null)?.absolutePath + "/Greetings"
            val from = "RecordInProgress".plus(AudioType.AMR.extension)
            val oldFilePath = "$dir/$from"
            fileToRename.renameTo(File(oldFilePath))
            // The retry of a failed upload reads both from the view model.
            viewModel.filePath = oldFilePath
            viewModel.fileName = greetingName
            viewModel.uploadGreetingAsync(oldFilePath, GreetingType.Personal.value, greetingName)
        }
    }

    /**
     * Opens the naming dialog after pausing playback and freezing the chronometer; sendFileName
     * true means a new name starting empty, false means a rename prefilled with the current name.
     */
    private fun dialogSavePersonalGreeting(sendFileName: Boolean) {
        viewModel.pauseStopMediaPlayer()
        stopChronometer(false)
        // For example, with sendFileName false and greetingFileName "Work" the dialog opens with
        // "Work" and its rename flag set to true.
        val greetingName = if (!sendFileName) greetingFileName else ""
        val action = RecordNewGreetingFragmentDirections.actionRecordNewGreetingFragmentToSavePersonalGreetingDialogFragment(greetingName, !sendFileName)
        NavHostFragment.findNavController(this).navigate(action)
    }

    /**
     * Locks or unlocks the save dialog while a request is processed, showing its progress bar
     * while locked.
     */
    private fun updateGreetingSaveButton(isEnable: Boolean) {
        val dialog = this.dialog
        // Does nothing unless a dialog is set and showing.
        if (dialog != null && dialog.isShowing) {
            // The dialog layout must contain these four IDs; a missing one makes the cast throw.
            val buttonSave: Button = dialog.findViewById<View>(R.id.buttonSave) as Button
            val buttonCancel: Button = dialog.findViewById<View>(R.id.buttonCancel) as Button
            val editGreetingName: EditText = dialog.findViewById<View>(R.id.editGreetingName) as EditText
            val horizontalProgressBar: ProgressBar = dialog.findViewById<View>(R.id.saveGreetingProgressBar) as ProgressBar

            buttonSave.isEnabled = isEnable
            buttonCancel.isEnabled = isEnable
            editGreetingName.isEnabled = isEnable

            if (isEnable) {
                buttonSave.setBackgroundColor(ContextCompat.getColor(mApplication, R.color.colorPrimary))
                buttonSave.setTextColor(ContextCompat.getColor(mApplication, R.color.white))
                horizontalProgressBar.visibility = View.GONE
            } else {
                buttonSave.setBackgroundColor(ContextCompat.getColor(mApplication, R.color.gray))
                buttonSave.setTextColor(ContextCompat.getColor(mApplication, R.color.darkGray))
                horizontalProgressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns chronometer text of the form "minutes:seconds/minutes:seconds" into a spoken
     * description; for "00:07/03:00" it passes 0, 7, 3 and 0 to the string resource.
     */
    fun getAccessibilityDescription(text: CharSequence): String {

        // We get the current timer and the total timer of the record and we break it to sub parts
        // so the accessibility screen reader will know how many minutes and seconds were recorded and how much left before
        val splitCurrentChronometerTimerAndTimerLeft = text.split('/')
        // Text without a '/' makes the index 1 lookup throw, and non-numeric parts make toInt
        // throw, so it must match the chronometer format.
        val currentCount = splitCurrentChronometerTimerAndTimerLeft[0]
        val currentMinutesToPlay = currentCount.substringBefore(':').toInt()
        val currentSecondsToPlay = currentCount.substringAfter(':').toInt()
        val timerLeft = splitCurrentChronometerTimerAndTimerLeft[1]
        val minutesToPlay = timerLeft.substringBefore(':').toInt()
        val secondsToPlay = timerLeft.substringAfter(':').toInt()

        return getString(R.string.greeting_timestamp_description, currentMinutesToPlay, currentSecondsToPlay, minutesToPlay, secondsToPlay)
    }

    /**
     * Record greeting with the right permission.
     */
    private val recordAudioPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // Registered as a property so the launcher exists before the fragment is created,
                // as the activity result API requires.
                isGranted ->
            if (isGranted) {
                startRecord()
            } else {
                viewModel.showSnackBar(R.string.microphone_permission)
                microphonePermissionAlertLayout.visibility = View.VISIBLE
                // Opens the permission dialog only while this screen is current, so a late result
                // cannot navigate from another destination.
                if (NavHostFragment.findNavController(this).currentDestination?.id == R.id.recordNewGreetingFragment) {
                    NavHostFragment.findNavController(this)
                        .navigate(R.id.action_recordNewGreetingFragment_to_microphonePermissionsDialogFragment, null)
                }
                imageStartStopRecording.setImageResource(R.drawable.ic_onstate_record_disabled)
                val recording = getString(R.string.record) + " " + getString(R.string.disabled)
                imageStartStopRecording.contentDescription = recording
                AccessibilityUtil.setActionClickDescription(imageStartStopRecording, null)
            }
        }

    /**
     * Starts recording when the permission is held, shows the alert and a disabled record button
     * when a rationale is due, and otherwise asks the system for the permission.
     */
    private fun recordGreetingsWithPermission() {
        if (ContextCompat.checkSelfPermission(
                mApplication,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startRecord()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            // In this branch no request is made; the user is pointed to the alert's settings link
            // instead.
            Timber.tag("RecordNewGreetingFragment").d("requestPermissionRationale: RECORD_AUDIO")
            viewModel.showSnackBar(R.string.microphone_permission)
            microphonePermissionAlertLayout.visibility = View.VISIBLE
            imageStartStopRecording.setImageResource(R.drawable.ic_onstate_record_disabled)
            val record = mApplication.getString(R.string.record)
            val disabled = mApplication.getString(R.string.disabled)
            val recording = "$record $disabled"
            imageStartStopRecording.contentDescription = recording
            AccessibilityUtil.setActionClickDescription(imageStartStopRecording, null)
        } else {
            // The answer arrives in recordAudioPermissionLauncher, which starts recording or shows
            // the denial state.
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * Runs the rename in lifecycleScope; its result arrives through the greetingItemRenamed
     * observer.
     */
    private fun renamePersonalGreeting(
        thisGreeting: Greetings,
        newName: String
    ) {
        // The coroutine is cancelled if the fragment is destroyed before the rename finishes.
        lifecycleScope.launch { viewModel.renameGreetingByID(thisGreeting, newName) }
    }

    /**
     * Delete is enabled only when a greeting exists on the server and the caller allows it, e.g.
     * while online; otherwise it is disabled and grayed.
     */
    private fun changeDeleteIconState(isEnable: Boolean) {
        if (viewModel.isGreetingExist && isEnable) {
            imageTrash.isEnabled = true
            imageTrash.setColorFilter(resources.getColor(R.color.black, null), PorterDuff.Mode.MULTIPLY)
        } else {
            imageTrash.isEnabled = false
            imageTrash.setColorFilter(resources.getColor(R.color.darkGray, null), PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Toggles the toolbar save item and swaps its icon so its enabled state is also visible.
     */
    private fun changeSaveIconState(isEnable: Boolean) {

        // The toolbar menu must contain saveMenu, otherwise findItem returns null and these calls
        // throw.
        val toolbarMenu = recordGreetingAppBar.toolbar.menu

        if (isEnable) {
            toolbarMenu.findItem(R.id.saveMenu).isEnabled = true
            toolbarMenu.findItem(R.id.saveMenu).setIcon(R.drawable.ic_checkmark)
        } else {
            toolbarMenu.findItem(R.id.saveMenu).isEnabled = false
            toolbarMenu.findItem(R.id.saveMenu).setIcon(R.drawable.ic_checkmark_gray)
        }
    }
}
