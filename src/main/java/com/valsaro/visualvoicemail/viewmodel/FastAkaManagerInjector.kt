/*
 * Defers resolving a FastAkaManager from Koin until this function object is called, so each call
 * does a fresh lookup.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.auth.FastAkaManager
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FastAkaManagerInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FastAkaManager {
    /**
     * The lookup uses the qualifier and parameter definition captured at construction.
     */
    override fun invoke(): FastAkaManager = koinComponent.getKoin().get(qualifier, parameters)
}
