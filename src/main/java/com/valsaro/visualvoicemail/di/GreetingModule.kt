/*
 * Registers one shared GreetingsManager whose five constructor arguments Koin resolves by their
 * declared types.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import org.koin.dsl.module

val greetingModule = module {
  single {
    GreetingsManager(
        get(),
        get(),
        get(),
        get(),
        get()
    )
  }
}
