/*
 * Lazily assembles the SDK's repositories and use cases and hands each one out through an
 * accessor. Objects built on the content store read EngageContentStore.instance, and every
 * network-backed one gets a service from NetworkServiceFactory for the configured endpoint. So
 * both the store and EngageAppParams.engageConfig must be set before the first accessor that needs
 * them runs. The lazy vals and the @JvmField caches feed each other: processCommands pulls
 * refreshTokenUseCase and processContentPush, and these pull the repositories, the delete use case
 * and the scheduler. As a result, the first call to one accessor can build a whole chain of
 * others.
 */
package com.zaltevo.engage.core

import android.content.Context
import com.zaltevo.engage.core.challenge.ChallengeFactory
import com.zaltevo.engage.core.challenge.ChallengeQueue
import com.zaltevo.engage.core.challenge.DirectChallengeController
import com.zaltevo.engage.core.component.ContactComponentProvider
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.domain.usecase.CallHomeNotifier
import com.zaltevo.engage.core.domain.usecase.ContentSaveUseCase
import com.zaltevo.engage.core.domain.usecase.DeleteContentUseCase
import com.zaltevo.engage.core.domain.usecase.FinishRegistrationUseCase
import com.zaltevo.engage.core.domain.usecase.ParsePushMessageUseCase
import com.zaltevo.engage.core.domain.usecase.PermissionBitmaskUseCase
import com.zaltevo.engage.core.domain.usecase.PermissionCheckUseCase
import com.zaltevo.engage.core.domain.usecase.ProcessCommandsUseCase
import com.zaltevo.engage.core.domain.usecase.ProcessContentPush
import com.zaltevo.engage.core.domain.usecase.RebuildDatabaseUseCase
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.commands.CommandsClient
import com.zaltevo.engage.core.network.commands.CommandsDTO
import com.zaltevo.engage.core.network.pushcontent.ContentDownloadClient
import com.zaltevo.engage.core.network.pushcontent.PushContentDTO
import com.zaltevo.engage.core.network.registration.RegistrationStatusDTO
import com.zaltevo.engage.core.network.token.TokenDTO
import com.zaltevo.engage.core.network.undeliveredcontent.UndeliveredContentClient
import com.zaltevo.engage.core.network.undeliveredcontent.UndeliveredContentDTO
import com.zaltevo.engage.core.repo.source.ChangeNumberSource
import com.zaltevo.engage.core.repo.source.ContentMetadataSource
import com.zaltevo.engage.core.repo.source.ContentRepository
import com.zaltevo.engage.core.repo.source.RegistrationRemoteSource
import com.zaltevo.engage.core.repo.source.RegistrationRepositoryImpl
import com.zaltevo.engage.core.repo.source.TokenNetworkSource
import com.zaltevo.engage.core.repo.source.TokenRemoteSource
import com.zaltevo.engage.core.repo.source.TokenRepositoryImpl
import com.zaltevo.engage.core.repo.source.TokenSource
import com.zaltevo.engage.core.service.analytics.AnalyticsManagerImpl
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.service.task.EngageTaskScheduler
import com.zaltevo.engage.core.util.PermissionUtil

/**
 * Builds the SDK's objects once the content store and the config are set (the service locator
 * the minified build kept under com.google.android.material.shape.e). The vars are the shared
 * instances its callers fill on first use.
 */
internal object EngageInjector {
    @JvmField var analyticsManager: AnalyticsManagerImpl? = null
    /**
     * Cache for deleteContentUseCase(). processContent passes it both to ProcessContentPush and to
     * its ContentSaveUseCase, so both work through the same instance.
     */
    @JvmField var deleteContent: DeleteContentUseCase? = null
    @JvmField var rebuildDatabase: RebuildDatabaseUseCase? = null
    /**
     * Cache for taskScheduler(). processContent hands this scheduler to ProcessContentPush.
     */
    @JvmField var taskScheduler: EngageTaskScheduler? = null
    /**
     * Cache for permissionCheckUseCase(). The refreshToken lazy calls that accessor, so it shares
     * this same instance.
     */
    @JvmField var permissionCheck: PermissionCheckUseCase? = null

    /**
     * A getter, read on every access, so the store must exist by the time each lazy that uses it
     * first runs. If instance is null at that moment, the !! throws.
     */
    private val store get() = EngageContentStore.instance!!
    /**
     * Also read per access, but each service below captures the endpoint current at its single
     * build. Later config changes never reach services that already exist.
     */
    private val endpoint get() = EngageAppParams.engageConfig!!.getEndpoint()

    /**
     * Built once, on the first challengeRepository() call or when refreshToken is first built. It
     * pairs the content store with a remote source built on a registration-status service.
     */
    private val registrations by lazy {
        RegistrationRepositoryImpl(
            store,
            RegistrationRemoteSource(NetworkServiceFactory.createService(RegistrationStatusDTO::class.java, endpoint))
        )
    }
    /**
     * This lazy runs only once, so the repository keeps the one TokenSource it got from
     * tokenSource(). EngageAppParams itself is passed as the last argument.
     */
    private val tokenRepo by lazy {
        TokenRepositoryImpl(
            tokenSource(),
            TokenNetworkSource(NetworkServiceFactory.createService(TokenDTO::class.java, endpoint)),
            analyticsManager(),
            EngageAppParams,
        )
    }
    /**
     * First use also builds tokenRepo, the registration repository and the cached permission
     * check. A new ContactComponentProvider is enough, because every provider reads the same
     * EngageInitializer.components.
     */
    private val refreshToken by lazy {
        RefreshTokenUseCase(
            tokenRepo, challengeRepository(), permissionCheckUseCase(),
            PermissionBitmaskUseCase(PermissionUtil), EngageAppParams, ContactComponentProvider()
        )
    }
    /**
     * deleteContentUseCase() and analyticsManager() each return one cached instance here, even
     * though both are called several times while this object is built.
     */
    private val processContent by lazy {
        ProcessContentPush(
            ChangeNumberSource(ContentDownloadClient(NetworkServiceFactory.createService(PushContentDTO::class.java, endpoint))),
            deleteContentUseCase(),
            ContentSaveUseCase(ContentRepository(store), ContactComponentProvider(), deleteContentUseCase(), analyticsManager()),
            analyticsManager(),
            store,
            taskScheduler(),
        )
    }
    /**
     * Its CallHomeNotifier takes processContentPush(), so the first call to processCommandsUseCase
     * also builds processContent and everything that depends on it.
     */
    private val processCommands by lazy {
        ProcessCommandsUseCase(
            TokenRemoteSource(CommandsClient(NetworkServiceFactory.createService(CommandsDTO::class.java, endpoint))),
            refreshTokenUseCase(),
            analyticsManager(),
            CallHomeNotifier(
                UndeliveredContentClient(NetworkServiceFactory.createService(UndeliveredContentDTO::class.java, endpoint)),
                ParsePushMessageUseCase(),
                processContentPush()
            )
        )
    }

    /**
     * Every use case built here, and analytics(), goes through this accessor, so they all stash
     * events into the same manager.
     */
    fun analyticsManager(): AnalyticsManagerImpl = analyticsManager ?: AnalyticsManagerImpl().also { analyticsManager = it }

    /**
     * The same instance as analyticsManager(), typed as the interface.
     */
    fun analytics(): IAnalyticsManager = analyticsManager()

    /**
     * These accessors return their lazy vals: each is built on the first call and shared
     * afterwards.
     */
    fun challengeRepository(): ChallengeRepository = registrations

    fun refreshTokenUseCase(): RefreshTokenUseCase = refreshToken

    /**
     * The refreshToken lazy obtains its permission check through here, so it and later callers use
     * one cached instance.
     */
    fun permissionCheckUseCase(): PermissionCheckUseCase =
        permissionCheck ?: PermissionCheckUseCase(PermissionUtil, ContactComponentProvider()).also { permissionCheck = it }

    /**
     * The same instance that the CallHomeNotifier inside processCommands holds.
     */
    fun processContentPush(): ProcessContentPush = processContent

    fun processCommandsUseCase(): ProcessCommandsUseCase = processCommands

    /**
     * ContentMetadataSource wraps the store as it is at the first call, and the result is cached
     * for all later callers.
     */
    fun deleteContentUseCase(): DeleteContentUseCase = deleteContent ?: DeleteContentUseCase(
        ContentMetadataSource(store), PermissionUtil, ContactComponentProvider(), analyticsManager()
    ).also { deleteContent = it }

    fun taskScheduler(): EngageTaskScheduler = taskScheduler ?: EngageTaskScheduler(EngageAppParams).also { taskScheduler = it }

    /**
     * Not cached: each call returns a new TokenSource. Here it is called only by tokenRepo's
     * single build.
     */
    fun tokenSource(): TokenSource = TokenSource()

    /** Finishes the running challenge of whichever controller EngageInitializer set up. */
    fun finishRegistrationUseCase(context: Context): FinishRegistrationUseCase =
        FinishRegistrationUseCase(
            EngageInitializer.engage?.challengeManager
                ?: ChallengeQueue.sharedInstance
                ?: DirectChallengeController.instance
                ?: DirectChallengeController(ChallengeFactory.create(context, EngageAppParams.engageConfig!!.challengeType))
        )
}
