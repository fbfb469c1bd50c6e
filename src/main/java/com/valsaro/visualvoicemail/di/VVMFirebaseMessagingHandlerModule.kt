/*
 * Registers one shared VVMFirebaseMessagingHandler in Koin, built from the Android context plus
 * seven dependencies that Koin resolves by constructor parameter type.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.fcm.VVMFirebaseMessagingHandler
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val vVMFirebaseMessagingHandlerModule = module {
    single {
        VVMFirebaseMessagingHandler(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
