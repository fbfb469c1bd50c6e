/*
 * Declares a Koin module that registers the authentication helpers as singletons, each built once
 * on first request with its constructor arguments filled by get() from other definitions in the
 * container. MSISDNFetchManager builds on the rest, pulling in an IP auth manager, both AKA
 * managers, preferences and connectivity.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.auth.AuthUtil
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.auth.FastAkaManager
import com.valsaro.visualvoicemail.auth.FullAkaManager
import com.valsaro.visualvoicemail.auth.IPAuthManager
import com.valsaro.visualvoicemail.auth.IPAuthManagerImpl
import com.valsaro.visualvoicemail.auth.MSISDNFetchManager
import org.koin.dsl.module

val authModule = module {
    // Koin resolves definitions lazily, so AuthUtil need not be declared before IPAuthManagerImpl,
    // which receives it through authUtil = get().
    single { AuthUtil(mApplication = get(), preferences = get(), mUtility = get()) }
    single { IPAuthManagerImpl(metricOperations = get(), preferences = get(), mUtility = get(), repository = get(), connectivity = get(), authUtil = get()) }
    // The interface gets its own singleton, separate from the IPAuthManagerImpl one above
    single<IPAuthManager> { IPAuthManagerImpl(metricOperations = get(), preferences = get(), mUtility = get(), repository = get(), connectivity = get(), authUtil = get()) }
    single { FastAkaManager(metricOperations = get(), mUtility = get(), repository = get()) }
    single { FullAkaManager(mContext = get(), metricOperations = get(), mUtility = get(), repository = get()) }
    single {
        MSISDNFetchManager(
            mContext = get(),
            mUtility = get(),
            preferences = get(),
            iPAuthManager = get(),
            fastAkaManager = get(),
            fullAkaManager = get(),
            connectivity = get()
        )
    }
    single { DatUtil(prefs = get()) }
}
