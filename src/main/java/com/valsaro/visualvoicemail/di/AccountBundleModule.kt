/*
 * Gives Koin one shared AccountBundle, built on first request.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.model.account.AccountBundle
import org.koin.dsl.module

val myAccountModule = module {
    single {
        AccountBundle()
    }
}
