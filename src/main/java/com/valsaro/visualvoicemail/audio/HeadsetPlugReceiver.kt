/*
 * Turns wired-headset plug broadcasts into controller updates. It reads the state, name and
 * microphone extras and logs them. State 0 (unplugged) and 1 (plugged) go to onHeadsetPlug on the
 * Koin-injected controller; any other value, including a missing extra, is ignored.
 */
package com.valsaro.visualvoicemail.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/*
* BroadcastReceiver for headset plug and unplug events
* */
class HeadsetPlugReceiver : BroadcastReceiver(), KoinComponent {

    companion object {
        /**
         * ACTION_HEADSET_PLUG is delivered only to receivers registered at runtime, so this filter
         * is for dynamic registration. As a sticky broadcast, it delivers the last plug state
         * right away on registration.
         */
        val intentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
    }

    /**
     * Resolved from Koin on first use, which is the first broadcast with state 0 or 1.
     */
    private val bluetoothAndAudioController: BluetoothAndAudioController by inject()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action.equals(Intent.ACTION_HEADSET_PLUG)) {

            // Defaults to -1 when the extra is absent, which no branch matches.
            val state = intent.getIntExtra("state", -1)
            val headsetName = intent.getStringExtra("name")
            val hasMic = intent.getIntExtra("microphone", 0)

            Timber.tag("HeadsetPlugReceiver").d("ACTION_HEADSET_PLUG"
                , Jargs.int("state", state)
                , Jargs.string("name", headsetName)
                , Jargs.int("microphone", hasMic)
            )

            when (state) {
                0 -> {
                    Timber.tag("HeadsetPlugReceiver").d("Headset is unplugged")
                    bluetoothAndAudioController.onHeadsetPlug(false)
                }

                1 -> {
                    Timber.tag("HeadsetPlugReceiver").d("Headset is plugged")
                    bluetoothAndAudioController.onHeadsetPlug(true)
                }

            }
        }
    }
}
