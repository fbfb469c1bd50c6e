/*
 * Koin module exposing WorkManager as a singleton, obtained through WorkManager.getInstance with
 * the Context that Koin resolves.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import androidx.work.WorkManager
import org.koin.core.module.Module
import org.koin.dsl.module

fun provideWorkManager(context: Context): WorkManager {
    return WorkManager.getInstance(context)
}

val workManagerModule: Module = module {
    single { provideWorkManager(get()) }
}
