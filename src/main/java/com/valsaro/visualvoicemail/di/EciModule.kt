/*
 * Registers factories, so each lookup re-fetches the EngageApp instance and builds a new caller
 * information manager from two type-resolved dependencies.
 */
package com.valsaro.visualvoicemail.di

import com.zaltevo.engage.core.EngageApp
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import org.koin.core.module.Module
import org.koin.dsl.module

val eciModule: Module = module {
    factory { EngageApp.getInstance() }
    factory { EnhancedCallerInformationManager(get(), get()) }
}
