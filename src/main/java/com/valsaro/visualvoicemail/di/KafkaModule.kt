/*
 * Binds KafkaOperations to a single KafkaOperationsImpl for the whole Koin container.
 * provideKafkaOperations builds it from the Context, Prefs, log API service and DatUtil that Koin
 * resolves elsewhere.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.kafka.KafkaOperations
import com.valsaro.visualvoicemail.kafka.KafkaOperationsImpl
import com.valsaro.visualvoicemail.kafka.api.KafkaLogsApiService
import com.valsaro.visualvoicemail.kafka.db.KafkaDatabase
import com.valsaro.visualvoicemail.model.preferences.Prefs
import org.koin.dsl.module

val kafkaModule = module {
  // Bound to the interface type, so consumers request KafkaOperations rather than the
  // implementation class.
  single<KafkaOperations> {
    provideKafkaOperations(
        context = get(), prefs = get(), kafkaLogsApiService = get(), datUtil = get()
    )
  }
}

fun provideKafkaOperations(
  context: Context,
  prefs: Prefs,
  kafkaLogsApiService: KafkaLogsApiService,
  datUtil: DatUtil
): KafkaOperations {

  // The database comes from KafkaDatabase.getInstance, not from the container.
  val kafkaDatabase = KafkaDatabase.getInstance(context)

  return KafkaOperationsImpl(
      context = context,
      kafkaDatabase = kafkaDatabase,
      preferences = prefs,
      kafkaLogsApiService = kafkaLogsApiService,
      datUtil = datUtil
  )
}
