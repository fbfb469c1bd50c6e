/*
 * Turns each upstream profile into its voicemail-to-SMS flag, using VmToSmsFlowCollector; every
 * collect call starts upstream again.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VmToSmsFlow(private val upstream: Flow<VMProfileBody>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VmToSmsFlowCollector(collector))
    }
}
