/*
 * Turns SIM state broadcasts and subscription changes into calls on one SimStateListener.
 * Assigning a listener registers the subscription callback, and clearing it unregisters it.
 * onReceive handles the SIM state change broadcast registered with getSimStateReceiverFilter,
 * which reports readiness and other states. SIM absence is reported only from
 * subscriptionChangeListener, which checks TelephonyManager whenever subscriptions change.
 * SubscriptionManager and TelephonyManager come from Koin.
 */
package com.valsaro.visualvoicemail.sim

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OpenForTesting
class SimStateReceiver : BroadcastReceiver(), KoinComponent {

    private val subscriptionManager : SubscriptionManager by inject()
    private val telephonyManager : TelephonyManager by inject()
    var listener: SimStateListener? = null
        set(value) {
            field = value
            if (value != null) {
                registerSubscriptionChangeListener()
            } else {
                unRegisterSubscriptionChangeListener()
            }
        }


    override fun onReceive(context: Context, intent: Intent?) {
        try {
            // The broadcast's "ss" string decides the branch. The state passed on to the listener
            // is TelephonyManager's current value, not the broadcast's.
            val simStateFromBroadcast = intent?.extras?.getString("ss")
            val simState = telephonyManager.simState

            Timber.tag(TAG).v("SimSwap onReceive", Jargs.string("intent:action", intent?.action),
                Jargs.string("extras:simStateFromBroadcast", simStateFromBroadcast),
                Jargs.int("SimState", simState))

            when(simStateFromBroadcast) {

                "READY" -> {
                    listener?.onSimReady()
                }

                "ABSENT" -> {
                }

                else->{
                    listener?.onSimStateOthers(simState)

                }
            }
        } catch (e: NullPointerException) {

            Timber.tag(TAG).v("SimSwap error.", Jargs.exception("Exception", e))
        }
    }

    val subscriptionChangeListener = object : SubscriptionManager.OnSubscriptionsChangedListener() {
        // Runs on every subscription change and reports only the absent state.
        override fun onSubscriptionsChanged() {
            Timber.tag(TAG).v("OnSubscriptionsChangedListener",
                Jargs.int("SubscriptionManager.DefaultSubscriptionId", SubscriptionManager.getDefaultSubscriptionId()),
                Jargs.int("SimState", telephonyManager.simState))

            if (telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                listener?.onSimAbsent()
            }
        }
    }

    fun getSimStateReceiverFilter(): IntentFilter{
        // A new filter is built on each call.
        return IntentFilter("android.intent.action.SIM_STATE_CHANGED")
    }

    /**
     * Without phone-state permission, registration fails silently after logging, and onSimAbsent
     * is then never called.
     */
    fun registerSubscriptionChangeListener() {
        try {
            subscriptionManager.addOnSubscriptionsChangedListener(subscriptionChangeListener)

        } catch (e: SecurityException) {
            Timber.tag(TAG).v("no read phone permission.", Jargs.exception("Exception", e))
        }
    }

    fun unRegisterSubscriptionChangeListener() {
        subscriptionManager.removeOnSubscriptionsChangedListener(subscriptionChangeListener)
    }

    interface SimStateListener {
        fun onSimReady()
        fun onSimAbsent()
        fun onSimStateOthers(simState: Int)
    }

    companion object {
        private const val TAG = "SimStateReceiver"
    }
}
