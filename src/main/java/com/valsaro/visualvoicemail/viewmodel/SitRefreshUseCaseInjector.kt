package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Deferred lookup: Koin is only touched when invoked, not at construction.
 */
internal class SitRefreshUseCaseInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SitRefreshUseCase {
    /**
     * Each call resolves again, and reuse depends on the Koin definition, with qualifier and
     * parameters passed unchanged.
     */
    override fun invoke(): SitRefreshUseCase = koinComponent.getKoin().get(qualifier, parameters)
}
