/*
 * Formats each upstream value into the logo_description string resource and forwards the result
 * downstream.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import com.valsaro.visualvoicemail.R
import kotlinx.coroutines.flow.FlowCollector

internal class LogoDescriptionCollector(private val collector: FlowCollector<String>, private val application: Application): FlowCollector<Any?> {
    override suspend fun emit(value:Any?){
        // A value that is not a String, including null, throws ClassCastException here and ends
        // the collection.
        value as String
        collector.emit(application.getString(R.string.logo_description, value))
    }
}
