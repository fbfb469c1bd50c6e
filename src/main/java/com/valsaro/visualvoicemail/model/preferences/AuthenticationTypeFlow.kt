/*
 * Exposes a String flow as a flow of AuthenticationType; each collect collects the upstream once,
 * converting every value through AuthenticationTypeCollector.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.model.AuthenticationType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthenticationTypeFlow(private val upstream: Flow<String>) : Flow<AuthenticationType> {
    override suspend fun collect(collector: FlowCollector<AuthenticationType>) {
        upstream.collect(AuthenticationTypeCollector(collector))
    }
}
