/*
 * Makes one Prefs instance from the container's Context and shares it with every component in this
 * container that injects Prefs.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import com.valsaro.visualvoicemail.model.preferences.Prefs
import org.koin.dsl.module

val preferenceModule = module {
  single<Prefs> {
    provideSharedPreferences(context = get())
  }
}

fun provideSharedPreferences(context: Context): Prefs {
  return Prefs(context)
}
