/*
 * Checks whether the device is online and offers a one-second suspending pause. The detailed check
 * reads the active network through ConnectivityManager: below Android Q it uses the legacy
 * NetworkInfo connected flag, and from Q on it checks the network's transport capabilities. It
 * logs the result and which transports were found. All behavior is in the companion object, so
 * callers use it without an instance, and the simple isOnline check passes straight through to a
 * top-level function in the same package.
 */
package com.valsaro.visualvoicemail.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@OpenForTesting
class CheckInternet(val context: Context) {
    companion object {
        var testNetworkState: Boolean = false

        // Reports whether the active network is connected and logs which transports it uses.
        fun isOnlineDetailed(context: Context): Boolean {
            // These stay null, not false, when a transport is absent or the check runs below Q, so
            // the log shows which flags were actually checked.
            var isWifiConn: Boolean? = null
            var isMobileConn: Boolean? = null
            var isBluetoothConn: Boolean? = null
            var isEthernetConn: Boolean? = null
            // Defaults to false, so a failed lookup or a missing active network reports offline.
            var isOnline = false
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // The legacy path checks only isConnected, so every transport flag stays null
                // there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val networkInfo = connectivityManager.activeNetworkInfo
                    isOnline = networkInfo?.isConnected ?: false
                } else {
                    val activeNetwork = connectivityManager.activeNetwork
                    // With no active network this returns null, which skips the transport checks
                    // and leaves isOnline false.
                    val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) isWifiConn = true
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) isMobileConn = true
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) isBluetoothConn = true
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) isEthernetConn = true

                        // Online only if one of these four transports is present, so a network
                        // that exposes some other transport counts as offline.
                        isOnline = listOf(
                            isWifiConn,
                            isMobileConn,
                            isBluetoothConn,
                            isEthernetConn
                        ).any { it == true }
                    }
                }
            } catch (e: Exception) {
                // The error is logged, and isOnline keeps whatever value it had when the exception
                // was thrown.
                Timber.tag("CheckInternet").e("isOnline=error", Jargs.exception("Exception", e))
            } finally {
                // Returning here also swallows any other Throwable raised above.
                Timber.tag("CheckInternet").d("Network isOnline=$isOnline", Jargs.bool("isWifiConn", isWifiConn), Jargs.bool("isMobileConn", isMobileConn), Jargs.bool("isBluetoothConn", isBluetoothConn), Jargs.bool("isEthernetConn", isEthernetConn))
                return isOnline
            }
        }

        /**
         * delay suspends without blocking a thread; the switch to the IO dispatcher only changes
         * where the wait is resumed.
         */
        suspend fun sleep() {
            withContext(Dispatchers.IO) {
                delay(1000L)
            }
        }

        /**
         * The fully qualified name is needed because an unqualified isOnline here would resolve to
         * this member and call itself.
         */
        fun isOnline(context: Context) =
            com.valsaro.visualvoicemail.internet.isOnline(context)
    }
}
