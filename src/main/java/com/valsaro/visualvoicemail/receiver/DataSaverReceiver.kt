/*
 * Records a Data Saver metric through CellularConnectivity whenever this receiver gets a
 * broadcast, using the restrict-background filter it exposes for registration.
 */
package com.valsaro.visualvoicemail.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

class DataSaverReceiver : BroadcastReceiver() {
    val intentFilter = IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED)

    /**
     * The action is only logged, not checked. Every broadcast with a non-null context adds a
     * metric.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.tag(TAG).d("Broadcast Received.",Jargs.string("Action",intent?.action.toString()))
        context?.let {
            CellularConnectivity(context).addDataSaverModeMetric()
        }
    }

    companion object {
        private const val TAG = "DataSaverReceiver"
    }
}
