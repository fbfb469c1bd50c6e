/*
 * Joins each profile's email addresses into one string and passes it downstream, one output for
 * each input.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.FlowCollector

internal class EmailAddressesTextFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<VMProfileBody> {
    override suspend fun emit(value: VMProfileBody) {
        // A null list gives an empty string, and a list holding a and b gives "a, b".
        collector.emit(value.emailAddresses?.joinToString(", ") ?: "")
    }
}
