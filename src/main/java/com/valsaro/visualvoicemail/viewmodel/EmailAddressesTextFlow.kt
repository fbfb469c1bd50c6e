/*
 * Turns each profile from upstream into its email addresses as one text string, using
 * EmailAddressesTextFlowCollector; every collect call starts a fresh upstream collection.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmailAddressesTextFlow(private val upstream: Flow<VMProfileBody>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(EmailAddressesTextFlowCollector(collector))
    }
}
