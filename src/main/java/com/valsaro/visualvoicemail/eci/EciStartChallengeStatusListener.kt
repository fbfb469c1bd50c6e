/*
 * Adapts the Engage registration callbacks into a single status lambda, so callers react to one
 * enum value instead of implementing the handler interface.
 */
package com.valsaro.visualvoicemail.eci

import com.zaltevo.engage.core.challenge.EngageRegistrationError
import com.zaltevo.engage.core.challenge.EngageRegistrationHandler

class EciStartChallengeStatusListener(
    val challengeStatusListener: (EciStartChallengeStatus) -> Unit
) : EngageRegistrationHandler {
    override fun onInitializationSuccess(code: String?) {
        challengeStatusListener.invoke(EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS)
    }

    /**
     * The code and error are dropped, so every registration failure reaches the caller only as
     * CHALLENGE_COMPLETION_FAILED.
     */
    override fun onRegistrationFailure(code: String?, error: EngageRegistrationError) {
        challengeStatusListener.invoke(EciStartChallengeStatus.CHALLENGE_COMPLETION_FAILED)
    }

    override fun onRegistrationSuccess(userNumber: String) {
        challengeStatusListener.invoke(EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS)
    }
}
