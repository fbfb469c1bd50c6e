package com.zaltevo.engage.core.challenge

/**
 * Controller for challenges that are ended from outside (SMS): each registration starts at once
 * and a code goes straight to the challenge.
 */
class DirectChallengeController(private val challenge: IChallenge) : ChallengeQueueController {
    override fun enqueue(phoneNumber: String, handler: EngageRegistrationHandler) {
        challenge.startChallenge(phoneNumber, handler)
    }

    override fun endWithCode(code: String) {
        challenge.endWithCode(code)
    }

    override fun onChallengeCompleted() {}

    override fun onChallengeFailed() {}

    companion object {
        @JvmField
        var instance: DirectChallengeController? = null
    }
}
