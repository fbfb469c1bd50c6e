/*
 * Shows or hides a view when a connectivity broadcast arrives. Each broadcast reruns
 * CheckInternet.isOnlineDetailed: the view is hidden when the device is online and shown when it
 * is offline. The receiver exposes an IntentFilter for CONNECTIVITY_ACTION so its owner can
 * register it.
 */
package com.valsaro.visualvoicemail.internet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

/**
 * For update the Ui Element according to Connectivity Change
 */
class NetworkChangeReceiver(
    private val messagesInternetError: View,
     ) : BroadcastReceiver() {

    /**
     * The owner passes this filter when registering the receiver, so only connectivity broadcasts
     * reach onReceive.
     */
    val networkReceiverFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.tag("NetworkChangeReceiver").d("Received broadcast CONNECTIVITY_CHANGE.")
        try {
            if (CheckInternet.isOnlineDetailed(context)) {
                messagesInternetError.visibility = View.GONE
            } else {
                messagesInternetError.visibility = View.VISIBLE
            }
        } catch (e: NullPointerException) {
            // On a NullPointerException the view keeps its previous visibility and only the error
            // is logged.
            Timber.tag("NetworkChangeReceiver").e("Received broadcast CONNECTIVITY_CHANGE error.", Jargs.exception("Exception", e))
        }
    }

}
