/*
 * Push variant of Challenge. It sends the same payload shape as PinChallenge, with the last flag
 * false, but names PUSH as the type for both network calls, and it returns true from
 * canAutoCompleteChallenge. Challenge does the rest: the executor tasks, storing the bearer,
 * telemetry and the main-thread callbacks.
 */
package com.zaltevo.engage.core.challenge

import android.content.Context
import com.zaltevo.engage.core.ChallengeType
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.domain.repo.TokenRepo
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.domain.usecase.RegistrationCheckUseCase
import com.zaltevo.engage.core.network.challenge.ChallengeInitPayload
import com.zaltevo.engage.core.repo.ChallengeNetwork
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager

/**
 * Passes the application context to Challenge, so holding this challenge never keeps an Activity
 * alive.
 */
internal class PushChallenge(
    context: Context,
    engageConfig: AppConfig,
    challengeNetwork: ChallengeNetwork,
    preferences: CredentialsProvider,
    isPhoneVerifiedUseCase: RegistrationCheckUseCase,
    refreshTokenUseCase: RefreshTokenUseCase?,
    challengeRepository: ChallengeRepository?,
    analytics: IAnalyticsManager?,
    tokenRepo: TokenRepo,
) : Challenge(
    context.applicationContext, engageConfig, challengeNetwork, preferences, isPhoneVerifiedUseCase,
    refreshTokenUseCase, challengeRepository, analytics, tokenRepo,
) {
    /**
     * Relies on startChallenge having set phoneNumber before it queues the request, so the !! is
     * safe only on that path. The token and the device ID are read anew per request; the sixth
     * argument is null and the last is false.
     */
    override fun createRequest(appId: String) = ChallengeInitPayload(
        phoneNumber!!, appId, tokenRepo.getStoredToken(context), engageConfig.engageConfig?.tokenType,
        engageConfig.getDeviceId(context), null, false
    )

    override fun getChallengeType(): ChallengeType = ChallengeType.PUSH

    override fun canAutoCompleteChallenge() = true

    /**
     * Steps 1 and 2 cover the start call, succeeded or failed, and become API events; steps 3 and
     * 4 cover verification and become server events. For example, a failed start reports step 2
     * and stashes ApiEventStatus2. Any other step gives UnknownEvent.
     */
    override fun eventForStep(step: Int): Event = when (step) {
        1 -> Event.ApiEvent.ApiEventStatus1()
        2 -> Event.ApiEvent.ApiEventStatus2()
        3 -> Event.ServerEvent.ServerEventStatus1()
        4 -> Event.ServerEvent.ServerEventStatus2()
        else -> Event.UnknownEvent()
    }
}
