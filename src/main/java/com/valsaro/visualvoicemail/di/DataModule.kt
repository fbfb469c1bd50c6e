/*
 * Declares Koin singletons for the data layer: a database provider built from context and
 * preferences, three repositories and the voicemail service manager. Each is created once on first
 * request, with constructor arguments resolved by type.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import com.valsaro.visualvoicemail.api.VMSvcManager
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.data.database.AppDatabaseProvider
import com.valsaro.visualvoicemail.model.preferences.Prefs
import org.koin.core.module.Module
import org.koin.dsl.module

val dataModule: Module = module {
    single { provideAppDatabaseForAccount(get(), get()) }
    single { DataRepository(get(), get()) }
    single { VMRepository(get(), get()) }
    single { MyAccountRepository(get(), get(), get()) }
    single { VMSvcManager(get(), get(), get()) }
}

/**
 * Koin supplies both arguments, so a Context and Prefs must be declared in a loaded module.
 */
fun provideAppDatabaseForAccount(context: Context, prefs: Prefs): AppDatabaseProvider {
    return AppDatabaseProvider(context, prefs)
}
