/*
 * Presents a String flow as a flow of MSISDN, routing every upstream value through a new
 * MsisdnAltCollector per collect call.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.api.model.MSISDN
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MsisdnAltFlow(private val upstream: Flow<String>) : Flow<MSISDN> {
    override suspend fun collect(collector: FlowCollector<MSISDN>) {
        upstream.collect(MsisdnAltCollector(collector))
    }
}
