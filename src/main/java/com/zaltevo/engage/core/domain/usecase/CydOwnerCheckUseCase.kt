package com.zaltevo.engage.core.domain.usecase

import com.zaltevo.engage.core.util.log.L

/**
 * Use case to check push message was send by us
 */
internal class CydOwnerCheckUseCase : SyncUseCase<Map<String, String>, Boolean>() {
    override fun doWork(data: Map<String, String>): Boolean {
        // Messages from any other owner are ignored and logged
        val owner = data["cyd.owner"]
        // This is an exact, case-sensitive match. A missing key gives null and so returns false.
        val isOwnerCyd = "cyd" == owner
        if (!isOwnerCyd) L.d("Push message owner is: $owner, returning false")
        return isOwnerCyd
    }
}
