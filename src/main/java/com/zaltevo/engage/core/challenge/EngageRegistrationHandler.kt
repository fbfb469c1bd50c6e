/*
 * Registration callbacks, which Challenge posts on the main thread. A failure echoes the submitted
 * code, which can be null.
 */
package com.zaltevo.engage.core.challenge

import androidx.annotation.Keep

@Keep
interface EngageRegistrationHandler {
    fun onInitializationSuccess(code: String?)
    fun onRegistrationFailure(code: String?, error: EngageRegistrationError)
    fun onRegistrationSuccess(userNumber: String)
}
