/*
 * Wires the network layer into Koin by turning Retrofit instances, selected by the "ses", "vmsvc"
 * and "kafka" qualifiers, into service interfaces and providers. RemoteDataSource then combines
 * the header helper, SES provider, voicemail API and account services. Each binding is a
 * singleton, so one instance is reused on every injection.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.account.apiProvider.AccountApiProvider
import com.valsaro.visualvoicemail.account.apiServices.AccountApiServices
import com.valsaro.visualvoicemail.api.HeaderUtil
import com.valsaro.visualvoicemail.api.RemoteDataSource
import com.valsaro.visualvoicemail.api.SESApiProvider
import com.valsaro.visualvoicemail.api.VMSvcAPI
import com.valsaro.visualvoicemail.kafka.api.KafkaLogsApiService
import com.valsaro.visualvoicemail.metric.api.MetricApiProvider
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val apiModule = module {
    single { HeaderUtil(get(), get()) }
    single {
        // Both arguments use the "ses" qualifier, so this provider gets the SES-specific Retrofit
        // and client rather than unqualified ones.
        SESApiProvider(
            retrofit = get(named("ses")),
            okHttpClient = get(named("ses"))
        )
    }
    single {
        RemoteDataSource(
            appContext = get(),
            headerUtil = get(),
            sesApiProvider = get(),
            vmSvcAPI = get(),
            accountApiServices = get()
        )
    }

    single { provideVoiceMailAPI(get(named("vmsvc"))) }
    // Account services come from AccountApiProvider's property instead of Retrofit.create, so an
    // AccountApiProvider must be resolvable.
    single { provideAccountAPI(get()) }
    single { provideKafkaAPI(get(named("kafka"))) }
    single {
        MetricApiProvider(
            prefs = get(),
            loggingInterceptor = get(),
            datTokenUnauthorizedResponseInterceptor = get()
        )
    }
}

private fun provideVoiceMailAPI(retrofit: Retrofit): VMSvcAPI {
    return retrofit.create(VMSvcAPI::class.java)
}

private fun provideAccountAPI(accountApiProvider: AccountApiProvider): AccountApiServices {
    return accountApiProvider.accountApiServices
}

private fun provideKafkaAPI(kafkaRetrofit: Retrofit): KafkaLogsApiService {
    return kafkaRetrofit.create(KafkaLogsApiService::class.java)
}
