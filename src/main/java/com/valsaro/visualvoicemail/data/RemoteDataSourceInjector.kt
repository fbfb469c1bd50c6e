/*
 * A function object that resolves RemoteDataSource from Koin on every call. The lookup uses the
 * qualifier and parameters given at construction.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.api.RemoteDataSource
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RemoteDataSourceInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RemoteDataSource? {
    /**
     * Koin's get throws if no definition matches, so this never returns null.
     */
    override operator fun invoke(): RemoteDataSource = koinComponent.getKoin().get(qualifier, parameters)
}
