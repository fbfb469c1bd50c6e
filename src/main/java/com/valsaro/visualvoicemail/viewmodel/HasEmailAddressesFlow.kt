/*
 * Turns each upstream profile into whether it has any email address, using
 * HasEmailAddressesFlowCollector; every collect call starts upstream again.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HasEmailAddressesFlow(private val upstream: Flow<VMProfileBody>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HasEmailAddressesFlowCollector(collector))
    }
}
