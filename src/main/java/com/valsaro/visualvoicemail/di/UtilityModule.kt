/*
 * Declares a Koin module that registers the app's utility helpers, mostly as singletons built
 * lazily on first lookup, with each get() resolved from the graph by the constructor parameter's
 * type.
 */
package com.valsaro.visualvoicemail.di

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.internet.CheckInternet
import com.valsaro.visualvoicemail.receiver.StorageFullReceiver
import com.valsaro.visualvoicemail.utils.EmailLogsUtil
import com.valsaro.visualvoicemail.utils.FileUtil
import com.valsaro.visualvoicemail.utils.MetricsUtil
import com.valsaro.visualvoicemail.utils.NetworkMonitor
import com.valsaro.visualvoicemail.utils.Utility
import com.valsaro.visualvoicemail.utils.UtilityImpl
import org.koin.dsl.module

val utilityModule = module {
    // UtilityImpl is used without parentheses, so the one object instance is bound to the Utility
    // interface.
    single<Utility> { UtilityImpl }
    single { CheckInternet(get()) }
    // factory builds a new CellularConnectivity on every injection, unlike the shared single
    // entries.
    factory { provideCellularConnectivity(get()) }
    single { StorageFullReceiver() }
    single { FileUtil() }
    single { EmailLogsUtil(get(), get()) }
    single { NetworkMonitor(get()) }
    // Looked up once from the Context in the graph; the cast throws if the service is null or
    // another type.
    single { get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    single { MetricsUtil(get(), get(), get()) }
}

fun provideCellularConnectivity(application: Application): CellularConnectivity {
    return CellularConnectivity(application.applicationContext)
}
