/*
 * Builds the verification challenge that matches a requested type. Every challenge it makes shares
 * one set of dependencies: the challenge network, the credentials provider, the registration check
 * and the token repository. These are created once in the object's initializer, each network
 * service pointing at the same configured endpoint. That initializer needs
 * EngageAppParams.engageConfig and EngageContentStore.instance to be non-null on first access,
 * otherwise the !! operators throw NullPointerException. The string overload converts an exact
 * lowercase name to the enum and delegates to the enum version, and the last challenge built is
 * remembered in iChallenge.
 */
package com.zaltevo.engage.core.challenge

import android.content.Context
import androidx.annotation.Keep
import com.zaltevo.engage.core.ChallengeType
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.repo.TokenRepo
import com.zaltevo.engage.core.domain.usecase.RegistrationCheckUseCase
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.challenge.ChallengeDTO
import com.zaltevo.engage.core.network.registration.RegistrationStatusDTO
import com.zaltevo.engage.core.network.token.TokenDTO
import com.zaltevo.engage.core.repo.ChallengeNetwork
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.repo.source.RegistrationRepositoryImpl
import com.zaltevo.engage.core.repo.source.TokenRepositoryImpl
import com.zaltevo.engage.core.repo.source.ChallengeNetworkSource
import com.zaltevo.engage.core.repo.source.RegistrationRemoteSource
import com.zaltevo.engage.core.repo.source.TokenNetworkSource
import com.zaltevo.engage.core.repo.source.TokenSource
import com.zaltevo.engage.core.service.analytics.AnalyticsManagerImpl
import com.zaltevo.engage.core.util.exception.EngageParameterException
import com.zaltevo.engage.core.EngageInjector

@Keep
object ChallengeFactory {
    /**
     * Set to EngageAppParams in the initializer and passed to every challenge as its
     * configuration.
     */
    internal var engageConfig: AppConfig
    internal var challengeNetwork: ChallengeNetwork
    internal var preferences: CredentialsProvider
    internal var isPhoneVerifiedUseCase: RegistrationCheckUseCase
    /**
     * Private, so it reaches the outside only through the challenges created below.
     */
    private var tokenRepo: TokenRepo
    /**
     * Holds the most recently created challenge; create overwrites it on each call and only this
     * object can set it.
     */
    internal var iChallenge: IChallenge? = null
        private set

    /**
     * Runs on first access to the object, so the endpoint and the content store must already be
     * available by then.
     */
    init {
        engageConfig = EngageAppParams
        challengeNetwork =
            ChallengeNetworkSource(
                NetworkServiceFactory.instance.createService(
                    ChallengeDTO::class.java,
                    engageConfig.engageConfig!!.getEndpoint()
                )
            )
        preferences = CredentialsProvider.instance
        isPhoneVerifiedUseCase = RegistrationCheckUseCase(
            RegistrationRepositoryImpl(
                EngageContentStore.instance!!,
                RegistrationRemoteSource(
                    NetworkServiceFactory.instance.createService(
                        RegistrationStatusDTO::class.java,
                        engageConfig.engageConfig!!.getEndpoint()
                    )
                )
            )
        )
        // The analytics manager stored in EngageInjector is reused. If it is empty, a new one is
        // created and stored there, so it is shared with other readers of that field.
        tokenRepo = TokenRepositoryImpl(
            TokenSource(),
            TokenNetworkSource(
                NetworkServiceFactory.instance.createService(
                    TokenDTO::class.java,
                    engageConfig.engageConfig!!.getEndpoint()
                )
            ),
            EngageInjector.analyticsManager
                ?: AnalyticsManagerImpl().also { EngageInjector.analyticsManager = it },
            engageConfig,
        )
    }

    /**
     * Every call builds a new challenge instance, even for a type built before, and the token use
     * case, repository and analytics are fetched from EngageInjector on each call.
     */
    fun create(context: Context, type: ChallengeType): IChallenge {
        val tokenUseCase = EngageInjector.refreshTokenUseCase()
        val repository = EngageInjector.challengeRepository()
        val analyticsManager = EngageInjector.analytics()
        // The when has no else branch because it covers every enum value; SMS and FALLBACK_SMS
        // both produce an SmsChallenge.
        val challenge: Challenge = when (type) {
            ChallengeType.SMS, ChallengeType.FALLBACK_SMS -> {
                SmsChallenge(
                    context, engageConfig, challengeNetwork, preferences,
                    isPhoneVerifiedUseCase, tokenUseCase, repository, analyticsManager, tokenRepo
                )
            }

            ChallengeType.PIN -> {
                PinChallenge(
                    context, engageConfig, challengeNetwork, preferences,
                    isPhoneVerifiedUseCase, tokenUseCase, repository, analyticsManager, tokenRepo
                )
            }

            ChallengeType.BINARY_SMS -> {
                BinarySmsChallenge(
                    context, engageConfig, challengeNetwork, preferences,
                    isPhoneVerifiedUseCase, tokenUseCase, repository, analyticsManager, tokenRepo
                )
            }

            ChallengeType.PUSH -> {
                PushChallenge(
                    context, engageConfig, challengeNetwork, preferences,
                    isPhoneVerifiedUseCase, tokenUseCase, repository, analyticsManager, tokenRepo
                )
            }
        }
        // Stored before returning, so iChallenge always refers to the challenge most recently
        // returned by either overload.
        iChallenge = challenge
        return challenge
    }

    @Throws(EngageParameterException::class)
    fun create(context: Context, type: String): IChallenge {
        // Matching is exact and case-sensitive, so "SMS" throws EngageParameterException, and no
        // string maps to FALLBACK_SMS.
        when (type) {
            "sms" -> {
                return this.create(
                    context = context,
                    type = ChallengeType.SMS
                )
            }

            "pin" -> {
                return this.create(
                    context = context,
                    type = ChallengeType.PIN
                )
            }

            "binary_sms" -> {
                return this.create(
                    context = context,
                    type = ChallengeType.BINARY_SMS
                )
            }

            "push" -> {
                return this.create(
                    context = context,
                    type = ChallengeType.PUSH
                )
            }

            else -> throw EngageParameterException("challenge type is not correct")
        }
    }
}
