/*
 * Pipes every emission of the DAO's personal-greetings flow into this collector, suspending until
 * that flow completes.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.GreetingDao
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any>.emitAllPersonalGreetings(dao: GreetingDao) {
    val flow = dao.getAllPersonalGreetingsFlow()
    emitAll(flow)
}
