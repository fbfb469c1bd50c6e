/*
 * Resolves the Application from the Koin container reached through the given component, passing
 * the optional qualifier and parameters, only when the function is invoked.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.app.Application
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApplicationProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Application {
    override fun invoke(): Application = callbacks.getKoin().get(qualifier, parameters)
}
