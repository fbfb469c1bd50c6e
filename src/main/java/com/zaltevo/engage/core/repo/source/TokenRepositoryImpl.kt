/*
 * Answers TokenRepo calls. The Firebase token comes from a plugged-in component or Firebase
 * Messaging, and the stored token comes from TokenSource. For each registration,
 * refreshRegistration builds TokenMetadata from the token, AppConfig and CredentialsProvider and
 * hands it to TokenNetworkSource. Only when that call returns normally and the registration is the
 * last one are immediate analytics events uploaded.
 */
package com.zaltevo.engage.core.repo.source

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.repo.TokenRepo
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.repo.model.TokenMetadata
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.util.log.L
import java.util.concurrent.TimeUnit

/** Sends the push token and permission state of each registration to the server. */
internal class TokenRepositoryImpl(
    override val tokenStore: TokenSource,
    private val remote: TokenNetworkSource,
    private val analytics: IAnalyticsManager,
    private val config: AppConfig,
) : TokenRepo {
    /**
     * The token of the SDK's own Firebase component when one is plugged in, else the host app's
     * Firebase Messaging token. Called on the SDK's executor, so it may wait for the token.
     */
    override fun getFirebaseToken(context: Context): String? =
        EngageInitializer.components.firebaseComponent?.getToken(context)
            ?: try {
                // Waits up to 30 seconds. A timeout, a failed task or a call on the main thread
                // all throw here, so each of them is logged and gives null.
                Tasks.await(FirebaseMessaging.getInstance().token, 30, TimeUnit.SECONDS)
            } catch (e: Exception) {
                L.e("Firebase token could not be read", e)
                null
            }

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
        // A registration without a bearer sends nothing, and even with isLast set it triggers no
        // analytics upload.
        if (bearer == null) {
            L.w("Registration has no bearer. Skipping token refresh")
            return
        }
        // A missing engage config also skips the refresh and the upload, but unlike the bearer
        // case it logs nothing.
        val engageConfig = config.engageConfig ?: return
        // The bearer is handed over as the API key, from which TokenNetworkSource builds the
        // authorization header; carrierInfo is always sent as null.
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
        // Reached only if refresh did not throw, so a failed last refresh leaves the immediate
        // events unsent.
        if (isLast) analytics.uploadImmediateEvents(context)
    }
}
