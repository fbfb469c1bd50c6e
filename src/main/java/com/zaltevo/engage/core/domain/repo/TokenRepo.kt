/*
 * Declares how the push token is read, either from Firebase or from the store, and how a
 * registration is refreshed with that token plus permission, bearer and platform details.
 */
package com.zaltevo.engage.core.domain.repo

import android.content.Context
import com.zaltevo.engage.core.repo.source.TokenSource

interface TokenRepo {
    val tokenStore: TokenSource
    fun getFirebaseToken(context: Context): String?
    fun getStoredToken(context: Context): String?
    fun refreshRegistration(
        context: Context,
        token: String,
        hasPermissions: Boolean,
        permissionDetails: Int,
        bearer: String?,
        platformIdentifier: String?,
        forceRefresh: Boolean,
        isLast: Boolean
    )
}
