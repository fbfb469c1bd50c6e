/*
 * Exposes internet reachability as a cold flow of booleans. Each collector first gets the state of
 * the active network, then true or false as matching networks become available or are lost. The
 * platform callback stays registered only while the flow is being collected.
 */
package com.valsaro.visualvoicemail.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NetworkMonitor(connectivityManager: ConnectivityManager) {

    val connected: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                trySend(true)
            }

            override fun onLost(network: Network) {
                trySend(false)
                super.onLost(network)
            }
        }

        // Matches networks that have the internet capability on either Wi-Fi or cellular
        // transport.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        // Sent before registering, so collectors start with a value even if no callback fires.
        trySend(ConnectionObject.isConnected(connectivityManager))

        connectivityManager.registerNetworkCallback(request, callback)

        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }

    object ConnectionObject {
        fun isConnected(connectivityManager: ConnectivityManager): Boolean {
            val networkCapabilities = connectivityManager
                .getNetworkCapabilities(connectivityManager.activeNetwork)
            // Returns false whenever no capabilities come back for the active network.
            return networkCapabilities != null && networkCapabilities
                .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    }

}
