/*
 * Turns phone-state broadcasts into calls on IncomingCallHandler by comparing each new state with
 * the last one saved in the cyd_storage preferences. Broadcasts are ignored unless the SDK is
 * initialized and the intent carries the incoming-number extra. The new state is saved before
 * dispatching, and only a change of state triggers work, so a repeated broadcast with the same
 * state does nothing.
 */
package com.zaltevo.engage.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.zaltevo.engage.core.util.log.L

/**
 * PhoneStateReceiver is triggered by the system phone state broadcast.
 * The intent contains the number of the caller of the incoming call.
 */
class PhoneStateReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        if (context != null && intent != null && EngageApp.isInitialized()) {
            if (intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
                // Unknown or missing state strings map to Idle.
                val state =
                    when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
                        TelephonyManager.EXTRA_STATE_RINGING -> EngagePhoneState.Ringing
                        TelephonyManager.EXTRA_STATE_OFFHOOK -> EngagePhoneState.Offhook
                        TelephonyManager.EXTRA_STATE_IDLE -> EngagePhoneState.Idle
                        else -> EngagePhoneState.Idle
                    }
                // A missing key also reads as Idle, which is why Idle is saved as null below.
                val lastState =
                    when (
                        context.applicationContext.getSharedPreferences("cyd_storage", Context.MODE_PRIVATE)
                            .getString("engage_phone_state", null)
                    ) {
                        TelephonyManager.EXTRA_STATE_RINGING -> EngagePhoneState.Ringing
                        TelephonyManager.EXTRA_STATE_OFFHOOK -> EngagePhoneState.Offhook
                        TelephonyManager.EXTRA_STATE_IDLE -> EngagePhoneState.Idle
                        else -> EngagePhoneState.Idle
                    }

                // putString with null removes the key, so after a call ends the next read falls
                // back to Idle.
                context.applicationContext.getSharedPreferences("cyd_storage", Context.MODE_PRIVATE).edit()
                    .putString(
                        "engage_phone_state",
                        when (state) {
                            EngagePhoneState.Ringing -> TelephonyManager.EXTRA_STATE_RINGING
                            EngagePhoneState.Offhook -> TelephonyManager.EXTRA_STATE_OFFHOOK
                            EngagePhoneState.Idle -> null
                        },
                    ).apply()

                // Three states give six possible changes; five have their own branch and the else
                // catches the last one, Idle to Offhook.
                if (lastState != state) {
                    when {
                        lastState == EngagePhoneState.Idle &&
                            state == EngagePhoneState.Ringing -> {
                            L.i("new call started")
                            IncomingCallHandler.handleIncomingCall(
                                context,
                                intent,
                                inCallState = false,
                            )
                        }

                        lastState == EngagePhoneState.Ringing &&
                            state == EngagePhoneState.Offhook -> {
                            L.i("call answered")
                            IncomingCallHandler.hideOverlay(context, 2)
                        }

                        lastState == EngagePhoneState.Ringing &&
                            state == EngagePhoneState.Idle -> {
                            L.i("call ignored")
                            IncomingCallHandler.hideOverlay(context, 3)
                        }

                        // Ringing during an off-hook call is handled as a second call, with
                        // inCallState true.
                        lastState == EngagePhoneState.Offhook &&
                            state == EngagePhoneState.Ringing -> {
                            L.i("multi call started")
                            IncomingCallHandler.handleIncomingCall(
                                context,
                                intent,
                                inCallState = true,
                            )
                        }

                        // An answered call ending goes straight to cleanUpCalls without
                        // hideOverlay, so no call-response event is stashed for it.
                        lastState == EngagePhoneState.Offhook &&
                            state == EngagePhoneState.Idle -> {
                            L.i("call ended")
                            IncomingCallHandler.cleanUpCalls(context.applicationContext)
                        }

                        else -> {
                            L.i("hiding overlay")
                            // Reason 1 makes stashCallEvent record OnHide unless in-call state is
                            // set.
                            IncomingCallHandler.hideOverlay(context, 1)
                        }
                    }
                }
            }
        }
    }
}
