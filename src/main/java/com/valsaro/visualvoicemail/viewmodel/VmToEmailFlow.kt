/*
 * Turns each upstream profile into the voicemail-to-email switch state, using
 * VmToEmailFlowCollector; every collect call starts upstream again.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VmToEmailFlow(private val upstream: Flow<VMProfileBody>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VmToEmailFlowCollector(collector))
    }
}
