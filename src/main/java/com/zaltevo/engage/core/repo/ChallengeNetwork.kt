/*
 * The start and verify steps of a registration challenge, both keyed by challenge type;
 * ChallengeNetworkSource implements them over HTTP.
 */
package com.zaltevo.engage.core.repo

import android.content.Context
import com.zaltevo.engage.core.ChallengeType
import com.zaltevo.engage.core.challenge.ChallengeCompleteResponse
import com.zaltevo.engage.core.challenge.ChallengeStartResponse
import com.zaltevo.engage.core.network.challenge.ChallengeInitPayload

interface ChallengeNetwork {
    fun initiateChallenge(context: Context, challengeType: ChallengeType, initPayload: ChallengeInitPayload): ChallengeStartResponse?
    fun verifyChallenge(context: Context, challengeType: ChallengeType, code: String?, clientToken: String?): ChallengeCompleteResponse?
}
