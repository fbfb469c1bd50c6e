package com.valsaro.visualvoicemail.observer

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import com.valsaro.visualvoicemail.internet.CheckInternet
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

/**
 * Starts as UNINITIALIZED until onActive posts a real state.
 */
object NetworkLiveData : LiveData<Event<NetworkState>>(Event(NetworkState.UNINITIALIZED)) {
    private const val MILLISECONDS = 1000.0
    private const val FIVE_SECONDS = 5

    private var timeBuffer: Long = 0
    private var bufferedState = NetworkState.UNINITIALIZED
    private lateinit var application: Application

    private lateinit var networkRequest: NetworkRequest
    private lateinit var connectivityManager: ConnectivityManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Returns true and restarts the window when more than five seconds have passed since the last
     * accepted change, or when [state] differs from that change. For example, a repeat of the
     * accepted state 4,999 ms later gives 4.999 s and is dropped.
     */
    private fun checkTimeBuffer(state: NetworkState): Boolean {
        val now: Long = System.currentTimeMillis()

        // Calculate the time in seconds
        val differenceInSeconds = (now - timeBuffer) / MILLISECONDS

        if (differenceInSeconds > FIVE_SECONDS || state != bufferedState) {
            timeBuffer = now
            bufferedState = state
            return true
        }
        return false
    }

    private fun updateNetworkState() {
        connectivityManager.registerNetworkCallback(
            networkRequest,
            (object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Network callbacks arrive off the main thread, hence postValue. Repeats of
                    // the state last accepted within five seconds of it, or of init, are discarded.
                    if (checkTimeBuffer(NetworkState.CONNECTED)) {
                        Timber.tag("NetworkLiveData").d("connection available")
                        postValue(Event(NetworkState.CONNECTED))
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    if (!CheckInternet.isOnline(application.applicationContext) && checkTimeBuffer(NetworkState.DISCONNECTED)) {
                        Timber.tag("NetworkLiveData").i("connection lost")
                        postValue(Event(NetworkState.DISCONNECTED))
                    }
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    if (checkTimeBuffer(NetworkState.DISCONNECTED)) {
                        Timber.tag("NetworkLiveData").i("connection unavailable")
                        postValue(Event(NetworkState.DISCONNECTED))
                    }
                }
            }).also { networkCallback = it })
        }

    /**
     * Must run before the first observer attaches, because onActive reads application and
     * registration uses connectivityManager, both lateinit. Setting timeBuffer to now suppresses
     * repeated callbacks for the first five seconds.
     */
    fun init(application: Application) {
        this.application = application
        timeBuffer = System.currentTimeMillis()
        // Matches networks with either cellular or Wi-Fi transport that offer internet capability.
        networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun onActive() {
        super.onActive()
        // Posts the current state at once so a new observer need not wait for a callback, which
        // the time buffer may suppress as a repeat of it.
        val isOnline = CheckInternet.isOnline(application.applicationContext)
        bufferedState = if (isOnline) NetworkState.CONNECTED else NetworkState.DISCONNECTED
        Timber.tag("NetworkLiveData")
            .d("onActive, set the network state.", Jargs.bool("isOnline", isOnline))
        if (isOnline) {
            postValue(Event(NetworkState.CONNECTED))
        } else {
            postValue(Event(NetworkState.DISCONNECTED))
        }
        updateNetworkState()
    }

    override fun onInactive() {
        super.onInactive()
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
    }
}
