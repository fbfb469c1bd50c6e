/*
 * Builds a deferred lookup: the returned lambda keeps the qualifier and parameters and calls
 * getKoin().get on every invocation, so nothing is resolved until a caller runs it.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.app.Application
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("unused")
/**
 * Resolves [Application] from the Koin root scope when invoked.
 */
fun ComponentCallbacks.application(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): () -> Application = {
    getKoin().get<Application>(qualifier, parameters)
}
