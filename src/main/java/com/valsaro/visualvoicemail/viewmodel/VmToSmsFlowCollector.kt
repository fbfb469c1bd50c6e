/*
 * Emits each profile's vmToSms flag downstream, with a null flag treated as false.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.FlowCollector

internal class VmToSmsFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<VMProfileBody> {
    override suspend fun emit(value: VMProfileBody) {
        collector.emit(value.vmToSms ?: false)
    }
}
