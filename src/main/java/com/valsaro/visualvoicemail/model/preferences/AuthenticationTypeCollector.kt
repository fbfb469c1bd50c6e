/*
 * Turns each String from an upstream flow into an AuthenticationType by enum name and forwards it
 * to the wrapped collector.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.model.AuthenticationType
import kotlinx.coroutines.flow.FlowCollector

class AuthenticationTypeCollector<T>(private val collector: FlowCollector<AuthenticationType>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // valueOf needs the exact constant name; an unknown name throws IllegalArgumentException,
        // and a non-String value throws ClassCastException.
        val authType = AuthenticationType.valueOf(value as String)
        collector.emit(authType)
    }
}
