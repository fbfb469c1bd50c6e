package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.valsaro.visualvoicemail.model.permissions.PermStatus
import com.valsaro.visualvoicemail.model.permissions.PermissionBundle
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel

/**
 * Subclasses supply resetPermBundles. All permission checks run against the application context.
 */
abstract class PermissionsViewModel(application: Application) : ObservableAndroidViewModel(application) {
    abstract fun resetPermBundles()
    private val mApplication = application

    // Checks every bundle and returns the status with the highest ordinal
    fun checkMultiplePermissions(permissionBundles: MutableList<PermissionBundle>): PermStatus {
        // Starting at INITIAL means an empty list returns INITIAL. The result depends on the
        // declaration order of PermStatus, since the highest ordinal wins.
        var status = PermStatus.INITIAL
        val removedBundles = ArrayList<PermissionBundle>()
        for (bundle in permissionBundles) {
            val bundleStatus = checkSinglePermission(bundle)
            if (bundleStatus == PermStatus.GRANTED) removedBundles.add(bundle)
            if (bundleStatus.ordinal > status.ordinal) {
                status = bundleStatus
            }
        }
        permissionBundles.removeAll(removedBundles)
        return status
    }

    /**
     * Each call writes the new status back to the bundle and advances it one step unless granted.
     * For a mandatory bundle the steps are INITIAL, NEED_CHECK, MANDATORY_SECOND_CHECK, then
     * MANDATORY_DENIED. Any other stored status becomes MANDATORY_DENIED for a mandatory bundle
     * and OPTIONAL_DENIED for an optional one.
     */
    fun checkSinglePermission(permissionBundle: PermissionBundle): PermStatus {
        return when {
            checkSelfPermission(permissionBundle.permission) == PackageManager.PERMISSION_GRANTED ->
                PermStatus.GRANTED.also { permissionBundle.permStatus = it }
            permissionBundle.permStatus == PermStatus.INITIAL ->
                PermStatus.NEED_CHECK.also { permissionBundle.permStatus = it }
            permissionBundle.mandatory.not() ->
                PermStatus.OPTIONAL_DENIED.also { permissionBundle.permStatus = it }
            permissionBundle.permStatus == PermStatus.NEED_CHECK && permissionBundle.mandatory ->
                PermStatus.MANDATORY_SECOND_CHECK.also { permissionBundle.permStatus = it }
            else -> PermStatus.MANDATORY_DENIED.also { permissionBundle.permStatus = it }
        }
    }

    fun checkSelfPermission(permission: String): Int = ContextCompat.checkSelfPermission(mApplication.applicationContext, permission)
}
