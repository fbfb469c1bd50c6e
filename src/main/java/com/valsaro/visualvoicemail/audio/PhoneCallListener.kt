/*
 * Pauses audio playback and turns proximity status off while a call rings or is active, and
 * resumes both when the line goes idle. Each instance builds one listener for the running API
 * level: a TelephonyCallback on S and later, or a PhoneStateListener on earlier versions. The
 * other listener property stays null. registerListener stores the three callbacks that the
 * listener calls, then subscribes once. callStateListenerRegistered tracks that subscription.
 * unregisterListener unsubscribes and clears the flag, so a later registerListener call subscribes
 * again.
 */
package com.valsaro.visualvoicemail.audio

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import java.util.concurrent.Executor

@OpenForTesting
class PhoneCallListener(
    val context: Context,
) {
    /**
     * Can be null; every call on it uses a safe call, so a missing service skips the subscription.
     */
    private val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java)

    /**
     * Stops repeat registerListener calls from subscribing the same listener twice.
     */
    private var callStateListenerRegistered = false

    /**
     * The callbacks start as no-ops, so call-state events that arrive before registerListener do
     * nothing.
     */
    private var pauseAudio: (Boolean) -> Unit = {}
    private var playAudio: (Boolean) -> Unit = {}
    private var setProximityStatus: (Boolean) -> Unit = {}

    /**
     * These abstract bases carry the lint suppression for the call-state override that each
     * concrete listener implements.
     */
    abstract class CustomPhoneStateListener : PhoneStateListener() {
        @SuppressLint("MissingPermission")
        abstract override fun onCallStateChanged(state: Int, incomingNumber: String?)
    }

    abstract class CustomCallStateListener : TelephonyCallback(),
        TelephonyCallback.CallStateListener {
        @SuppressLint("MissingPermission")
        abstract override fun onCallStateChanged(state: Int)
    }

    /**
     * This is non-null only on S and later, the reverse of phoneStateListener.
     */
    val callStateListener =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            object : CustomCallStateListener() {
                override fun onCallStateChanged(state: Int) {
                    when (state) {
                        // Ringing and off-hook are handled the same way: pause with true and
                        // proximity off. Idle resumes, and any other state is ignored.
                        TelephonyManager.CALL_STATE_OFFHOOK,
                        TelephonyManager.CALL_STATE_RINGING,
                        -> {
                            pauseAudio(true)
                            setProximityStatus(false)
                        }

                        TelephonyManager.CALL_STATE_IDLE -> {
                            playAudio(true)
                            setProximityStatus(true)
                        }
                    }
                }
            }
        } else {
            null
        }

    /**
     * This is the listener for versions before S, with the same state mapping; incomingNumber is
     * not used.
     */
    val phoneStateListener =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            object : CustomPhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    when (state) {
                        TelephonyManager.CALL_STATE_OFFHOOK,
                        TelephonyManager.CALL_STATE_RINGING,
                        -> {
                            pauseAudio(true)
                            setProximityStatus(false)
                        }

                        TelephonyManager.CALL_STATE_IDLE -> {
                            playAudio(true)
                            setProximityStatus(true)
                        }
                    }
                }
            }
        } else {
            null
        }

    @SuppressLint("MissingPermission")
    fun registerListener(
        pauseAudio: (Boolean) -> Unit,
        playAudio: (Boolean) -> Unit,
        setProximityStatus: (Boolean) -> Unit
    ) {
        // The callbacks are replaced on every call, even when already subscribed, so a later
        // caller rebinds events without resubscribing.
        this.pauseAudio = pauseAudio
        this.playAudio = playAudio
        this.setProximityStatus = setProximityStatus
        if (!callStateListenerRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On S and later, subscribing needs the read-phone-state permission. Without it
                // the flag stays false, so the next registerListener call tries again.
                if (PermissionsUtil.checkReadPhoneState(context)) {
                    callStateListener?.let {
                        telephonyManager?.registerTelephonyCallback(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                context.mainExecutor
                            } else {
                                val handler = Handler(context.mainLooper)
                                Executor { command -> handler.post(command) }
                            },
                            it,
                        )
                    }

                    callStateListenerRegistered = true
                }
            } else {
                // Before S, the subscription is made without the permission check.
                telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                callStateListenerRegistered = true
            }
        }
    }

    /**
     * This runs even if nothing was registered. The stored callbacks are kept, not reset to
     * no-ops.
     */
    fun unregisterListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        } else {
            callStateListener?.let {
                telephonyManager?.unregisterTelephonyCallback(it)
            }
        }

        callStateListenerRegistered = false
    }
}
