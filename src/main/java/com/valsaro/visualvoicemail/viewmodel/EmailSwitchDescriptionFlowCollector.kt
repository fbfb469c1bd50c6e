/*
 * Picks the email switch description resource for each profile and emits it downstream.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.FlowCollector

internal class EmailSwitchDescriptionFlowCollector(private val collector: FlowCollector<Int?>) : FlowCollector<VMProfileBody> {
    override suspend fun emit(value: VMProfileBody) {
        // A null or empty address list gives the custom description id, and any list with an entry
        // gives null.
        collector.emit(if (value.emailAddresses.isNullOrEmpty()) R.string.emailSwitchCustomDescription else null)
    }
}
