/*
 * Koin module providing one shared VoicemailsManager built from three injected dependencies.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import org.koin.dsl.module

val voicemailsModule = module {
    single { VoicemailsManager(get(), get(), get()) }
}
