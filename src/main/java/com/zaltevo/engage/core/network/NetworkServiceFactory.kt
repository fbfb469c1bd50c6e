/*
 * Holds one shared OkHttp client with 30-second connect and read timeouts, and builds a new
 * Retrofit service on top of it for each createService call after baseUrl has settled the host.
 * The helpers below produce the Authorization header text and the Base64 strings that the clients
 * send.
 */
package com.zaltevo.engage.core.network

import android.util.Base64
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the Engage server. The system property vvm.host.engage, when
 * set, replaces the configured endpoint (e.g. http://127.0.0.1:port for a local server).
 */
object NetworkServiceFactory {
    const val HOST_PROPERTY = "vvm.host.engage"

    val instance: NetworkServiceFactory get() = this

    /**
     * Built on first use and then shared, so every service created here reuses its connection
     * pool.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun baseUrl(endpoint: String): String {
        val host = System.getProperty(HOST_PROPERTY)?.takeIf { it.isNotBlank() } ?: endpoint
        return if (host.endsWith("/")) host else "$host/"
    }

    fun <T> createService(service: Class<T>, endpoint: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl(endpoint))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
            .create(service)

    fun buildAuthHeader(apiKey: String?): String = "Bearer $apiKey"

    fun getAuthorization(apiKey: String?): String = buildAuthHeader(apiKey)

    /**
     * NO_WRAP keeps the result on one line, with no trailing newline.
     */
    fun getBase64EncodedString(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
