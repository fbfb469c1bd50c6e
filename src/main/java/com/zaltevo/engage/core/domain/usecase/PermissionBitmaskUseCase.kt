/*
 * Encodes the granted permissions as a bitmask, so callers can test several permissions with one
 * value.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.util.PermissionUtil

/**
 * Use case to check permission bitmask
 */
class PermissionBitmaskUseCase(private val permissionHelper: PermissionUtil): SyncUseCase<Context, Int>() {

    // Bits: 1 = contacts (read and write), 2 = call log, 4 = phone state, 8 = overlay
    override fun doWork(context: Context): Int {
        var result = 0

        // Bit 1 needs both read and write; read alone leaves it clear.
        if (PermissionUtil.canReadContacts(context)) {
            if (PermissionUtil.canWriteContacts(context)) {
                result = 1
            }
        }

        if (PermissionUtil.canReadCallLog(context)) {
            result = (result or 2)
        }

        if (PermissionUtil.hasPhoneState(context)) {
            result = (result or 4)
        }

        if (PermissionUtil.canShowOverlays(context)) {
            result = (result or 8)
        }

        // For example, contacts plus overlay gives 1 or 8 = 9, and nothing granted gives 0.
        return result
    }
}
