/*
 * Carries the outcome of a network token request: an optional token and an optional exception. It
 * is tagged with the NetworkTokenReady event id, so dispatcher listeners filtering on that id
 * receive it.
 */
package com.valsaro.datsdk.networkauth.events

import com.valsaro.datsdk.networkauth.NetworkAuthenticationEvents
import com.valsaro.datsdk.networkauth.models.NetworkAuthToken
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import deviceauth.EventTypeHolder

data class NetworkTokenReady(
    val networkAuthToken: NetworkAuthToken? = null,
    val exception: ASDKException? = null
) : EventTypeHolder(NetworkAuthenticationEvents.NetworkTokenReady.eventId) {
    override fun toString(): String {
        // The same precedence as the listener applies: the token first, then the exception, then a
        // fixed message.
        return when {
            networkAuthToken != null -> "Token: ${networkAuthToken.token}"
            exception != null -> exception.exception
            else -> "NetworkTokenReady fields are null"
        }
    }
}
