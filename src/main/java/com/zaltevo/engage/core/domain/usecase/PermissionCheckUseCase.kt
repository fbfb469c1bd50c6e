/*
 * Answers whether one permission, or the combined ALL condition, is currently granted. The contact
 * check also requires the contact component to be available, and the overlay check requires an
 * overlay component to be present. ALL succeeds on contact access alone, or else on overlay
 * access, plus call log from Android P onward.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import android.os.Build
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.component.IOverlayComponent
import com.zaltevo.engage.core.domain.model.Permission
import com.zaltevo.engage.core.util.PermissionUtil
import com.zaltevo.engage.core.util.log.L
import com.zaltevo.engage.core.component.ContactComponentProvider

/**
 * Use case to check permission
 */
internal class PermissionCheckUseCase(
    private val permissionHelper: PermissionUtil,
    private val componentHolder: ContactComponentProvider
): SyncUseCase<PermissionCheckUseCase.PermissionCheckParams, Boolean>() {
    data class PermissionCheckParams(val context: Context, val perm: Permission)

    override fun doWork(permissionCheckParams: PermissionCheckParams): Boolean {
        val context = permissionCheckParams.context
        /**
         * Used as an expression, so its branches must cover every Permission value.
         */
        return when (permissionCheckParams.perm) {
            Permission.CONTACT -> {
                hasContactPermission(context)
            }
            Permission.CALL_LOG -> {
                hasCallLogPermission(context)
            }
            Permission.PHONE_STATE -> {
                PermissionUtil.hasPhoneState(context)
            }
            Permission.OVERLAY -> {
                hasOverlayPermission(context)
            }
            Permission.ALL -> {
                // Contact permission is enough; otherwise overlay (plus call log from P on) is required
                if (hasContactPermission(context)) {
                    return true
                }
                // For example, on API 28 with overlay but no call log this is false; on API 27,
                // overlay alone gives true.
                return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    hasOverlayPermission(context) && hasCallLogPermission(context)
                } else {
                    hasOverlayPermission(context)
                })
            }
        }
    }

    private fun hasContactPermission(context: Context): Boolean {
        // False whenever the contact component is unavailable, even when both permissions are
        // granted; short-circuiting then skips the permission checks.
        val res = componentHolder.isAvailable() && PermissionUtil.canReadContacts(context) && PermissionUtil.canWriteContacts(context)
        L.v("Has Contact Permission? $res")
        return res
    }

    private fun hasCallLogPermission(context: Context): Boolean {
        val res = PermissionUtil.canReadCallLog(context)
        L.v("Has CallLog Permission? $res")
        return res
    }

    private fun hasOverlayPermission(context: Context): Boolean {
        // Returns false when no overlay component exists, whatever the permission state; the run
        // block itself does not use the component.
        return EngageInitializer.components.overlayComponent?.run {
            PermissionUtil.canShowOverlays(context)
        } ?: false
    }
}
