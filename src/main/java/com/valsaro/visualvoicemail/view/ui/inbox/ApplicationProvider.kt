/*
 * Resolves the Application from the Koin container reached through the given component callbacks,
 * passing the optional qualifier and parameters along.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.app.Application
import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApplicationProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Application {
    /**
     * Nothing is cached, so each call repeats the container lookup.
     */
    override fun invoke() = callbacks.getKoin().get<Application>(
        qualifier = qualifier,
        parameters = parameters,
    )
}
