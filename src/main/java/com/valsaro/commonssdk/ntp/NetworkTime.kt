/*
 * Supplies the current time by choosing between the device clock, a network time cached in shared
 * preferences, and a fresh NTP request. When the automatic date and time and time zone settings
 * are both on and the clock has not been flagged as off, the device clock is used. Otherwise the
 * cached network time is advanced by the elapsed realtime since it was saved, and only when no
 * usable cache exists is the NTP request made. Successful results are saved through
 * NetworkTimePrefs, which getCachedTime later reads. With no network, a connectivity callback is
 * registered; its first onAvailable schedules captureRemoteTime three seconds later, which goes
 * through the same choice and saves any network time it gets.
 */
package com.valsaro.commonssdk.ntp

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.os.SystemClock
import android.provider.Settings

import androidx.annotation.Keep

import com.valsaro.commonssdk.utils.UtcDateFormatter
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException.NoNetworkException
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException.TimeNotAvailableException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import comm.NtpTimestamps

import io.reactivex.Observable

import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs
import kotlin.math.pow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

@Keep
class NetworkTime private constructor(var host: String) {

    /**
     * Created on first use, so AsdkContextProvider.context is read only when a preference is first
     * needed, not when the instance is built.
     */
    private val prefs: NetworkTimePrefs by lazy {
        NetworkTimePrefs(AsdkContextProvider.context)
    }

    /**
     * Counts the onAvailable calls that networkCallback has acted on. It is reset to 0 before each
     * registration so that the next onAvailable acts once.
     */
    private var networkCallbackOnAvailableCallCount = 0

    companion object {

        /**
         * Limit, in milliseconds, on the gap between local and remote time;
         * setSystemTimeIsIncorrect flags the device clock when the gap is above it.
         */
        const val THIRTY_MINS = 1800000L // 60 * 1000 * 30L

        const val GOOGLE = "time.google.com"

        /**
         * Retries after the first NTP attempt; with the 2-second base below, the waits are 1, 2
         * and 4 seconds.
         */
        private const val MAX_RETRY = 3

        private const val TIMEOUT = 5000

        /**
         * Compared with the millisecond gap from callGap: captureRemoteTime does nothing when less
         * than 20 ms of elapsed realtime separate now from the saved record.
         */
        private const val CALL_INTERVAL = 20L

        private const val RETRY_WAIT_TIME = 2.0 //in seconds
        private const val SETTINGS_AUTO_TIME_ON = 1
        /**
         * Fallback for a missing Settings.Global entry; it is not 1, so a missing entry counts as
         * disabled.
         */
        private const val DEFAULT = -1
        private const val SETTINGS_AUTO_TIME_ZONE_ON = 1

        @Keep
        @JvmStatic
        fun getInstance(): NetworkTime {
            // Fast path without a lock. The volatile field makes a published instance visible to
            // other threads, and the synchronized block below creates at most one.
            networkTime?.let { return it }
            synchronized(this) {
                return networkTime ?: NetworkTime(host = System.getProperty("vvm.host.ntp", GOOGLE)).also { networkTime = it }
            }
        }

        @Keep
        fun getInstance(host: String):NetworkTime{
            // The vvm.host.ntp setting, as in getInstance(), wins over the host the caller names.
            val ntpHost = System.getProperty("vvm.host.ntp", host)
            // An existing instance is reused with its host replaced, so every holder of the
            // singleton uses the new host for later requests.
            networkTime?.let { it.host = ntpHost } ?: run {
                synchronized(this) {
                    networkTime?.let { it.host = ntpHost } ?: run {
                        networkTime = NetworkTime(host = ntpHost)
                    }
                }
            }

            // Non-null here because one of the branches above assigned it.
            return networkTime!!
        }

        @Volatile
        private var networkTime: NetworkTime? = null
    }

    /**
     * Set by setSystemTimeIsIncorrect. While it is true, isAutoDateTimeSettingsDisabled reports
     * true, so the cached or network time is used instead of the device clock.
     */
    private var systemTimeSetIncorrectly: Boolean = false

    /**
     * Stores the last time record as three longs under fixed keys. A missing key reads as 0, which
     * getCachedTime treats as no saved time.
     */
    class NetworkTimePrefs(context: Context) {
        private val preferences: SharedPreferences = context.getSharedPreferences("com.valsaro.commonssdk_ASDK_NETWORK_TIME", Context.MODE_PRIVATE)
        /**
         * A single editor is reused for every save; saveOrUpdateTimeInfo is synchronized so that
         * puts from two callers do not interleave before commit.
         */
        private val editor: SharedPreferences.Editor = preferences.edit()

        fun loadTimeInfo(): TimeInfo {
            val time = preferences.getLong("com.valsaro.commonssdk_ASDK_NETWORK_TIME_recordedTime", 0L)
            val elapsedTime = preferences.getLong("com.valsaro.commonssdk_ASDK_NETWORK_TIME_recordedElapsedTime", 0L)
            val roundTime = preferences.getLong("com.valsaro.commonssdk_ASDK_NETWORK_TIME_recordedRoundTripTime", 0L)

            AsdkLog.d("timeInfo: time: ${time}ms elapsedTime: ${elapsedTime}ms roundTime: ${roundTime}")

            return TimeInfo(time, elapsedTime, roundTime)
        }

        /**
         * commit writes synchronously, and its boolean result is ignored.
         */
        @Synchronized
        fun saveOrUpdateTimeInfo(timeInfo: TimeInfo) {
            AsdkLog.v("saveOrUpdateTimeInfo()")
            editor.apply {
                putLong("com.valsaro.commonssdk_ASDK_NETWORK_TIME_recordedTime", timeInfo.timeFromLastNTPCall)
                putLong("com.valsaro.commonssdk_ASDK_NETWORK_TIME_recordedElapsedTime", timeInfo.timeSinceLastBoot)
                putLong("com.valsaro.commonssdk_ASDK_NETWORK_TIME_recordedRoundTripTime", timeInfo.roundTripTime)
            }.commit()
        }

    }

    /**
     * Absolute distance in milliseconds between the saved elapsed realtime and now. After a reboot
     * the saved value can exceed now, hence abs.
     */
    private fun callGap(): Long {
       AsdkLog.v("callGap() -> checking device boot difference...")
        return abs(prefs.loadTimeInfo().timeSinceLastBoot - SystemClock.elapsedRealtime())
    }

    // this will make remote call
    suspend fun captureRemoteTime() {
        AsdkLog.v("making the remote call -> captureRemoteTime()")
        if (callGap() < CALL_INTERVAL) {
            return
        }

        // Failures, including the NO_NETWORK exception thrown when offline, are only logged; the
        // caller never sees them.
        try {
            checkNetworkAvailabilityAndFetchNTPTime()
        } catch (ex: Exception) {
            AsdkLog.e(ex)
        }

    }

    @Throws(TimeNotAvailableException::class)
    private fun getCachedTime(): Long {
        val timeInfo = prefs.loadTimeInfo()
        val savedGMTTime = timeInfo.timeFromLastNTPCall
        val recordedElapsedTime = timeInfo.timeSinceLastBoot
        if (savedGMTTime != 0L && SystemClock.elapsedRealtime() >= recordedElapsedTime) {
            val effectiveDeviceBootElapsedTime = SystemClock.elapsedRealtime() - recordedElapsedTime
            // Adds the time passed since the save to the saved network time. With a saved time of
            // 1,000,000 ms recorded at elapsed 50,000 ms and a current elapsed of 80,000 ms, this
            // returns 1,030,000 ms. A time saved before a reboot is not used.
            return savedGMTTime + effectiveDeviceBootElapsedTime
        } else {
            // When the clock was flagged wrong but no cache exists, a background network request
            // is started to fill the cache and the device clock is returned for now. The launched
            // coroutine is not tied to any caller scope.
            if (systemTimeSetIncorrectly) {
                CoroutineScope(Dispatchers.IO).launch {
                    getNetworkTime.first()
                }
                return System.currentTimeMillis()
            }
            // Thrown as TimeNotAvailableException, which getSystemOrNetworkTime catches so that it
            // can fall back to the network flow.
            throw ExceptionHandler.getInstance()
                .createException(
                    ExceptionCode.TIME_NOT_AVAILABLE,
                    "No Time Available from cache"
                )
        }
    }

    /**
     * A getter, so each read builds a new cold flow. Nothing runs until the flow is collected, and
     * each collection makes its own request.
     */
    val getNetworkTime: Flow<TimeInfo>
        get() = flow {
            AsdkLog.v("getNetworkTime")
            // When the device clock is trusted, no request is made; the clock value is saved and
            // emitted in place of a network time.
            if (isAutoDateTimeSettingsDisabled()) {
                if (!NetworkUtils.isNetworkAvailable())
                    throw ExceptionHandler.getInstance()
                        .createException(
                            ExceptionCode.NO_NETWORK,
                            ExceptionCode.NO_NETWORK.errorDescription
                        )


                // requestTimeInfo runs on NtpTimestamps.dispatcher. retryWhen re-collects it after
                // a failure, and last() returns the final emitted value. Once the retries run out
                // the error passes on, and the catch below turns it into an error TimeInfo.
                val timeInfos = requestTimeInfo(
                    host,
                    TIMEOUT
                )
                    .flowOn(NtpTimestamps.dispatcher)
                    .retryWhen { cause, attempt ->
                        AsdkLog.d("RetryWhen call count %s", attempt.toString())

                        if (attempt < MAX_RETRY) {
                            // attempt starts at 0, so the waits are 2^0 = 1 s, 2^1 = 2 s and 2^2 =
                            // 4 s; at attempt 3 the error passes on.
                            delay(RETRY_WAIT_TIME.pow(attempt.toDouble()).toDuration(DurationUnit.SECONDS))
                            true
                        } else false
                    }
                    .onEach { timeInfo ->
                        if(timeInfo.timeFromLastNTPCall != 0L){
                            AsdkLog.v("Time successfully obtained: %s", timeInfo)
                            // Only a record with a nonzero time is saved, since a zero time would
                            // read back as no cache.
                            prefs.saveOrUpdateTimeInfo(timeInfo)
                        }
                    }
                    .last()
                emit(timeInfos)
            } else {
                // Records the elapsed realtime together with the clock value so that getCachedTime
                // can later advance it.
                val timeInfo = TimeInfo(System.currentTimeMillis(), SystemClock.elapsedRealtime(), 0L)
                prefs.saveOrUpdateTimeInfo(timeInfo)
                emit(timeInfo)
            }
        }.catch { ex->
            AsdkLog.e(ex)
            // Offline failures register networkCallback so that a later connection triggers a new
            // capture; the counter is reset so that its first onAvailable acts.
            if(!NetworkUtils.isNetworkAvailable()) {
                AsdkLog.e("Network not available register networkCallback for future update when network available")
                networkCallbackOnAvailableCallCount = 0
                NetworkUtils.registerNetworkCallback(networkCallback)
            }
            // The error record carries the device clock, an elapsed time of 0 and the exception. A
            // NoNetworkException is passed on as it is, and any other error becomes
            // TIME_NOT_AVAILABLE. The flow emits this record instead of failing.
            val emptyInfo = TimeInfo(System.currentTimeMillis(), 0, 0)
            when (ex) {
                is NoNetworkException -> {
                    emptyInfo.exception = ex
                }
                else -> {
                    emptyInfo.exception = ExceptionHandler.getInstance()
                        .buildException(ExceptionCode.TIME_NOT_AVAILABLE)
                }
            }
            emit(emptyInfo)


        }

    /**
     * The lock covers only choosing and building the flow, not collecting it. With the auto
     * settings on, the result is the device clock; otherwise a usable cache gives a single record,
     * and only without one is the network flow returned.
     */
    @Synchronized
    fun getSystemOrNetworkTime(): Flow<TimeInfo> =
        try {
            val time = getSystemOrCachedTime()
            flowOf(TimeInfo(time, SystemClock.elapsedRealtime(), 0L))
        }catch (ex:TimeNotAvailableException){
            getNetworkTime
        }

    @Synchronized
    fun captureTimeOnNetworkChange(){
        AsdkLog.v("making the remote call when network change -> captureTimeOnNetworkChange()")
        val currentTimeMillis = System.currentTimeMillis()
        // Waits 3000 ms, then runs captureRemoteTime on the IO dispatcher; each call creates a new
        // Timer.
        Timer().schedule(object : TimerTask(){
            override fun run() {
                AsdkLog.v("spaceBetween: %d", (System.currentTimeMillis() - currentTimeMillis)/1000)
                CoroutineScope(Dispatchers.IO).launch {
                    captureRemoteTime()
                }
            }

        }, 3000)
    }

    @Throws(TimeNotAvailableException::class)
    fun getSystemOrCachedTime():Long{
        // Throws TimeNotAvailableException only on the cached branch, when nothing usable is
        // saved.
        return when {
            isAutoDateTimeSettingsDisabled() -> {
                AsdkLog.v("getCachedTime -> getSavedTimeFromNetwork()")
                getCachedTime()
            }
            else -> {
                System.currentTimeMillis()
            }
        }
    }

    fun isAutoDateTimeSettingsDisabled():Boolean{
        // Either setting being off, or the clock being flagged wrong, means the device clock is
        // not trusted.
        return (isAutoTimeSettingsDisabled() || isAutoTimeZoneSettingsDisabled() || systemTimeSetIncorrectly).also {
            AsdkLog.v("isAutoDateTimeSettingsDisabled = $it")
        }
    }

    fun isAutoTimeSettingsDisabled():Boolean {
        val isAutoTimeOn =
            Settings.Global.getInt(AsdkContextProvider.context.contentResolver, Settings.Global.AUTO_TIME, DEFAULT) == SETTINGS_AUTO_TIME_ON
        AsdkLog.v("isAutoTimeSettingsDisabled = ${!isAutoTimeOn}")
        return !isAutoTimeOn
    }

    fun isAutoTimeZoneSettingsDisabled():Boolean {
        val isAutoTimeZoneOn =
            Settings.Global.getInt(AsdkContextProvider.context.contentResolver, Settings.Global.AUTO_TIME_ZONE, DEFAULT) == SETTINGS_AUTO_TIME_ZONE_ON
        AsdkLog.v("isAutoTimeZoneSettingsDisabled = ${!isAutoTimeZoneOn}")
        return !isAutoTimeZoneOn
    }

    /**
     * Bridges the coroutine flow to RxJava: each record goes to onNext, followed by onComplete.
     * tryOnError does not deliver an error once the subscriber has disposed.
     */
    fun fetchNetworkTime(): Observable<TimeInfo> = Observable.create { e ->
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                getSystemOrNetworkTime().collect { timeInfo ->
                    e.onNext(timeInfo)
                }
                e.onComplete()
            } catch (ex: Exception) {
                e.tryOnError(ex)
            }
        }
        // Disposing the subscription cancels the collecting coroutine.
        e.setCancellable { job.cancel() }
    }

    fun setSystemTimeIsIncorrect(localTime: Long, remoteTime: Long){
        // With a local time of 10:00 and a remote time of 10:45 the gap is 45 minutes, which is
        // above 30, so the flag is set; a gap of exactly 30 minutes leaves it false. Each call
        // overwrites the flag.
        systemTimeSetIncorrectly = abs(localTime - remoteTime) > THIRTY_MINS
        AsdkLog.d("systemTimeSetIncorrectly = $systemTimeSetIncorrectly")
    }

    /**
     * Can throw TimeNotAvailableException from getSystemOrCachedTime. The time is formatted in UTC
     * whatever the device zone is.
     */
    fun getFormattedTimeStamp():String{
        val systemOrCachedTime = getSystemOrCachedTime()
        val zoneId = TimeZone.getTimeZone("UTC")

        return UtcDateFormatter.formatInZone(systemOrCachedTime, zoneId)
    }

    private suspend fun checkNetworkAvailabilityAndFetchNTPTime() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Collected only for its side effect, since getNetworkTime saves any time it obtains;
            // the emitted values are dropped.
            getSystemOrNetworkTime().collect()
        } else {
            // Registers for a later connection before throwing, so the catch in captureRemoteTime
            // only logs while a later capture stays pending.
            networkCallbackOnAvailableCallCount = 0
            NetworkUtils.registerNetworkCallback(networkCallback)
            throw ExceptionHandler.getInstance()
                .createException(
                    ExceptionCode.NO_NETWORK,
                    ExceptionCode.NO_NETWORK.errorDescription
                )
        }
    }

    @Suppress("UNUSED_EXPRESSION")
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Only the first onAvailable after a registration acts. Later ones return until
                // the counter is reset before the next registration.
                if(networkCallbackOnAvailableCallCount > 0) return
                AsdkLog.v("Network state change -> onAvailable")
                if(NetworkUtils.isNetworkAvailable()){
                    AsdkLog.v("network is available, try to captureTime")
                    captureTimeOnNetworkChange()
                    NetworkUtils.unregisterNetworkCallback(this)
                    // Incremented only after acting, so an onAvailable that finds no network
                    // leaves the callback registered and able to act on the next call.
                    networkCallbackOnAvailableCallCount++
                }

            }
        }

}
