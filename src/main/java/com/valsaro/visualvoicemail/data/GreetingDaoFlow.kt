/*
 * Maps each emitted AppDatabase to its greeting DAO inside the upstream's collect, so nothing runs
 * until collection starts and emission order follows upstream.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.GreetingDao
import com.valsaro.visualvoicemail.data.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GreetingDaoFlow(private val upstream: Flow<AppDatabase>) : Flow<GreetingDao> {

    override suspend fun collect(collector: FlowCollector<GreetingDao>) {
        upstream.collect {
            collector.emit(it.greetingDao())
        }
    }
}
