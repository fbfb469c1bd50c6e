/*
 * Presents a flow of JSON text as a flow of VMProfileBody, decoding each value through a fresh
 * VMProfileBodyCollector per collect.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VMProfileBodyFlow(private val upstream: Flow<String>) : Flow<VMProfileBody> {
    override suspend fun collect(collector: FlowCollector<VMProfileBody>) {
        upstream.collect(VMProfileBodyCollector(collector))
    }
}
