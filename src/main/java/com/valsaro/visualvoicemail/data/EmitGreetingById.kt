/*
 * Relays the DAO's flow for a single greeting id into this collector, suspending until that flow
 * ends or is cancelled.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.GreetingDao
import com.valsaro.visualvoicemail.data.model.Greetings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Greetings>.emitGreetingById(
    dao: GreetingDao,
    id: Long
) {

    val flow = dao.getGreetingByIdFlow(id)

        emitAll(flow)

}
