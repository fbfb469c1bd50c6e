/*
 * Forwards every greeting list emitted by the DAO's flow to the collector, suspending until that
 * flow completes.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.GreetingDao
import com.valsaro.visualvoicemail.data.model.Greetings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<List<Greetings>>.emitAllGreetings(dao: GreetingDao) {
    emitAll(dao.getAllGreetingsFlow())
}
