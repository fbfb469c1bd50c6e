/*
 * Registers one shared AccountManager whose prefs, repository and metric dependencies Koin
 * resolves by type.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.account.AccountManager
import org.koin.dsl.module

val accountModule = module {
    single {
        AccountManager(
            prefs = get(),
            myAccountRepository = get(),
            metricOperations = get()
        )
    }
}
