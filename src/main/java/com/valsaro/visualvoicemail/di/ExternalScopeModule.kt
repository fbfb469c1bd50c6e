package com.valsaro.visualvoicemail.di

import com.google.android.gms.internal.measurement.p4
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.m0
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Bind one instance of top-level scope that covers the whole application lifetime.
 */
val externalScopeModule: Module = module {
    // Declared single, so every injected CoroutineScope is this same instance, built once from
    // these two context elements.
    single<CoroutineScope> { CoroutineScope(p4.a() + m0.c) }
}
