/*
 * Turns each upstream profile into an optional string resource id for the email switch
 * description, using EmailSwitchDescriptionFlowCollector; every collect call starts upstream
 * again.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmailSwitchDescriptionFlow(private val upstream: Flow<VMProfileBody>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(EmailSwitchDescriptionFlowCollector(collector))
    }
}
