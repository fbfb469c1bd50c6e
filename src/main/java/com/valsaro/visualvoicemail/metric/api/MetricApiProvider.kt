/*
 * Builds one Retrofit instance for the metrics endpoint at construction and hands out service
 * proxies from it. Each request passes an interceptor chain that stamps a bearer token from prefs,
 * then the unauthorized-response interceptor, then logging. Request bodies go through Gson with a
 * custom OffsetDateTime serializer.
 */
package com.valsaro.visualvoicemail.metric.api

import com.google.gson.GsonBuilder
import com.valsaro.visualvoicemail.api.DatTokenUnauthorizedResponseInterceptor
import com.valsaro.visualvoicemail.model.preferences.Prefs
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MetricApiProvider(
    val prefs: Prefs,
    private val loggingInterceptor: HttpLoggingInterceptor,
    private val datTokenUnauthorizedResponseInterceptor: DatTokenUnauthorizedResponseInterceptor
) {
    /**
     * Assigned in init, so getMetricApiService never sees it uninitialized.
     */
    private lateinit var retrofitForMetric: Retrofit

    init {
        createMetricRetrofitUsingAuthenticationHeader()
    }

    private fun createMetricRetrofitUsingAuthenticationHeader() {
        val httpAuthClient = OkHttpClient.Builder().apply {
            // Blocks the calling thread until prefs emits the current datToken, so every request
            // carries the latest token without rebuilding the client.
            val header = Interceptor {
                val request = it.request()
                val requestBuilder = request.newBuilder().header(
                    "Authorization",
                    "Bearer ${runBlocking(Dispatchers.IO) {
                        prefs.datToken.first()
                    }}"
                )
                it.proceed(requestBuilder.build())
            }
            // Interceptors run in list order, so the unauthorized handler and the logger see the
            // request with the Authorization header already set.
            interceptors().add(header)
            interceptors().add(datTokenUnauthorizedResponseInterceptor)
            interceptors().add(loggingInterceptor)
        }.build()
        val gson = GsonBuilder().registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter()).create()

        retrofitForMetric = Retrofit.Builder().apply {
            // The vvm.url.metrics system property overrides the built-in default base URL.
            baseUrl(
                System.getProperty("vvm.url.metrics", "https://cpaas-geo.carrier.example/vm/metrics/v2/metrics/")
            )
            addConverterFactory(GsonConverterFactory.create(gson))
            client(httpAuthClient)
        }.build()
    }

    /**
     * Each call creates a new proxy from the shared Retrofit instance.
     */
    fun getMetricApiService(): MetricApiService {
        return retrofitForMetric.create(MetricApiService::class.java)
    }
}
