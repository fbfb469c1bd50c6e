/*
 * Wraps a Koin lookup of MetricOperations in a Function0, so resolution happens on every invoke
 * rather than at construction, using the qualifier and parameters given here.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.metric.MetricOperations
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves MetricOperations from the Koin root scope. */
class MetricOperationsProvider(
    private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?
) : Function0<Any> {
    override fun invoke(): Any {
        return koinComponent.getKoin()
            .get<MetricOperations>(qualifier, parameters)
    }
}
