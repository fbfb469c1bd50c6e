/*
 * Returns a lambda that asks the root Koin container for MetricOperations each time it runs,
 * passing the qualifier and parameters through, so resolution waits until first use.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.ComponentCallbacks
import com.valsaro.visualvoicemail.metric.MetricOperations
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("unused")
/**
 * Resolves [MetricOperations] from the Koin root scope when invoked.
 */
fun ComponentCallbacks.metricOperations(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): () -> MetricOperations = {
    getKoin().get<MetricOperations>(qualifier, parameters)
}
