/*
 * Initializes the SDK once per process. It reads the local configuration, makes sure the shared
 * content store exists and builds AppSettings. When a configuration is present, it creates the
 * challenge and its controller, bundles them into EngageDependencies, schedules tasks and clears
 * stored content. It then sets up the optional firebase component, refreshes the token and may
 * start a database rebuild. State lives in this object: engage and challengeController stay null
 * until a configured initialize has run. Two nested handlers turn number-change and unregistration
 * results into the public error codes passed to client callbacks.
 */
package com.zaltevo.engage.core

import android.content.Context
import com.zaltevo.engage.core.challenge.ChallengeFactory
import com.zaltevo.engage.core.challenge.ChallengeQueue
import com.zaltevo.engage.core.challenge.ChallengeQueueController
import com.zaltevo.engage.core.challenge.EngageNumberChangeError
import com.zaltevo.engage.core.challenge.EngageNumberChangeHandler
import com.zaltevo.engage.core.challenge.EngageUnregistrationError
import com.zaltevo.engage.core.challenge.EngageUnregistrationHandler
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.Permission
import com.zaltevo.engage.core.domain.usecase.ChangeNumberUseCase.NumberChangeResult
import com.zaltevo.engage.core.domain.usecase.CydOwnerCheckUseCase
import com.zaltevo.engage.core.domain.usecase.DeleteContentUseCase
import com.zaltevo.engage.core.domain.usecase.PermissionCheckUseCase
import com.zaltevo.engage.core.domain.usecase.RebuildDatabaseUseCase
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.domain.usecase.RegistrationCheckUseCase
import com.zaltevo.engage.core.domain.usecase.UnregisterUseCase
import com.zaltevo.engage.core.domain.usecase.UnregisterUseCase.UnregisterResult
import com.zaltevo.engage.core.config.AppSettings
import com.zaltevo.engage.core.challenge.DirectChallengeController
import com.zaltevo.engage.core.util.log.L
import java.util.Objects
import com.zaltevo.engage.core.component.ContactComponentProvider

object EngageInitializer {
    internal val sdkCallbacks  = EngageListeners()
    /**
     * Holds null until initialize runs with a configuration, and is built at most once because of
     * the null check before it is assigned.
     */
    internal var engage       : EngageDependencies? = null
    /**
     * Holds either the shared ChallengeQueue or the DirectChallengeController, depending on
     * whether the created challenge can complete itself.
     */
    private var challengeController: ChallengeQueueController? =
        null
    /**
     * Reading this through getAppSettings before initialize has assigned it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var iAppSettings: AppSettings

    internal fun getAppSettings() = iAppSettings

    /**
     * Each invocation asks EngageInjector for the refresh-token use case again and returns it
     * typed as Any.
     */
    object UseCaseProviderLambda : () -> Any {
        override fun invoke(): Any {
            return EngageInjector.refreshTokenUseCase()
        }
    }

    /**
     * The firebaseComponent read from here during initialize may be null, in which case firebase
     * setup is skipped.
     */
    internal val components = EngageComponents()
    fun initialize(context: Context) {
        // A second call returns here, so none of the setup below is repeated.
        if (EngageApp.isInitialized()) {
            L.w("Engage SDK instance has been initialized before. Please check if you are initializing it twice")
            return
        }

        // This may be null; then only the content store and AppSettings are set up and the error
        // branch at the end logs the missing configuration.
        val engageConfig  = EngageAppParams.initializeLocalConfig(context)

        // The store is created once, from the application context rather than the passed context,
        // and kept in a shared static field.
        if (EngageContentStore.instance == null) {
            val applicationContext: Context = context.applicationContext

            EngageContentStore.instance = EngageContentStore(applicationContext)
        }

        // the content store is required from here on
        EngageContentStore.instance!!

        // This runs before the configuration check, so getAppSettings works even when
        // configuration is missing.
        iAppSettings = AppSettings(
            CydOwnerCheckUseCase(),
            RegistrationCheckUseCase(EngageInjector.challengeRepository()),
            EngageInjector.challengeRepository(),
        )

        iAppSettings = AppSettings(
            CydOwnerCheckUseCase(),
            RegistrationCheckUseCase(EngageInjector.challengeRepository()),
            EngageInjector.challengeRepository(),
        )

        if (engageConfig != null) {
            // Building the dependency bundle, scheduling tasks and deleting content happen only
            // while engage is still null, whereas the firebase setup, the token refresh and the
            // rebuild check below run on every pass that has a configuration.
            if (engage == null) {

                val challenge = ChallengeFactory.create(
                    context, engageConfig.challengeType
                )

                // Challenges that can complete themselves go through the shared ChallengeQueue.
                // Otherwise the DirectChallengeController instance is created on first use from
                // that challenge and reused afterwards.
                challengeController = if (challenge.canAutoCompleteChallenge()) {
                    ChallengeQueue.getInstance(challenge)
                } else {
                    if (DirectChallengeController.instance == null) {
                        DirectChallengeController.instance = DirectChallengeController(challenge)
                    }
                    DirectChallengeController.instance!!
                }

                // Both branches above assign challengeController, so the !! here cannot fail.
                engage = EngageDependencies(
                    context,
                    challengeController!!,
                    EngageAppParams,
                    EngageInjector.permissionCheckUseCase(),
                    UnregisterUseCase(EngageInjector.challengeRepository(), EngageAppParams),
                    EngageInjector.finishRegistrationUseCase(context),
                    EngageInjector.taskScheduler(),
                )

                EngageInjector.taskScheduler().scheduleTasks(context)

                try {
                    // A failure here is logged and swallowed, so initialization still goes on to
                    // the token refresh and the rebuild check.
                    EngageInjector.deleteContentUseCase().execute(
                        DeleteContentUseCase.DeleteContentParams(context, null, 0)
                    )
                } catch (e: Exception) {
                    L.e("Encountered exception while cleaning data", e)
                }
            }
            val firebaseComponent = components.firebaseComponent
            if (firebaseComponent != null) {
                L.v("Setting up firebase component.")
                firebaseComponent.initialize(context)
            }

            // The token refresh is started on every configured initialization, whether or not
            // engage was just created.
            EngageInjector.refreshTokenUseCase()
                .execute(RefreshTokenUseCase.RefreshParams(context, null, false))
            // This method only reads is_db_rebuilt and never writes it.
            val sharedPreferences = context.applicationContext.getSharedPreferences(
                "clean_and_rebuild_db", Context.MODE_PRIVATE
            )
            // A missing key reads as false, so the rebuild is attempted on every initialization
            // while the flag is absent or false.
            if (!sharedPreferences.getBoolean("is_db_rebuilt", false)) {
                // The rebuild starts only if the synchronous contact-permission check returns
                // true; otherwise nothing is scheduled.
                if (EngageInjector.permissionCheckUseCase().executeSync(
                        PermissionCheckUseCase.PermissionCheckParams(
                            context,
                            Permission.CONTACT
                        )
                    )) {
                    // The use case is cached in EngageInjector.rebuildDatabase, so repeated calls
                    // reuse one instance.
                    if (EngageInjector.rebuildDatabase == null) {
                        EngageInjector.rebuildDatabase = RebuildDatabaseUseCase(
                            ContactComponentProvider(),
                            EngageInjector.permissionCheckUseCase(),
                            EngageContentStore.instance!!
                        )
                    }
                    // The rebuild is started asynchronously with the application context, so
                    // initialize does not wait for it.
                    EngageInjector.rebuildDatabase!!.executeAsync(context.applicationContext, null)
                }
            }
        } else {
            L.e("Error encountered while initializing SDK - configuration not done")
        }
    }

    /**
     * Result callback for number changes. It casts the response to NumberChangeResult, so any
     * other type throws ClassCastException. Success is matched by equality and each failure type
     * by an is-check. For example, a Failure whose cause is ContentDownloadTimeoutException
     * becomes TIMEOUT, while a Failure with any other cause becomes UNKNOWN.
     */
    internal class NumberChangeResultHandler(
        private val handler: EngageNumberChangeHandler,
        private val engage: EngageDependencies
    ) : (Any) -> Unit {
        override fun invoke(resp: Any) {
            val result = resp as NumberChangeResult
            if (result == NumberChangeResult.Success) {
                handler.onNumberChangeSuccess()
            } else {
                val failureHandler = handler
                Objects.requireNonNull(engage)
                val error: EngageNumberChangeError =
                    if (result is NumberChangeResult.NewNumberTaken) {
                        EngageNumberChangeError.NEW_NUMBER_ALREADY_REGISTERED
                    } else if (result is NumberChangeResult.OldNumberNotRegistered) {
                        EngageNumberChangeError.OLD_NUMBER_NOT_REGISTERED
                    } else if (result is NumberChangeResult.ConfigMissing) {
                        EngageNumberChangeError.INTERNAL_ERROR
                    } else if (result is NumberChangeResult.Failure) {
                        // The cause is only inspected for the Failure case; the other failure
                        // results map straight to a fixed code.
                        val cause = result.error
                        if (cause is CommandException.ContentDownloadTimeoutException) {
                            EngageNumberChangeError.TIMEOUT
                        } else if (cause is CommandException.CommandFetchException) {
                            EngageNumberChangeError.INTERNAL_ERROR
                        } else {
                            EngageNumberChangeError.UNKNOWN
                        }
                    } else {
                        EngageNumberChangeError.UNKNOWN
                    }
                failureHandler.onNumberChangeFailure(error)
            }
        }
    }

    /**
     * Result callback for unregistration. It casts the response to UnregisterResult and passes
     * result.number to both the success and the failure callbacks. Rejected maps to
     * NETWORK_FAILURE, TemporaryFailure maps to TIMEOUT, and any result type not listed maps to
     * UNKNOWN.
     */
    internal class UnregistrationResultHandler(
        private val handler: EngageUnregistrationHandler,
        private val engage: EngageDependencies
    ) : (Any) -> Unit {
        override fun invoke(resp: Any) {
            val result = resp as UnregisterResult
            if (result is UnregisterResult.Success) {
                handler.onUnregistrationSuccess(result.number)
            } else {
                Objects.requireNonNull(engage)
                val error: EngageUnregistrationError =
                    if (result is UnregisterResult.NotRegistered) {
                        EngageUnregistrationError.NOT_REGISTERED
                    } else if (result is UnregisterResult.Rejected) {
                        EngageUnregistrationError.NETWORK_FAILURE
                    } else if (result is UnregisterResult.TemporaryFailure) {
                        EngageUnregistrationError.TIMEOUT
                    } else if (result is UnregisterResult.Failed) {
                        EngageUnregistrationError.INTERNAL_ERROR
                    } else {
                        EngageUnregistrationError.UNKNOWN
                    }
                handler.onUnregistrationFailure(result.number, error)
            }
        }
    }
}
