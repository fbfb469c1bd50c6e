/*
 * Acquires a cellular network with internet capability, binds the whole process to it and reports
 * whether one is held. acquireMobileNetwork checks data, airplane mode and the active network
 * first, and only then registers the shared callback and polls waitForMobileConnection until the
 * callback stores a network. The callback, checkCurrentConnection and unbindNetwork all write
 * atomicCellularNetwork and the process binding, so a null there always comes with the binding
 * cleared. releaseMobileNetwork must run to unregister the callback and reset networkRequested, or
 * later acquisitions reuse the old registration.
 */
package com.valsaro.visualvoicemail.connectivity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.provider.Settings
import android.telephony.TelephonyManager

import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Jargs.Companion.bool
import com.valsaro.visualvoicemail.timber.Jargs.Companion.exception
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Jargs.Companion.type
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject


@OpenForTesting
class CellularConnectivity(private val context: Context) : KoinComponent {

    /**
     * Guards requestNetwork so the single callback object is registered at most once; only
     * releaseMobileNetwork sets it back to false.
     */
    private var networkRequested: Boolean = false
    private var connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The callback stores the network when it becomes available, keeps it only while it is
     * cellular with internet, and clears it when the network is lost or unavailable.
     */
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Timber.tag(TAG).d("onNetworkAvailable", string("network", network.toString()))
            // Binding the process makes sockets that are not tied to another network use this one,
            // so later traffic goes over cellular.
            connectivityManager.bindProcessToNetwork(network)
            atomicCellularNetwork.set(network)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            Timber.tag(TAG).d(
                "onCapabilitiesChanged",
                string("capabilities", networkCapabilities.toString())
            )
            // This is the same cellular-plus-internet test used by checkCurrentConnection and
            // waitForMobileConnection; it stores the network but leaves the binding to
            // onAvailable.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                atomicCellularNetwork.set(network)
            } else {
                // A network that no longer qualifies also drops the process binding, so traffic
                // falls back to the system default.
                unbindNetwork()
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            Timber.tag(TAG).d(
                "onLinkPropertiesChanged",
                string("network", network.toString()),
                type("link_props", linkProperties),
            )
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Timber.tag(TAG).d("onLost", string("network", network.toString()))
            unbindNetwork()
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Timber.tag(TAG).d("onUnavailable - Mobile network unavailable, or signal strength weak")
            unbindNetwork()
        }
    }
    /**
     * Null means no usable cellular network is held. It is written from the callback and read from
     * the coroutine, which is why an AtomicReference is used; the callback only touches it after
     * construction, so declaring it after the callback is fine.
     */
    private var atomicCellularNetwork = AtomicReference<Network?>()
    val metricOperations: MetricOperations by inject()
    /**
     * Without READ_PHONE_STATE this returns false even when mobile data is on, which makes
     * acquireMobileNetwork give up early.
     */
    private fun checkCellularDataIsEnabled(): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return if (androidx.core.content.ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Timber.tag(TAG).d("Checking cellular data is enabled/disabled")
            telephonyManager.isDataEnabled
        } else {
            false
        }
    }

    /**
     * A null capabilities value, such as when there is no active network, is treated like a
     * non-cellular network and clears state.
     */
    private fun checkCurrentConnection(network: Network?, networkCapabilities: NetworkCapabilities?) {
        networkCapabilities?.let {
            if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                atomicCellularNetwork.set(network)
            } else {
                unbindNetwork()
            }
        } ?: unbindNetwork()
    }

    /**
     * Clears both the process binding and the stored network together, keeping them consistent.
     */
    private fun unbindNetwork() {
        connectivityManager.bindProcessToNetwork(null)
        atomicCellularNetwork.set(null)
    }

    /**
     * Returns true at once if the active network already qualifies; otherwise it requests one and
     * waits. For example, with Wi-Fi active, checkCurrentConnection clears state, the transport
     * test fails, and the call suspends for up to about 30 seconds.
     */
    suspend fun acquireMobileNetwork(): Boolean {
        Timber.tag(TAG).d("Beginning attempt to acquire mobile network connection")
        if (!checkCellularDataIsEnabled()) {
            Timber.tag(TAG).i("Cellular network has been turned off. Please enable and try again.")
            return false
        }
        if (isAirplaneModeOn()) {
            Timber.tag(TAG).i("Airplane mode is on. Please disable and try again.")
            return false
        }
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        checkCurrentConnection(network, capabilities)
        if (getMobileNetwork() != null) {
            Timber.tag(TAG).d("Cellular network has already been successfully acquired. Skipping.")
            return true
        }
        val linkProperties = connectivityManager.getLinkProperties(network)
        Timber.tag(TAG).d("capabilities: $capabilities")

        val hasMobileTransport = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            ?: false

        val hasInternetCapability =
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

        Timber.tag(TAG).i(
            "Status",
            bool("hasCellularTransport", hasMobileTransport),
            bool("hasInternet", hasInternetCapability)
        )

        if (hasMobileTransport && hasInternetCapability && network != null) {
            Timber.tag(TAG).d(
                "Already connected to mobile network",
                type("linkProperties", linkProperties),
                type("network", network)
            )
            atomicCellularNetwork.set(network)
            return true
        }

        // requestNetwork needs CHANGE_NETWORK_STATE and would throw without it, so the call stops
        // here instead.
        if (!getMobileDataPreferenceSupported(context)) {
            Timber.tag(TAG).i("MobileData preference not supported, check Permission:CHANGE_NETWORK_STATE")
            return false
        }

        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        Timber.tag(TAG).i("CellularNetworkRequest", type("networkRequest", networkRequest))

        // A repeat call while a request is still registered skips the new request and only waits
        // on the existing callback.
        if (!networkRequested) {
            connectivityManager.requestNetwork(networkRequest, callback)
            networkRequested = true
        }
        var isNetworkAcquired = false
        // The async result is awaited straight away, so the caller suspends until the wait
        // finishes.
        coroutineScope {
            val result = async { waitForMobileConnection() }
            isNetworkAcquired = result.await()
        }
        return isNetworkAcquired
    }

    /**
     * Returns whatever the callback or the connection checks stored last, or null.
     */
    fun getMobileNetwork(): Network? {
        return atomicCellularNetwork.get()
    }

    /**
     * Records a counter only when Constants.IS_MVNO_USER is false.
     */
    fun addDataSaverModeMetric() {
        if (!Constants.IS_MVNO_USER) {
            if (isDataSaverModeOn())
                metricOperations.incrementMetricCounter("datasavermode.on")
            else
                metricOperations.incrementMetricCounter("datasavermode.off")
        }
    }

    /**
     * Returns false when there is no active network or its capabilities are null.
     */
    fun isWifiConnected(): Boolean {
        val network = connectivityManager.activeNetwork
        val capability = network?.let { connectivityManager.getNetworkCapabilities(it) }
        return capability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    /**
     * A missing setting defaults to 0 and therefore counts as airplane mode off.
     */
    fun isAirplaneModeOn(): Boolean {
        return Settings.Global.getInt(
            context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0
    }

    /**
     * Only the ENABLED status counts; when the app is exempted or the restriction is disabled,
     * this returns false.
     */
    fun isDataSaverModeOn(): Boolean {
        return connectivityManager.restrictBackgroundStatus ==
            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }

    /**
     * Does nothing when no request is registered. If the callback is not registered, the
     * IllegalArgumentException is only logged, and the flag is still reset so the next acquire
     * requests again.
     */
    fun releaseMobileNetwork() {
        Timber.tag(TAG).d("Mobile network releasing...")
        if (networkRequested) {
            try {
                unbindNetwork()
                connectivityManager.unregisterNetworkCallback(callback)
            } catch (e: IllegalArgumentException) {
                Timber.tag(TAG).e(
                    "Error found while releasing mobile network",
                    exception("Exception", e)
                )
            }
            networkRequested = false
        }
    }

    /**
     * Polls the stored network up to WAIT_FOR_MOBILE_CONNECTION_RETRY times, one second apart. If
     * the callback stores a network at 2.5 s, attempt 3 at about 3 s finds it and returns the
     * capability check result.
     */
    @Suppress("DEPRECATION")
    suspend fun waitForMobileConnection(): Boolean {
        (0 until WAIT_FOR_MOBILE_CONNECTION_RETRY).forEach { attempt ->
            Timber.tag(TAG).i(
                "Waiting for cellular connectivity...",
                Jargs.int("Retry counter", attempt)
            )
            getMobileNetwork()?.let { network ->
                val linkProperties = connectivityManager.getLinkProperties(network)
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                Timber.tag(TAG).d(
                    "cellularNetwork",
                    string("network", network.toString()),
                    string("capabilities", networkCapabilities.toString()),
                    string("links", linkProperties.toString())
                )
                // The return leaves the whole function from inside forEach and let. The first
                // stored network decides the result, so null or non-qualifying capabilities give
                // false without further retries.
                return (
                            networkCapabilities != null
                                    && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            )
            }
            // Because delay suspends, cancelling the caller's coroutine also ends the wait.
            delay(WAIT_FOR_MOBILE_CONNECTION_SLEEP)
        }
        return false
    }

    private fun getMobileDataPreferenceSupported(context: Context): Boolean {
        val status = androidx.core.content.ContextCompat
            .checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE)
        return status == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        private const val TAG = "CellularConnectivity"
        /**
         * Thirty attempts at 1000 ms each put the wait limit at about 30 seconds.
         */
        private const val WAIT_FOR_MOBILE_CONNECTION_RETRY = 30
        private const val WAIT_FOR_MOBILE_CONNECTION_SLEEP = 1000L // ms
    }
}
