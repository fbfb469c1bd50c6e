/*
 * Registers one shared MetricOperations, backed by MetricOperationsImpl over the database that
 * MetricDatabase.getInstance returns for the resolved Context.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.metric.MetricOperationsImpl
import com.valsaro.visualvoicemail.metric.db.MetricDatabase
import org.koin.dsl.module

val metricModule = module {
  // Bound to the interface type, so injection points request MetricOperations.
  single<MetricOperations> {
    provideMetricsOperations(
        context = get()
    )
  }
}

fun provideMetricsOperations(context: Context): MetricOperations {

  val metricsDatabase = MetricDatabase.getInstance(context)
  return MetricOperationsImpl(
        metricDatabase = metricsDatabase
    )
}
