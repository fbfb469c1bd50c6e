/*
 * Collects device and app facts for the SDK: a device identifier, model, OS and app versions, app
 * label, carrier privileges and notification state. resolveDeviceId backs buildDeviceJson,
 * buildAndroidDevice and the deviceId property. It takes the IMEI where allowed, else the Android
 * ID, else a random UUID kept in configPref, then prefixes the value with "urn:gsma:imei:" and
 * Base64-encodes it.
 */
package com.valsaro.commonssdk.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.ntp.NetworkUtils
import com.valsaro.commonssdk.prefs.ConfigurationPref
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

object DeviceUtils {
    @JvmField
    val configPref = ConfigurationPref.instance

    /**
     * Captured once, when the object initializes. buildAndroidDevice and getAppVersionName use
     * this copy, while areNotificationsEnabled and deviceId ask AsdkContextProvider again on each
     * call.
     */
    @JvmField
    val appContext = AsdkContextProvider.context

    @JvmStatic
    @Throws(ASDKException::class)
    fun buildDeviceJson(context: Context): JSONObject {
        // Only JSONException and NameNotFoundException are wrapped into an ASDKException through
        // ExceptionHandler. Anything else thrown, for example by resolveDeviceId, passes through
        // unchanged.
        return try {
            val device = JSONObject()
            device.put("device_id", resolveDeviceId(context))
            device.put("model", Build.MODEL)
            device.put("os", "android")
            device.put("os_version", Build.VERSION.RELEASE)
            device.put("sdk_version", RunTimeVariables.getInstance().sdkVersion)
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Android's JSONObject.put removes the key when the value is null, so a null
            // versionName leaves app_version out. getAppVersionName gives an empty string in that
            // case instead.
            device.put("app_version", pInfo.versionName)
            device
        } catch (e: JSONException) {
            throw ExceptionHandler.getInstance().buildException(e, e.message)
        } catch (e: PackageManager.NameNotFoundException) {
            throw ExceptionHandler.getInstance().buildException(e, e.message)
        }
    }

    @JvmStatic
    fun buildAndroidDevice(sdkVersion: String): AndroidDevice {
        // The SDK version here comes from the caller, not from RunTimeVariables, and a
        // NameNotFoundException from getAppVersionName is not caught.
        val deviceId = resolveDeviceId(appContext)
        val os = "android"
        val osVersion = Build.VERSION.RELEASE
        val appVersion = getAppVersionName()
        return AndroidDevice(deviceId, Build.MODEL, os, osVersion, sdkVersion, appVersion)
    }

    @JvmStatic
    fun getAppLabel(context: Context): String {
        val packageManager = context.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            AsdkLog.e("App NameNotFoundException : " + e.message)
        }

        // The label is "Unknown" when the package lookup fails. The label is converted to a plain
        // String.
        return (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "Unknown").toString()
    }

    @JvmStatic
    fun resolveDeviceId(context: Context): String {
        var imei: String? = ""
        // The IMEI is read only below Android 9 (API 28), for a system app, or with carrier
        // privileges. A SecurityException is logged and leaves imei empty, so the fallbacks below
        // apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || NetworkUtils.isSystemApp() || hasCarrierPrivileges(context)) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                imei = tm.imei
            } catch (e: SecurityException) {
                AsdkLog.w(e)
            }
        }

        val androidID = Settings.Secure.getString(context.contentResolver, "android_id")
        AsdkLog.d("IMEI: %s AndroidID: %s ", imei, androidID)
        // Without an IMEI, fall back to the Android ID, then to a stored random UUID
        if (imei.isNullOrEmpty()) {
            if (androidID != null && androidID.isNotEmpty()) {
                imei = androidID
            } else {
                // An empty stored value counts as missing. The generated UUID is written back so
                // that later calls return the same id.
                val deviceIdValue = configPref.readString("com.valsaro.commonssdk_ASDK_DEVICE_ID", "")
                if (deviceIdValue.isNullOrEmpty()) {
                    val deviceId = UUID.randomUUID().toString()
                    imei = deviceId
                    configPref.writeString("com.valsaro.commonssdk_ASDK_DEVICE_ID", deviceId)
                } else {
                    imei = deviceIdValue
                }
            }
        }

        AsdkLog.d("Computed dashed device ID: $imei")
        // For example, Android ID abc gives urn:gsma:imei:abc, which is then Base64-encoded.
        val deviceInfoJSON = "urn:gsma:imei:" + imei
        AsdkLog.d("device id = \"$deviceInfoJSON\"")
        var base64EncodedDeviceInfo = Base64.encodeToString(deviceInfoJSON.toByteArray(), 0)
        // Flag 0 is Base64.DEFAULT, which ends the output with a newline. Trimming every character
        // up to space removes it from both ends.
        base64EncodedDeviceInfo = base64EncodedDeviceInfo.trim { it <= ' ' }
        AsdkLog.d("device id base64 encoded: $base64EncodedDeviceInfo")
        base64EncodedDeviceInfo = Base64.encodeToString(deviceInfoJSON.toByteArray(), 0)
        base64EncodedDeviceInfo = base64EncodedDeviceInfo.trim { it <= ' ' }
        return base64EncodedDeviceInfo
    }

    @JvmStatic
    fun hasCarrierPrivileges(context: Context): Boolean {
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.hasCarrierPrivileges()
                ?: false
    }

    @JvmStatic
    fun getAppVersionName(): String {
        val context = appContext
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // A null versionName becomes an empty string, and a NameNotFoundException reaches the
        // caller.
        return pInfo.versionName ?: ""
    }

    @JvmStatic
    fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(AsdkContextProvider.context).areNotificationsEnabled()
    }

    @JvmStatic
    fun areNotificationsEnabledFor(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Recomputed on every read, so each access repeats the IMEI, settings and preference lookups
     * and may create the stored UUID.
     */
    val deviceId: String
        @JvmStatic
        get() = resolveDeviceId(AsdkContextProvider.context)
}
