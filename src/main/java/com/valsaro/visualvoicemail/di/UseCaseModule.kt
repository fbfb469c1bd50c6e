/*
 * Binds SitRefreshUseCase as a factory, so every injection builds a fresh instance from twelve
 * dependencies that Koin resolves by parameter type.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import org.koin.dsl.module

/**
 * Koin module for use case-related dependencies
 */
val usecaseModule = module {
    factory {
        SitRefreshUseCase(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
