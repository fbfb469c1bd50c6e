package com.zaltevo.engage.core.challenge

/** Takes registrations in and hands the challenge's end (code, success, failure) back to them. */
interface ChallengeQueueController {
    fun enqueue(phoneNumber: String, handler: EngageRegistrationHandler)
    fun endWithCode(code: String)
    fun onChallengeCompleted()
    fun onChallengeFailed()
}
