/*
 * Adapts the Engage unregistration callbacks onto the same status enum used for registration, so
 * one lambda type serves both flows.
 */
package com.valsaro.visualvoicemail.eci

import com.zaltevo.engage.core.challenge.EngageUnregistrationError
import com.zaltevo.engage.core.challenge.EngageUnregistrationHandler
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

class EciUnregisterChallengeStatusListener(
    val challengeStatusListener: (EciStartChallengeStatus) -> Unit
) : EngageUnregistrationHandler {
    /**
     * The error is logged here because the lambda receives only CHALLENGE_COMPLETION_FAILED, and
     * the number is ignored in both callbacks.
     */
    override fun onUnregistrationFailure(number: String, error: EngageUnregistrationError) {
        Timber.tag("EnhancedCallerInfo").d("unregister failed", Jargs.type("error: ", error))
        challengeStatusListener.invoke(EciStartChallengeStatus.CHALLENGE_COMPLETION_FAILED)
    }
    override fun onUnregistrationSuccess(number: String) {
        challengeStatusListener.invoke(EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS)
    }
}
