/*
 * Binds OnDemandTranslations as one lazily built singleton whose five constructor arguments Koin
 * resolves by type.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.model.inbox.OnDemandTranslations
import org.koin.dsl.module

/**
 * Koin module for translations-related dependencies
 */
val translationsModule = module {
    single {
        OnDemandTranslations(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
