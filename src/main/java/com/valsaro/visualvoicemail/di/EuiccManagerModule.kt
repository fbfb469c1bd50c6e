/*
 * Binds the system EuiccManager as a singleton only on Android P or later; on older versions
 * nothing is declared, so resolving it fails.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import android.os.Build
import android.telephony.euicc.EuiccManager
import org.koin.core.module.Module
import org.koin.dsl.module

val eUiccManagerModule: Module = module {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        single { get<Context>().getSystemService(Context.EUICC_SERVICE) as EuiccManager }
    }
}
