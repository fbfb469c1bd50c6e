/*
 * A function object that resolves VMSvcManager from Koin on every call. The lookup uses the
 * qualifier and parameters given at construction.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.api.VMSvcManager
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VMSvcManagerInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> VMSvcManager? {
    /**
     * Koin's get throws if no definition matches, so this never returns null.
     */
    override operator fun invoke(): VMSvcManager = koinComponent.getKoin().get(qualifier, parameters)
}
