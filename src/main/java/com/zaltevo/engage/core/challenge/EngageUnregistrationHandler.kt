/*
 * The host app's unregistration callback; both outcomes carry the affected number.
 */
package com.zaltevo.engage.core.challenge

import androidx.annotation.Keep

@Keep
interface EngageUnregistrationHandler {
    fun onUnregistrationFailure(number: String, error: EngageUnregistrationError)
    fun onUnregistrationSuccess(number: String)
}
