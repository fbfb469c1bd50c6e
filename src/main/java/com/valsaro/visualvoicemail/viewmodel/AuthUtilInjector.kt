/*
 * Turns a Koin lookup into a function, so an AuthUtil is resolved only when invoked, never while
 * this object is being built.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.auth.AuthUtil
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AuthUtilInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AuthUtil {
    /**
     * Each call repeats the lookup with the stored qualifier and parameters.
     */
    override fun invoke(): AuthUtil = koinComponent.getKoin().get(qualifier, parameters)
}
