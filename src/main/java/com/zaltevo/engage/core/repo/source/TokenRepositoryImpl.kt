package com.zaltevo.engage.core.repo.source

import android.content.Context
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.repo.TokenRepo
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.repo.model.TokenMetadata
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.util.log.L

/** Sends the push token and permission state of each registration to the server. */
internal class TokenRepositoryImpl(
    override val tokenStore: TokenSource,
    private val remote: TokenNetworkSource,
    private val analytics: IAnalyticsManager,
    private val config: AppConfig,
) : TokenRepo {
    override fun getFirebaseToken(context: Context): String? =
        EngageInitializer.resourceTranscoder.firebaseComponent?.getToken(context)

    override fun getStoredToken(context: Context): String? = tokenStore.fetchToken(context)

    override fun refreshRegistration(
        context: Context,
        token: String,
        hasPermissions: Boolean,
        permissionDetails: Int,
        bearer: String?,
        platformIdentifier: String?,
        forceRefresh: Boolean,
        isLast: Boolean
    ) {
        if (bearer == null) {
            L.w("Registration has no bearer. Skipping token refresh")
            return
        }
        val engageConfig = config.engageConfig ?: return
        remote.refresh(
            context,
            TokenMetadata(
                token = token,
                tokenType = engageConfig.tokenType,
                enabled = CredentialsProvider.instance.isEnabled(context),
                sdkVersion = EngageApp.getSdkVersion(),
                hasPermissions = hasPermissions,
                permissionDetails = permissionDetails,
                deviceIdentifier = config.getDeviceId(context),
                platformIdentifier = platformIdentifier,
                carrierInfo = null
            ),
            bearer
        )
        if (isLast) analytics.uploadImmediateEvents(context)
    }
}
