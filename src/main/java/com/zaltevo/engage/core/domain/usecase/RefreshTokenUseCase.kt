/*
 * Sends the current push token to the backend for every stored registration, along with the app's
 * permission state. When an Engage Firebase setup is active and a token was passed in, that token
 * must match the stored Firebase token unless refresh is forced. The token used comes from the
 * passed one, then the stored one, then a fresh Firebase token. It is saved, and then each
 * registration is refreshed in order, with a flag marking the last one.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.Permission
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.domain.repo.TokenRepo
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L
import com.zaltevo.engage.core.component.ContactComponentProvider

internal class RefreshTokenUseCase(
    private val tokenRepository: TokenRepo,
    private val registrationRepository: ChallengeRepository,
    private val permissionChecker: PermissionCheckUseCase,
    private val permissionBitmaskUseCase: PermissionBitmaskUseCase,
    private val engageConfig: AppConfig,
    private val contactComponentProvider: ContactComponentProvider,
) : UseCase<RefreshTokenUseCase.RefreshParams, Unit>(executor = Globals.executor) {
    override fun doWork(params: RefreshParams) {
        // The check is skipped when no token is passed, when no Engage config exists or when the
        // Firebase component is absent; any one of these is enough.
        val skipEngageTokenCheck = params.token == null || engageConfig.engageConfig == null || EngageInitializer.components.firebaseComponent == null
        if (!skipEngageTokenCheck) {
            val engageToken = tokenRepository.getFirebaseToken(params.context) ?: ""
            when {
                // Example: a passed "abc" against a stored "xyz" without forceRefresh aborts here.
                // With forceRefresh it goes on, but it still aborts in the next branch if the
                // stored token is blank.
                params.token != engageToken && !params.forceRefresh -> {
                    L.d("Engage Firebase is being used. But this token is NOT Engage Firebase Token. Aborting token refresh.")
                    return
                }

                engageToken.isEmpty() || engageToken.isBlank() -> {
                    L.e("Engage Firebase is being used but the token is empty. Aborting token refresh")
                    return
                }

                else -> {
                    L.d("Engage Firebase is being used and this token is Engage Firebase Token.")
                }
            }
        }

        // Permission state and bitmask are read once, before the loop, and applied to every
        // registration.
        val canDisplayContent = permissionChecker.doWork(
            PermissionCheckUseCase.PermissionCheckParams(params.context, Permission.ALL))
        // These calls sit outside the try, so their exceptions are not caught here.
        val permissionBitmask = permissionBitmaskUseCase.doWork(params.context)

        try {
            val token =
                params.token ?: tokenRepository.getStoredToken(params.context)
                    ?: tokenRepository.getFirebaseToken(params.context)

            if (token != null) {
                L.v("FB token is not null. Saving it to use it later.")
                // The token is stored before any network call, so it persists even if every
                // refresh below fails.
                tokenRepository.tokenStore.save(params.context, token)
                val registrations = registrationRepository.getRegistrations(params.context)
                if (registrations.isEmpty()) {
                    L.w("No registration found. Skipping token refresh")
                } else {
                    // For three registrations, only index 2 gets true as the last argument. An
                    // exception partway through skips the registrations after it, and both catch
                    // blocks only log.
                    registrations.forEachIndexed { index, registration ->
                        L.v("Refreshing token for ${registration.number}", true)
                        tokenRepository.refreshRegistration(params.context,
                            token,
                            canDisplayContent,
                            permissionBitmask,
                            registration.bearer,
                            registration.deviceId,
                            params.forceRefresh,
                            registrations.size-1 == index)
                    }
                }
            } else {
                L.e("Firebase token is null, can't refresh token. Check your connection")
            }
        } catch (e: CommandException) {
            L.e(e.message + " - " + e.reason, e)
        } catch (t: Throwable) {
            L.e(t)
        }
    }

    internal class RefreshParams(val context: Context, val token: String? = null, val forceRefresh: Boolean = false)
}
