/*
 * Registers SIM swap detection with Koin. The subscription service, the telephony service and
 * SimSwapManager are lazily built shared singletons, while both receivers are built fresh on every
 * request.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.valsaro.visualvoicemail.sim.Error4xxReceiver
import com.valsaro.visualvoicemail.sim.SimStateReceiver
import com.valsaro.visualvoicemail.sim.SimSwapManager
import org.koin.dsl.module

/**
 * Koin module for SIM swap detection
 */
val simSwapModule = module {
    // A factory gives each injection its own receiver instance.
    factory { SimStateReceiver() }

    single {
        // Needs a Context already bound in the Koin graph.
        get<Context>().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }
    single {
        get<Context>().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    // Koin resolves each get() by its constructor parameter type.
    single {
        SimSwapManager(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}

val error4xxModule = module {
    factory { Error4xxReceiver() }
}
