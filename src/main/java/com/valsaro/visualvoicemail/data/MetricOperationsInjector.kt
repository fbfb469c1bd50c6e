/*
 * A function object that resolves MetricOperations from the Koin container on every call, using
 * the stored qualifier and parameters. Whether a call returns a shared or a new instance depends
 * on how the Koin definition is declared.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.metric.MetricOperations
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MetricOperationsInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MetricOperations? {
    /**
     * The declared result is non-null. If Koin finds no matching definition, get throws rather
     * than returning null.
     */
    override operator fun invoke(): MetricOperations = koinComponent.getKoin().get(qualifier, parameters)
}
