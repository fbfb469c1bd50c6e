/*
 * Emits true only when the address list is non-null and has an entry, so null and empty both give
 * false.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.FlowCollector

internal class HasEmailAddressesFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<VMProfileBody> {
    override suspend fun emit(value: VMProfileBody) {
        collector.emit(!value.emailAddresses.isNullOrEmpty())
    }
}
