/*
 * Tracks runtime permission state for lists of PermissionBundle. checkMultiplePermissions runs
 * checkSinglePermission on each bundle, which asks the platform through checkSelfPermission and
 * advances the status stored on that bundle. It then drops granted bundles from the caller's list
 * and returns the highest status it saw. Because the status stays on the bundle, repeated calls
 * escalate a denied mandatory permission, and subclasses restore the starting state through
 * resetPermBundles.
 */
package com.valsaro.visualvoicemail.viewmodel.permissions

import android.app.Application
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import com.valsaro.visualvoicemail.model.permissions.PermStatus
import com.valsaro.visualvoicemail.model.permissions.PermissionBundle

abstract class PermissionsViewModel(application: Application)
    : AndroidViewModel(application) {

    private val mApplication = application

    abstract fun resetPermBundles()

    /**
     * Each call moves the bundle's stored status one step unless the permission is granted:
     * INITIAL, then NEED_CHECK, then OPTIONAL_DENIED or MANDATORY_SECOND_CHECK, then
     * MANDATORY_DENIED. An optional bundle stays OPTIONAL_DENIED.
     */
    private fun checkSinglePermission(permissionBundle : PermissionBundle) : PermStatus {
        return when {
            // Granted is tested first, so a permission allowed between calls becomes GRANTED
            // whatever status was stored before.
            checkSelfPermission(permissionBundle.permission) == PERMISSION_GRANTED -> {
                permissionBundle.permStatus = PermStatus.GRANTED
                PermStatus.GRANTED
            }
            permissionBundle.permStatus == PermStatus.INITIAL -> {
                permissionBundle.permStatus = PermStatus.NEED_CHECK
                PermStatus.NEED_CHECK
            }
            // An optional bundle reaches this branch on every call after its first, so it never
            // escalates further.
            !permissionBundle.mandatory -> {
                permissionBundle.permStatus = PermStatus.OPTIONAL_DENIED
                PermStatus.OPTIONAL_DENIED
            }
            permissionBundle.permStatus == PermStatus.NEED_CHECK && permissionBundle.mandatory -> {
                permissionBundle.permStatus = PermStatus.MANDATORY_SECOND_CHECK
                PermStatus.MANDATORY_SECOND_CHECK
            }
            else -> {
                permissionBundle.permStatus = PermStatus.MANDATORY_DENIED
                PermStatus.MANDATORY_DENIED
            }
        }
    }

    /**
     * Mutates the given list: granted bundles are removed, so the next call checks only the rest.
     * An empty list returns INITIAL. Severity follows PermStatus declaration order: for [granted
     * A, fresh B], A is dropped and the larger of GRANTED and NEED_CHECK by that order is
     * returned.
     */
    fun checkMultiplePermissions(permissionBundles: MutableList<PermissionBundle>): PermStatus {
        var callerPermStatus = PermStatus.INITIAL
        val grantedPermBundles = mutableListOf<PermissionBundle>()
        // the most severe status of all bundles is returned
        permissionBundles.forEach {
            val tempPermStatus = checkSinglePermission(it)
            if(tempPermStatus == PermStatus.GRANTED) grantedPermBundles.add(it)
            if(tempPermStatus > callerPermStatus) callerPermStatus = tempPermStatus
        }
        permissionBundles.removeAll(grantedPermBundles)
        return callerPermStatus
    }

    fun checkSelfPermission(permission: String): Int {
        return ContextCompat.checkSelfPermission(mApplication.applicationContext, permission)
    }

}
