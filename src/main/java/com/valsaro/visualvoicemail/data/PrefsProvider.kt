/*
 * Defers Prefs resolution until invoke; each call queries Koin with the stored qualifier and
 * parameters and hands back the result typed as Any.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.model.preferences.Prefs
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves Prefs from the Koin root scope. */
class PrefsProvider(
    private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?
) : Function0<Any> {
    override fun invoke(): Any {
        return koinComponent.getKoin()
            .get<Prefs>(qualifier, parameters)
    }
}
