/*
 * Adapts a String flow into a flow of LanguageInAppEnum, re-collecting the upstream through a
 * fresh LanguageCollector on every collect call.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.utils.LanguageInAppEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LanguageFlow(private val upstream: Flow<String>) : Flow<LanguageInAppEnum> {
    override suspend fun collect(collector: FlowCollector<LanguageInAppEnum>) {
        upstream.collect(LanguageCollector(collector))
    }
}
