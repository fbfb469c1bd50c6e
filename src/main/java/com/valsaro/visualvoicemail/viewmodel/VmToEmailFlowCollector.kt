/*
 * Emits the voicemail-to-email state for each profile, treating it as off whenever no address is
 * present.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.FlowCollector

internal class VmToEmailFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<VMProfileBody> {
    override suspend fun emit(value: VMProfileBody) {
        // Elvis binds tighter than &&, so it applies only to vmToEmail: with no addresses the
        // result is false, and a null vmToEmail also gives false.
        collector.emit(!value.emailAddresses.isNullOrEmpty() && value.vmToEmail ?: false)
    }
}
