/*
 * Parses each upstream String as JSON into a VMProfileBody with Gson and emits the parsed object
 * to the downstream collector.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.google.gson.Gson
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import kotlinx.coroutines.flow.FlowCollector

class VMProfileBodyCollector<T>(private val collector: FlowCollector<VMProfileBody>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A new Gson instance is built for every value; malformed JSON makes fromJson throw
        // JsonSyntaxException, which ends the collection.
        val vmProfileBody = Gson().fromJson(value as String, VMProfileBody::class.java)
        collector.emit(vmProfileBody)
    }
}
