/*
 * Collects one SDK transaction into a JSON-serializable report. Construction gathers the auth
 * parameters, device, app and runtime details, and a start timestamp. Callers then add session
 * actions one at a time with addAction or as a batch with prepareRemReport. prepareRemReport also
 * copies the outcome of the first action in its list onto the report and stamps the end time.
 * createReport, which toString also uses, lets every stored action prepare itself and then
 * serializes this object with JsonUtils.
 */
package com.valsaro.remreporting

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.annotation.Keep
import com.valsaro.commonssdk.DeviceInfo
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.commonssdk.ntp.NetworkUtils
import com.valsaro.commonssdk.utils.BasUtils
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.commonssdk.utils.UtcDateFormatter
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID

/**
 * REM Report data class
 */
@Keep
data class RemReport(
    val flow: String,
    val flowComponent: String,
    var ssoTtlRemaining: String? = null,
    var loginId: String? = null,
    var status: String = "success",
    val authParams: MutableMap<String, String>,
    var systemMessage: String? = null,
    var userMessage: String? = null,
    val isDeviceBioEnrolled: String = BasUtils.hasEnrolledBiometrics().toString(),
    val isDeviceBioRegistered: String = RunTimeVariables.getInstance().isBioRegistered().toString(),
    val biometryType: String = BasUtils.getBiometryTypes().lowercase(),
    var failureReason: String? = null,
    val initiatingAction: String? = null,
    var errorCode: String? = null,
    var errorDescription: String? = null,
    val uuid: String? = null,
    var responseSelection: String? = null,
){

    init {
        // Runs before the login hint is added, so an empty map always gets the runtime OAuth params.
        if (authParams.isEmpty()) {
            authParams.putAll(RunTimeVariables.getInstance().getOauthParams())
        }
        // A non-empty loginId overwrites any login_hint already in the map, including one that
        // came from the runtime OAuth params.
        if (loginId.isNullOrEmpty().not()) {
            authParams[LOGIN_HINT] = loginId.toString()
        }

        // An existing client_id in the map is kept; the runtime client id is added only when the
        // key is absent.
        if (!authParams.containsKey("client_id")) {
            authParams["client_id"] = RunTimeVariables.getInstance().clientId
        }
    }

    val sdkName : String? = null

    private var transEndTime: String? = null


    var newRemReport: String = "KotlinRemReport"

    /**
     * Both auto-time flags are read once at construction and are not refreshed later.
     */
    val autoTimeSettingsDisabled: Boolean =
        NetworkTime.getInstance().isAutoTimeSettingsDisabled()
    val autoTimeZoneSettingsDisabled: Boolean =
        NetworkTime.getInstance().isAutoTimeZoneSettingsDisabled()

    /**
     * Filled by addAction and prepareRemReport with no duplicate check, so the same action added
     * twice is reported twice.
     */
    val sessionActions = mutableListOf<SessionActionData>()


    /**
     * Private members
     */

    private val networkType: String =
        if (NetworkUtils.isWifi()) "wifi" else "mobile"
    private val appVersion: String = DeviceUtils.getAppVersionName()
    private val componentName: String =
        "sdk"
    private val deviceModel: String = DeviceInfo.model
    private val deviceOSVersion: String = DeviceInfo.release
    private val platform: String = "android"
    private val sdkVersion: String = RunTimeVariables.getInstance().getSdkVersion()
    private val transId: String = RunTimeVariables.getInstance().transId
    /**
     * Looks up the label of the host app's own package; if the lookup throws
     * NameNotFoundException, the error is logged and the name falls back to "Unknown".
     */
    private val appName: String = run {
        val context = AsdkContextProvider.context
        val packageManager = context.packageManager
        val applicationInfo: ApplicationInfo? = try {
            packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            AsdkLog.e("App NameNotFoundException : ${e.message}")
            null
        }
        (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "Unknown").toString()
    }
    private var microServiceEnv: String =
        RunTimeVariables.getInstance().environment.lowercase(Locale.ROOT)
    /**
     * A new random id is generated for every report instance.
     */
    private val sdkId = UUID.randomUUID().toString()
    /**
     * Initializers run in declaration order, so this reads the map after the first init block has
     * filled in any missing client_id.
     */
    private val clientId: String = authParams["client_id"] ?: RunTimeVariables.getInstance().clientId
    /**
     * Written from an IO coroutine and read during serialization on other threads, hence volatile.
     */
    @Volatile
    private var transStartTime: String? = UtcDateFormatter.formatDefaultZone(System.currentTimeMillis())
    private val isDeviceBioCapable: String = BasUtils.isBiometricAvailable().toString()
    private val isPushNotificationsEnabled: String = DeviceUtils.areNotificationsEnabled().toString()
    private val keepMeLoggedIn: String = RunTimeVariables.getInstance().isKeepMeLogin.toString()

    /**
     * Placed after the transStartTime initializer, so the local system time is in place until the
     * network time flow emits.
     */
    init {
        setTransStartTime()
    }

    private fun prepareReport() {
        sessionActions.forEach {
            it.prepareReport()
        }
    }

    private fun setTransStartTime() {
        // Replaces the start time with the time from the last NTP call once it is emitted
        CoroutineScope(Dispatchers.IO).launch {
            // Every emission overwrites the start time, so the latest emitted value is the one
            // serialized.
            NetworkTime.getInstance().getSystemOrNetworkTime().collect {
                transStartTime = UtcDateFormatter.formatDefaultZone(it.timeFromLastNTPCall)
            }
        }
    }

    /**
     * Only these four fields are copied; errorCode and errorDescription keep their current values.
     */
    private fun updateRemWithFinalSessionAction(action: SessionActionData) {
        systemMessage = action.systemMessage
        userMessage = action.userMessage
        status = action.status
        failureReason = action.failureReason
    }

    /**
     * Every call re-runs prepareReport on all actions before serializing.
     */
    fun createReport() : String {
        prepareReport()
        return JsonUtils.toJsonString(this)
    }

    /**
     * Function to prepare full REM report
     */
    fun prepareRemReport(actionsList: List<SessionActionData>) {
        sessionActions.addAll(actionsList)
        // The outcome is taken from the first element of this batch only. An empty list leaves
        // status as "success" and the messages unchanged, but the end time is still set.
        actionsList.firstOrNull()?.let {
            updateRemWithFinalSessionAction(it)
        }
        // The end time is set each time a batch is added, so the last call wins.
        setTransEndTime(NetworkTime.getInstance().getSystemOrCachedTime())
    }

    /**
     * Function accepts action data object and adds it to be processed
     */
    fun addAction(action: SessionActionData) {
        sessionActions.add(action)
    }

    fun setTransEndTime(timeStampMillis: Long){
        transEndTime = UtcDateFormatter.formatDefaultZone(timeStampMillis)
    }

    /**
     * Converts RemReport object as a JSON object
     */
    override fun toString(): String {
        // Any string conversion of the report, such as logging or string templates, performs a
        // full serialization.
        return createReport();
    }

    companion object {
        /**
         * The authParams key under which a non-empty loginId is stored.
         */
        const val LOGIN_HINT = "login_hint"
    }
}
