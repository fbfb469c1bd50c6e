/*
 * Supplies a fresh ImportMessages per request, with its four dependencies resolved by type.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.model.inbox.ImportMessages
import org.koin.dsl.module

val importExportModule = module {
  factory {
    ImportMessages(get(), get(), get(), get())
  }
}
