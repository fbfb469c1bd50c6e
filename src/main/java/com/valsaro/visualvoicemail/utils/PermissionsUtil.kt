/*
 * Answers runtime permission questions for the app. Each check compares the platform's grant state
 * with PERMISSION_GRANTED, logs the outcome under the PermissionsUtil tag and returns a Boolean,
 * keeping nothing between calls. The only shared state is a contact-permission flow that starts
 * false. It is handed out as the same mutable instance, so any holder can write to it and every
 * collector sees the change.
 */
package com.valsaro.visualvoicemail.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.MutableStateFlow

object PermissionsUtil {
    /**
     * Nothing in this object writes to the flow, so it changes only when a holder of the flow sets
     * its value.
     */
    internal val isContactPermissionGranted = MutableStateFlow(false)

    fun checkContactsPermission(context: Context): Boolean {
        val permissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        if (permissionGranted) {
            Timber.tag("PermissionsUtil").d("Contacts permission already granted. Resuming as normal.")
        } else Timber.tag("PermissionsUtil").d("Contacts permission not granted.")
        return permissionGranted
    }

    fun checkNotificationPermission(context: Context): Boolean {
        // Before API 33 notifications need no runtime grant, so those devices report true without
        // querying; from API 33 on, the answer comes from isGranted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isGranted(context, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            Timber.tag("PermissionsUtil").d("Notification permission optional for below Api level 33(T)")
            true
        }
    }

    fun checkReadPhoneState(context: Context): Boolean {
        val mandatoryResult = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        Timber.tag("PermissionsUtil").d("Checking mandatory permission", Jargs.bool(Manifest.permission.READ_PHONE_STATE, mandatoryResult))
        return mandatoryResult
    }
    fun checkReadPrivilegedPhoneState(context:Context): Boolean {
        // MODIFY_PHONE_STATE must be held first, and only then is the privileged read permission
        // probed. enforceCallingOrSelfPermission signals a missing grant by throwing
        // SecurityException, which maps to false.
        return if(ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            try{
                context.enforceCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE","")
                Timber.tag("PermissionsUtil").d("android.permission.READ_PRIVILEGED_PHONE_STATE Granted.")
                true
            }catch (_: SecurityException){
                Timber.tag("PermissionsUtil").d("Unable to check android.permission.READ_PRIVILEGED_PHONE_STATE")
                false
            }
        }else{
            Timber.tag("PermissionsUtil").d("android.permission.MODIFY_PHONE_STATE Not Granted.")
            false
        }

    }
    fun isGranted(context: Context, permissionName: String): Boolean {
        val permissionGranted = ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED
        Timber.tag("PermissionsUtil").d("Checking permission.", Jargs.string("permissionName", permissionName), Jargs.bool("permissionGranted", permissionGranted))
        return permissionGranted
    }

    fun isContactPermissionGranted(): MutableStateFlow<Boolean> = isContactPermissionGranted
}
