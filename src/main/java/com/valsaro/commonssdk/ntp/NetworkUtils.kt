/*
 * Answers connectivity questions for the SDK: whether the active network is Wi-Fi or otherwise
 * usable, which cellular generation carries data, and whether the app is a system app. It also
 * keeps a de-duplicated set of network callbacks. Every query goes through one lazily created
 * ConnectivityManager taken from AsdkContextProvider.context, so that context must be set before
 * the first call. Registration and unregistration both lock the shared callback set, so each
 * callback reaches the system at most once and is only unregistered if it was registered here.
 */
package com.valsaro.commonssdk.ntp

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("DEPRECATION", "StaticFieldLeak")
object NetworkUtils {

    /**
     * Only the generation entries carry SerialName, so they serialize as "3G", "4G" and "5G"; the
     * other entries serialize by constant name, which matches their string.
     */
    @Serializable
    enum class NetworkType(val networkType: String) {
        Wifi("Wifi"),
        Cellular("Cellular"),
        Cdma("Cdma"),
        Edge("Edge"),
        LTE("LTE"),

        @SerialName("3G")
        THREE_G("3G"),

        @SerialName("4G")
        FOUR_G("4G"),

        @SerialName("5G")
        FIVE_G("5G")
    }

    /**
     * Used as its own lock by registerNetworkCallback and unregisterNetworkCallback; holds exactly
     * the callbacks currently handed to the ConnectivityManager.
     */
    private val registeredCallbacks: MutableSet<NetworkCallback> =
        mutableSetOf()

    private val connectivityManagerLazy: ConnectivityManager by lazy {
        AsdkContextProvider.context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
    }

    /**
     * Built once and shared by every callback registered here, listing cellular, Wi-Fi and VPN
     * transports.
     */
    private val networkRequestLazy: NetworkRequest by lazy {
        NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .build()
    }

    /**
     * Wi-Fi is checked first and wins. Cellular data is only inspected when READ_PHONE_STATE is
     * granted; any data type not listed falls to FOUR_G, so NETWORK_TYPE_UMTS or
     * NETWORK_TYPE_UNKNOWN both give FOUR_G.
     */
    fun getNetworkType(): NetworkType {
        if (isWifi()) {
            return NetworkType.Wifi
        }
        // Result when the permission is missing.
        var networkType = NetworkType.Cellular
        val telPermission = AsdkContextProvider.context.checkSelfPermission(
            android.Manifest.permission.READ_PHONE_STATE
        )
        if (telPermission == PackageManager.PERMISSION_GRANTED) {
            val telephonyManager: TelephonyManager =
                AsdkContextProvider.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val dataNetworkType = telephonyManager.dataNetworkType
            networkType = when (dataNetworkType) {
                TelephonyManager.NETWORK_TYPE_EDGE -> NetworkType.Edge
                TelephonyManager.NETWORK_TYPE_CDMA -> NetworkType.Cdma
                TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.LTE
                TelephonyManager.NETWORK_TYPE_HSDPA -> NetworkType.THREE_G
                TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.Cellular
                TelephonyManager.NETWORK_TYPE_NR -> NetworkType.FIVE_G
                else -> NetworkType.FOUR_G
            }
        }
        return networkType
    }

    /**
     * True only when the active network has capabilities reporting Wi-Fi, cellular, VPN or
     * Ethernet transport; null capabilities give false.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        AsdkLog.v("isNetworkAvailable")
        val networkCapabilities = getConnectivityManager().getNetworkCapabilities(
            connectivityManagerLazy.activeNetwork
        )
        var result = false
        if (networkCapabilities != null) {
            if (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            ) {
                result = true
            }
        }
        return result
    }

    /**
     * Reads FLAG_SYSTEM from this package's own ApplicationInfo. A null package info or
     * applicationInfo, or a logged NameNotFoundException, gives false.
     */
    @JvmStatic
    fun isSystemApp(): Boolean {
        try {
            AsdkContextProvider.context.let { context ->
                context.packageManager.getPackageInfo(
                    context.packageName, 0
                )?.let {
                    it.applicationInfo?.let { applicationInfo ->
                        return (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            AsdkLog.e(e)
        }

        return false
    }

    /**
     * Looks only at the transport of the active network; null capabilities give false.
     */
    @JvmStatic
    fun isWifi(): Boolean {
        AsdkLog.v("isWifi")
        val networkCapabilities = getConnectivityManager().getNetworkCapabilities(
            connectivityManagerLazy.activeNetwork
        )
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    /**
     * The system call happens only when the callback was in the set, so an unknown or already
     * removed callback is a no-op.
     */
    fun unregisterNetworkCallback(networkCallback: NetworkCallback) {
        synchronized(registeredCallbacks) {
            if (registeredCallbacks.remove(networkCallback)) {
                getConnectivityManager().unregisterNetworkCallback(networkCallback)
            }
        }
    }

    /**
     * The check and add happen under the same lock, so registering the same callback twice, even
     * from two threads, registers it with the system once.
     */
    fun registerNetworkCallback(networkCallback: NetworkCallback) {
        AsdkLog.v("registerNetworkCallback")
        synchronized(registeredCallbacks) {
            if (!registeredCallbacks.contains(networkCallback)) {
                registeredCallbacks.add(networkCallback)
                getConnectivityManager().registerNetworkCallback(networkRequestLazy, networkCallback)
            }
        }
    }

    fun getConnectivityManager(): ConnectivityManager {
        return connectivityManagerLazy
    }
}
