/*
 * Keeps voicemail playback routing and screen wake locks in step with where audio goes. Speaker
 * state lives in a StateFlow seeded from the current output. From Android S it follows a
 * communication-device listener that callers register and release through the acquire/release
 * pair; below S, setSpeaker updates it directly. setProximitySensor combines that flag with
 * Bluetooth and wired-headset checks to choose between a proximity wake lock and a full screen
 * wake lock. Headset-plug, call-state and playback updates all feed into it. An optional
 * two-boolean listener is told of speaker and Bluetooth changes.
 */
package com.valsaro.visualvoicemail.audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@OpenForTesting
class BluetoothAndAudioController(
    val context: Context,
) {

    private var wakeLockSensor: PowerManager.WakeLock? = null
    private var wakeLockScreen: PowerManager.WakeLock? = null
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val audioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Read once at construction. It forces the lazy audioManager straight away. On S and later it
     * is true only when the current communication device is the built-in speaker, so a null device
     * gives false.
     */
    private val defaultSpeakerMode: Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (audioManager.communicationDevice?.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
        } else {
            @Suppress("DEPRECATION")
            audioManager.isSpeakerphoneOn
        }

    // StateFlow for speaker mode changes
    private val _isSpeakerOnFlow = MutableStateFlow(defaultSpeakerMode)
    val isSpeakerOnFlow: StateFlow<Boolean> = _isSpeakerOnFlow.asStateFlow()

    /**
     * Stays null below S, where this listener type does not exist. The register and release
     * methods then do nothing.
     */
    private var communicationDeviceChangedListener: AudioManager.OnCommunicationDeviceChangedListener?
    private var isOnCommunicationDeviceChangedListenerRegistered = false
    /**
     * Last playback state passed to updateProximitySensor. onHeadsetPlug and
     * updateProximitySensorOnCall read it to restore the right locks later.
     */
    var isAudioPlaying = false

    init {
        communicationDeviceChangedListener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A null device is ignored. Any non-speaker device, such as the earpiece or a
            // Bluetooth headset, sets the flow to false.
            AudioManager.OnCommunicationDeviceChangedListener {
                Timber.tag("BluetoothAndAudioController")
                    .d("current communicate device: ", Jargs.type("type:", it?.type))
                it?.let {
                    val isSpeakerOn = it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                    _isSpeakerOnFlow.update { isSpeakerOn }
                    speakerAndBluetoothChangedListener?.invoke(isSpeakerOn, isBluetoothOn())
                }
            }
        } else {
            null
        }
    }

    private fun activateProximitySensor() {
        Timber.tag("ProximitySensor").d("activateProximitySensor")
        // The lock is created once and reused. Acquiring only when it is not held keeps the
        // reference count at one, so a single release frees it.
        if (wakeLockSensor == null) {
            wakeLockSensor =
                powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "vvm:vm_play")
        }
        if (wakeLockSensor?.isHeld == false) {
            // After 600,000 ms the lock lapses on its own, even if it is never deactivated.
            wakeLockSensor?.acquire(10 * 60 * 1000L) // timeout 10min
        }
    }

    private fun deactivateProximitySensor() {
        // The isHeld check avoids releasing a lock that is not held, which throws for
        // reference-counted wake locks.
        if (wakeLockSensor?.isHeld == true) {
            Timber.tag("ProximitySensor").d("deactivateProximitySensor")
            wakeLockSensor?.release() // Release the wakeLock
        }
    }

    private fun deactivateScreenLock() {
        if (wakeLockScreen?.isHeld == true) {
            Timber.tag("ScreenSensor").d("deactivateScreenLock")
            wakeLockScreen?.release() // Release the wakeLock, enable screen lock
        }
    }

    /**
     * Returns on the first matching output; an empty device list gives false. From S it counts
     * A2DP, BLE speaker and BLE headset; below S it counts A2DP only. It reports that a device is
     * connected, not that audio is routed to it.
     */
    private fun isBluetoothOn(): Boolean {
        val audioDevice = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        var isBluetoothOn = false
        audioDevice.forEach { audioDeviceInfo ->
            isBluetoothOn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (audioDeviceInfo.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || audioDeviceInfo.type == AudioDeviceInfo.TYPE_BLE_SPEAKER || audioDeviceInfo.type == AudioDeviceInfo.TYPE_BLE_HEADSET)
            } else {
                audioDeviceInfo.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
            }
            if (isBluetoothOn) return true
        }
        return false
    }

    private fun isWiredHeadsetOn(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val wiredDeviceTypes =
            listOf(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES)
        val audioDevice = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        // True if any output is a wired headset or wired headphones. Other output types do not
        // count.
        return audioDevice.any { wiredDeviceTypes.contains(it.type) }
    }

    /**
     * Example: while playing through the earpiece, both locks are taken so the proximity sensor
     * can blank the screen. While playing through the speaker, Bluetooth or a wired headset, only
     * the screen lock is held. When not playing, both are released.
     */
    private fun setProximitySensor(isPlaying: Boolean) {
        Timber.tag("ProximitySensor").d(
            "ProximitySensor check.", Jargs.bool("isBluetoothOrSpeakerOn", isBluetoothOrWiredOrSpeakerOn())

        )
        if (isPlaying && !isBluetoothOrWiredOrSpeakerOn()) {
            activateProximitySensor()
            activateScreenLock()
        } else if (isPlaying && isBluetoothOrWiredOrSpeakerOn()) {
            deactivateProximitySensor()
            activateScreenLock()
        } else {
            deactivateScreenLock()
            deactivateProximitySensor()
        }
    }

    /**
     * The flag prevents registering twice. Callbacks run on the main thread.
     */
    fun acquireCommunicateDeviceChangeListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            communicationDeviceChangedListener?.let {
                if (!isOnCommunicationDeviceChangedListenerRegistered) {
                    audioManager.addOnCommunicationDeviceChangedListener(context.mainExecutor, it)
                    isOnCommunicationDeviceChangedListenerRegistered = true
                }
            }
        }
    }

    /**
     * Public, so callers can keep the screen on without the proximity lock. The FULL_WAKE_LOCK
     * stays held until released or the timeout expires.
     */
    fun activateScreenLock() {
        Timber.tag("ScreenSensor").d("activateScreenLock")
        if (wakeLockScreen == null) {
            wakeLockScreen =
                @Suppress("DEPRECATION")
                powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK,
                    "vvm:vm_play"
                )
        }

        if (wakeLockScreen?.isHeld == false) {
            wakeLockScreen?.acquire(10 * 60 * 1000L)
        }
    }

    /**
     * Plugging in releases both locks even during playback. Unplugging during playback runs the
     * check again, which takes the proximity lock again if output falls back to the earpiece.
     */
    fun onHeadsetPlug(hasPlug: Boolean) {
        if (hasPlug) {
            // disable onScreenLock
            setProximitySensor(false)
        } else if (isAudioPlaying) {
            setProximitySensor(true)
        } else {
            setProximitySensor(false)
        }
    }

    fun releaseCommunicateDeviceListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            communicationDeviceChangedListener?.let {
                if (isOnCommunicationDeviceChangedListenerRegistered) {
                    audioManager.removeOnCommunicationDeviceChangedListener(it)
                    isOnCommunicationDeviceChangedListenerRegistered = false
                }
            }
        }
    }

    /**
     * On S and later nothing happens unless the built-in speaker is an available communication
     * device. This path does not write the flow, which changes only when the listener fires, so
     * the final log may show the old value. Below S the flow is read back from the speakerphone
     * flag right after setting it.
     */
    fun setSpeaker(isEnabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.availableCommunicationDevices.find { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                ?.let { speakerDevice ->
                    Timber.tag("BluetoothAndAudioController")
                        .d("speaker device available, setSpeaker: $isEnabled")
                    if (isEnabled) {
                        // On failure it returns before notifying the listener, so callers only
                        // hear about applied changes.
                        if (!audioManager.setCommunicationDevice(speakerDevice)) {
                            Timber.tag("BluetoothAndAudioController")
                                .d("failed to setCommunicationDevice TYPE_BUILTIN_SPEAKER")
                            return
                        }
                    } else {
                        // Clearing the device hands routing back to the system default rather than
                        // choosing the earpiece explicitly.
                        audioManager.clearCommunicationDevice()
                    }
                    // Passes the requested state rather than the flow value, which may still lag
                    // on S and later.
                    speakerAndBluetoothChangedListener?.invoke(isEnabled, isBluetoothOn())
                }
        } else {
            @Suppress("DEPRECATION")
            audioManager.isSpeakerphoneOn = isEnabled
            _isSpeakerOnFlow.update {
                @Suppress("DEPRECATION")
                audioManager.isSpeakerphoneOn
            }
            speakerAndBluetoothChangedListener?.let { listener ->
                listener.invoke(isEnabled, isBluetoothOn())
            }
        }
        Timber.tag("BluetoothAndAudioController").d("current speaker status, isSpeakerOn: ${isSpeakerOnFlow.value}")
    }

    /**
     * Arguments are speaker on, then Bluetooth output connected.
     */
    private var speakerAndBluetoothChangedListener: ((Boolean, Boolean) -> Unit)? = null
    private var isAudioDeviceCallbackRegistered = false

    fun setSpeakerAndBluetoothChangedListener(listener: (Boolean, Boolean) -> Unit) {
        this.speakerAndBluetoothChangedListener = listener
        // Only the first call registers a callback. It reads the listener field, so it
        // notifies the latest listener with the current flow value, not with the added or removed
        // devices.
        if (isAudioDeviceCallbackRegistered) return
        isAudioDeviceCallbackRegistered = true
        audioManager.registerAudioDeviceCallback(object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
                super.onAudioDevicesAdded(addedDevices)
                Timber.tag("BluetoothAndAudioController").d("onAudioDevicesAdded")
                // The system also calls this right after registration with devices already
                // connected, so the listener gets an initial state.
                speakerAndBluetoothChangedListener?.invoke(_isSpeakerOnFlow.value, isBluetoothOn())
                addedDevices?.forEach {
                    Timber.tag("BluetoothAndAudioController")
                        .d("Added Audio Device", Jargs.int("AudioDeviceType", it.type))
                }
            }
            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
                super.onAudioDevicesRemoved(removedDevices)
                Timber.tag("BluetoothAndAudioController").d("onAudioDevicesRemoved")
                speakerAndBluetoothChangedListener?.invoke(_isSpeakerOnFlow.value, isBluetoothOn())
                removedDevices?.forEach {
                    Timber.tag("BluetoothAndAudioController").d("Removed Audio Device", Jargs.int("AudioDeviceType", it.type))
                }
            }
        }, null)
    }

    /**
     * If the flow reads true, this calls setSpeaker(false), and the reverse.
     */
    fun toggleSpeakerMode() {
        Timber.tag("BluetoothAndAudioController").d("toggleSpeakerMode")
        val isSpeakerOnNow = isSpeakerOnFlow.value
        setSpeaker(!isSpeakerOnNow)
    }

    fun updateProximitySensor(isAudioPlaying: Boolean) {
        Timber.tag("ProximitySensor").d("ProximitySensor status.", Jargs.bool("isPlaying:", isAudioPlaying))
        // Stored before applying locks, so later plug and call events see the same playback state.
        this.isAudioPlaying = isAudioPlaying
        setProximitySensor(isAudioPlaying)
    }

    /**
     * During a call the locks follow the stored playback state. With no call, both locks are
     * released whatever the playback state.
     */
    fun updateProximitySensorOnCall(isCallActive: Boolean) {
        if (isCallActive) {
            if (isAudioPlaying) {
                setProximitySensor(true)
            } else {
                setProximitySensor(false) // enable screen lock on call
            }
        } else {
            setProximitySensor(false)
        }
    }

    /**
     * The speaker part comes from the flow, so on S and later it is current only while the
     * communication-device listener is registered.
     */
    private fun isBluetoothOrWiredOrSpeakerOn(): Boolean {
        return isSpeakerOnFlow.value || isBluetoothOn() || isWiredHeadsetOn()
    }
}
