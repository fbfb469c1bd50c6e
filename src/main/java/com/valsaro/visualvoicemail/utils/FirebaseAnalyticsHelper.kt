/*
 * Sends analytics events and crash reports to Firebase. Each public log method starts a coroutine
 * on Dispatchers.Default, reads the user account status from Prefs, builds the shared parameters
 * with logMetadata, then adds its own fields before logging. Prefs and Context are injected
 * through Koin, so Koin must be started before any call. The String and Boolean logAnalytic
 * overloads both delegate to the one that takes an Int error code.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.os.Build
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FirebaseAnalyticsHelper : KoinComponent {

    private val preferences: Prefs by inject()
    private val context: Context by inject()

    /**
     * The getter returns a new lambda on each access, and that lambda suspends until the status
     * flow emits its first value.
     */
    private val userStatusStr: suspend () -> String
        get() = { preferences.userAccountStatusJsonStr.first() }

    // Adds the device, user and app details sent with every event
    private fun ParametersBuilder.logMetadata(userAccountStatus: String): ParametersBuilder {
        // Each runBlocking blocks the calling coroutine's thread until that Prefs flow emits, so
        // the three reads happen one after another.
        val deviceIdHash = runBlocking { preferences.hashedDeviceId.first() }
        val phoneNumber = runBlocking { preferences.msisdn.first().withoutPrefix() }
        val userType = runBlocking { preferences.userType.first() }
        param("deviceId", deviceIdHash)
        param("msisdn", UtilityImpl.obfuscateMsisdn(phoneNumber))
        param("userAccountStatus", userAccountStatus)
        param("userType", userType)
        param("carrierPrivileges", UtilityImpl.hasCarrierPrivileges(context).toString())
        param("carrier", UtilityImpl.getMCCMNC(context).joinToString("|"))
        param("read_phone_state", PermissionsUtil.checkReadPhoneState(context).toString())
        param("appVersion", BuildConfig.VERSION_NAME)
        param("device", Build.DEVICE)
        param("brand", Build.BRAND)
        param("manufacturer", Build.MANUFACTURER)
        param("model", Build.MODEL)
        // SDK_INT is widened to Long because ParametersBuilder takes numeric values as Long or
        // Double, not Int.
        param("sdk", Build.VERSION.SDK_INT.toLong())
        param("versionRelease", Build.VERSION.RELEASE)
        param("keyVersion",SignatureHashUtil.keyVersion)

        return this
    }

    fun logAnalytic(
        name: String,
        tag: String,
        message: String,
        isSuccess: Boolean? = null
    ) {
        // Casting null to Int? selects the Int? overload, because a bare null would match both the
        // Int? and String? overloads and the call would not compile.
        logAnalytic(name, tag, message, null as Int?, isSuccess)
    }

    /**
     * A null errorCode or isSuccess leaves that key out of the event, and isSuccess is sent as the
     * string "true" or "false".
     */
    fun logAnalytic(
        name: String,
        tag: String,
        message: String,
        errorCode: Int? = null,
        isSuccess: Boolean? = null
    ) {
        // The method returns before the event is logged, and the new scope keeps no handle for
        // cancelling the work.
        CoroutineScope(Dispatchers.Default).launch {
            val userAccountStatus = userStatusStr.invoke()
            Firebase.analytics.logEvent(name, ParametersBuilder().logMetadata(userAccountStatus).apply {
                param("tag", tag)
                param("message", message)
                if (errorCode != null)
                    param("errorCode", errorCode.toLong())
                if (isSuccess != null)
                    param("isSuccess", isSuccess.toString())
            }.bundle)
        }
    }

    fun logAnalytic(
        name: String,
        tag: String,
        message: String,
        errorCode: String? = null,
        isSuccess: Boolean? = null
    ) {
        // A numeric string such as "404" becomes 404, while a non-numeric one such as "E42"
        // becomes null, so errorCode is dropped.
        logAnalytic(name, tag, message, errorCode?.toIntOrNull(), isSuccess)
    }

    fun logMessage(tag: String, message: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val userAccountStatus = userStatusStr.invoke()
            Firebase.analytics.logEvent("log_messages", ParametersBuilder().logMetadata(userAccountStatus).apply {
                param("tag", tag)
                param("message", message)
            }.bundle)
        }
    }

    fun logMetric(name: String, type: String, value: Int, tags: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val userAccountStatus = userStatusStr.invoke()
            Firebase.analytics.logEvent(name, ParametersBuilder().logMetadata(userAccountStatus).apply {
                // The caller's type string becomes the key, so logMetric("load", "durationMs",
                // 250, "x") sends durationMs=250.
                param(type, value.toLong())
                param("tags", tags)
            }.bundle)
        }
    }

    fun recordException(exception: Throwable) {
        // This records to Crashlytics off the caller's thread and skips the status lookup and
        // metadata.
        CoroutineScope(Dispatchers.Default).launch {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }
}
