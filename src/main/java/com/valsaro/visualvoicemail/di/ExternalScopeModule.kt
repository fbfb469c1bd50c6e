package com.valsaro.visualvoicemail.di

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Bind one instance of top-level scope that covers the whole application lifetime.
 */
val externalScopeModule: Module = module {
    // Declared single, so every injected CoroutineScope is this same instance, built once from
    // these two context elements.
    single<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
}
