package com.zaltevo.engage.core.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings

import androidx.annotation.Keep

/** Util class that provide permission states related helper methods. */
@Keep
object PermissionUtil {
    /** Check if app has [Manifest.permission.READ_PHONE_STATE] runtime permission. */
    @JvmStatic
    fun hasPhoneState(context: Context) = checkPermission(context, Manifest.permission.READ_PHONE_STATE)

    /** Check if app has [Manifest.permission.READ_CONTACTS] runtime permission. */
    @JvmStatic
    fun canReadContacts(context: Context) = checkPermission(context, Manifest.permission.READ_CONTACTS)

    /** Check if app has [Manifest.permission.WRITE_CONTACTS] runtime permission. */
    @JvmStatic
    fun canWriteContacts(context: Context) = checkPermission(context, Manifest.permission.WRITE_CONTACTS)

    /** Check if app has [Manifest.permission.READ_CALL_LOG] runtime permission. */
    @JvmStatic
    fun canReadCallLog(context: Context) = checkPermission(context, Manifest.permission.READ_CALL_LOG)

    /** Check if app can display UI over other apps. */
    @JvmStatic
    fun canShowOverlays(context: Context) = Settings.canDrawOverlays(context)

    /**
     * Only PERMISSION_GRANTED counts as true. A denied permission returns false, and so does one
     * the manifest never declares. Checks run against the calling app's own package, so the answer
     * can change whenever the user toggles the permission in settings.
     */
    private fun checkPermission(context: Context, permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
