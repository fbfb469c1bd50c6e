package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.auth.AuthUtil
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.auth.FastAkaManager
import com.valsaro.visualvoicemail.auth.FullAkaManager
import com.valsaro.visualvoicemail.auth.IPAuthManager
import com.valsaro.visualvoicemail.auth.IPAuthManagerImpl
import com.valsaro.visualvoicemail.auth.MSISDNFetchManager
import org.koin.dsl.module

/**
 * Each single is built on first request and then reused; get() finds every constructor argument by
 * type, so modules supplying them must also be loaded.
 */
val authModule = module {
    single { AuthUtil(app = get(), preferences = get(), utility = get()) }
    // Asking for IPAuthManagerImpl and for IPAuthManager returns two different objects, so state
    // kept in one is not seen through the other.
    single { IPAuthManagerImpl(metric = get(), preferences = get(), utility = get(),dataRepository = get(),cellularConnectivity = get(),authUtil = get()) }
    // The interface gets its own singleton, separate from the IPAuthManagerImpl one above
    single<IPAuthManager> { IPAuthManagerImpl(metric = get(), preferences = get(), utility = get(),dataRepository = get(),cellularConnectivity = get(),authUtil = get()) }
    single { FastAkaManager(metric = get(), utility = get(),repository = get()) }
    single { FullAkaManager(context = get(), metric = get(), utility = get(),repository = get()) }
    single {
        MSISDNFetchManager(
            context = get(),
            utility = get(),
            preferences = get(),
            ipManager = get(),
            fastAkaManager = get(),
            fullAkaManager = get(),
            connectivityUtil = get()
        )
    }
    single { DatUtil(preferences = get()) }
}
