/*
 * Wraps each String from the upstream flow in an MSISDN and emits it, in order, to the downstream
 * collector.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.api.model.MSISDN
import kotlinx.coroutines.flow.FlowCollector

class MsisdnAltCollector<T>(private val collector: FlowCollector<MSISDN>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val msisdn = MSISDN(value as String)
        collector.emit(msisdn)
    }
}
