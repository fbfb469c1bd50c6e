/*
 * Reports whether the device's automatic time or automatic time zone setting is off, read from
 * Settings.Global. A setting counts as enabled only when it reads exactly 1, so a missing setting
 * is treated as disabled. The combined check logs its findings, then reads both settings again to
 * compute its result.
 */
package com.valsaro.pr.eventcollector.utils

import android.content.Context
import android.provider.Settings

internal object DeviceSettings {

    @JvmStatic
    fun isAutoDateTimeSettingsDisabled(context: Context): Boolean {
        // The checks run once to build the log text and again for the return value, so each
        // setting may be read up to three times per call.
        CsdkLog.d(
            "$TAG isAutoDateTimeSettingsDisabled: %s, autoTime: %s, autoTimeZone: %s".format(
                if (isAutoTimeSettingsDisabled(context) ||
                    isAutoTimeZoneSettingsDisabled(context)
                ) "yes"
                else "no",
                if (isAutoTimeSettingsDisabled(context)) "disabled" else "enabled",
                if (isAutoTimeZoneSettingsDisabled(context)) "disabled" else "enabled"
            )
        )
        return isAutoTimeSettingsDisabled(context) || isAutoTimeZoneSettingsDisabled(context)
    }

    /**
     * Synchronized on the DeviceSettings object, so this check and the time zone check never run
     * concurrently.
     */
    @Synchronized
    fun isAutoTimeSettingsDisabled(context: Context): Boolean {
        // The -1 default is never 1, so a missing setting reports disabled.
        var autoTime = -1
        try {
            autoTime =
                Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME)
        } catch (e: Settings.SettingNotFoundException) {
            // A missing auto time setting is logged as an error, while a missing time zone setting
            // below is only logged at debug level.
            CsdkLog.e(
                "$TAG isAutoTimeSettingsDisabled setting not found. ${e.message}"
            )
        }
        return autoTime != 1
    }

    @Synchronized
    fun isAutoTimeZoneSettingsDisabled(context: Context): Boolean {
        var autoTimeZone = -1
        try {
            autoTimeZone =
                Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE)
        } catch (e: Settings.SettingNotFoundException) {
            CsdkLog.d(
                "$TAG isAutoTimeZoneSettingsDisabled setting not found. ${e.message}"
            )
        }
        return autoTimeZone != 1
    }

    private const val TAG = "DeviceSettings"
}
