/*
 * Supplies FileUtil lazily as a no-argument function; each invoke asks Koin again, passing the
 * stored qualifier and parameters.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.utils.FileUtil
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves FileUtil from the Koin root scope. */
class FileUtilProvider(
    private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?
) : Function0<Any> {
    /**
     * The result is typed as Any, so callers must cast it.
     */
    override fun invoke(): Any {
        return koinComponent.getKoin().get<FileUtil>(qualifier, parameters)
    }
}
