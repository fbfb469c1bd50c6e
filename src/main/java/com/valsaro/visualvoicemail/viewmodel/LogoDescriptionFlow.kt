/*
 * Maps an untyped flow to formatted logo descriptions, and each collect call starts a new
 * collection of the source.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogoDescriptionFlow(private val source: Flow<Any?>, private val application: Application):Flow<String> {
    override suspend fun collect(collector:FlowCollector<String>){
        source.collect(LogoDescriptionCollector(collector, application))
    }
}
