/*
 * One registration challenge: it starts with a number and handler, then ends with a code.
 */
package com.zaltevo.engage.core.challenge

interface IChallenge {
    fun startChallenge(number: String, handler: EngageRegistrationHandler)
    fun endWithCode(code: String?)
    fun canAutoCompleteChallenge(): Boolean
}
