/*
 * Sets up the shared challenge flow for SMS verification. It hands its dependencies unchanged to
 * the base class, using the application context. It supplies the SMS type, a request payload
 * carrying the phone number and app id, a fixed false for auto-completion, and the mapping from
 * step numbers to analytics events.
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

internal class SmsChallenge(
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
    context.applicationContext,
    engageConfig,
    challengeNetwork,
    preferences,
    isPhoneVerifiedUseCase,
    refreshTokenUseCase,
    challengeRepository,
    analytics,
    tokenRepo,
) {
    override fun createRequest(appId: String): ChallengeInitPayload {
        // phoneNumber must already be set when the request is built, or the !! throws
        // NullPointerException; the five remaining arguments are always null, null, null, null and
        // false.
        return ChallengeInitPayload(phoneNumber!!, appId, null, null, null, null, false)
    }

    override fun getChallengeType(): ChallengeType = ChallengeType.SMS

    override fun canAutoCompleteChallenge() = false

    override fun eventForStep(step: Int): Event {
        // Steps 1 and 2 map to API events and steps 3 to 5 map to server events, so step 4 gives
        // ServerEventStatus2, while 0, 6 or any other number gives UnknownEvent.
        return when (step) {
            1 -> Event.ApiEvent.ApiEventStatus1()
            2 -> Event.ApiEvent.ApiEventStatus2()
            3 -> Event.ServerEvent.ServerEventStatus1()
            4 -> Event.ServerEvent.ServerEventStatus2()
            5 -> Event.ServerEvent.ServerEventStatus3()
            else -> Event.UnknownEvent()
        }
    }
}
