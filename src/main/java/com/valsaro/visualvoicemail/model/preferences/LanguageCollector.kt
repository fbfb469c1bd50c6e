/*
 * Converts each upstream String to a LanguageInAppEnum by its exact constant name and passes the
 * result to the wrapped collector.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.utils.LanguageInAppEnum
import kotlinx.coroutines.flow.FlowCollector

class LanguageCollector<T>(private val collector: FlowCollector<LanguageInAppEnum>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val language = LanguageInAppEnum.valueOf(value as String)
        collector.emit(language)
    }
}
