/*
 * Registers a Koin factory that builds a new FeatureFlagLookup from the shared Prefs on every
 * request.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.FeatureFlagLookup
import org.koin.dsl.module

val featureLookupModule = module {
  factory {
    FeatureFlagLookup(get<Prefs>())
  }
}
