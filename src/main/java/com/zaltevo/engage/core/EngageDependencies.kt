/*
 * Holds the collaborators shared by the SDK core: the challenge queue, app config, unregister and
 * finish-registration use cases and task scheduler as passed in, the CredentialsProvider singleton
 * read once at construction, and a weak reference to the application context. The refresh-token
 * use case comes from EngageInjector only when first asked for.
 */
package com.zaltevo.engage.core

import android.content.Context
import com.zaltevo.engage.core.service.task.EngageTaskScheduler
import com.zaltevo.engage.core.challenge.ChallengeQueueController
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.usecase.FinishRegistrationUseCase
import com.zaltevo.engage.core.domain.usecase.PermissionCheckUseCase
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.domain.usecase.UnregisterUseCase
import com.zaltevo.engage.core.repo.CredentialsProvider
import java.lang.ref.WeakReference

internal class EngageDependencies(
    context: Context,
    val challengeManager: ChallengeQueueController,
    val config: AppConfig,
    permissionCheck: PermissionCheckUseCase,
    val unregisterUseCase: UnregisterUseCase,
    val finishRegistrationUseCase: FinishRegistrationUseCase,
    val workScheduler: EngageTaskScheduler
) {
    val repository: CredentialsProvider = CredentialsProvider.instance
    /**
     * Only the application context is kept, and only weakly; get() can still return null, so
     * callers must check it.
     */
    val contextRef = WeakReference(context.applicationContext)
    /**
     * Built on the first getRefreshTokenUseCase call and reused afterwards.
     */
    private val lazyRefreshTokenUseCase: RefreshTokenUseCase by lazy { EngageInjector.refreshTokenUseCase() }

    fun getRefreshTokenUseCase() = lazyRefreshTokenUseCase
}
