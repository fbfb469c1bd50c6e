/*
 * Function0 that fetches VMSvcManager from Koin on each invoke; the nullable qualifier and
 * parameters are passed through unchanged.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.api.VMSvcManager
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves VMSvcManager from the Koin root scope. */
class VMSvcManagerProvider(
    private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?
) : Function0<Any> {
    override fun invoke(): Any {
        return koinComponent.getKoin().get<VMSvcManager>(qualifier, parameters)
    }
}
