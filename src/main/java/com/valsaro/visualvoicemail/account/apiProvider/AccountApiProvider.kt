/*
 * Builds one Retrofit client for the account API when constructed and exposes its service
 * interface. Timeouts and both interceptors are fixed at construction, and every call made through
 * accountApiServices shares that client.
 */
package com.valsaro.visualvoicemail.account.apiProvider

import android.content.Context
import com.google.gson.GsonBuilder
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.valsaro.visualvoicemail.account.apiServices.AccountApiServices
import com.valsaro.visualvoicemail.api.SitTokenUnauthorizedResponseInterceptor
import com.valsaro.visualvoicemail.model.preferences.Prefs
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AccountApiProvider(
    val prefs: Prefs,
    val context: Context,
    private val loggingInterceptor: HttpLoggingInterceptor,
    val json: Json,
    private val sitTokenUnauthorizedResponseInterceptor: SitTokenUnauthorizedResponseInterceptor,
) {
    /**
     * Set only from init, so it is assigned before accountApiServices can be read.
     */
    private lateinit var retrofitForAccountApi: Retrofit

    init {
        createRetrofitForAccountApi()
    }

    private fun createRetrofitForAccountApi() {
        val okHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(sitTokenUnauthorizedResponseInterceptor)
                .addInterceptor(loggingInterceptor)
                .build()

        val contentType = "application/json".toMediaType()
        // serializeNulls makes Gson write null properties as explicit JSON nulls instead of
        // omitting them.
        val gson = GsonBuilder().serializeNulls().create()

        retrofitForAccountApi =
            Retrofit.Builder()
                .baseUrl(System.getProperty("vvm.url.myaccount", "https://api.voicemail.example/vm/myaccount/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(json.asConverterFactory(contentType))
                .client(okHttpClient)
                .build()
    }

    /**
     * Each read calls create, giving a new proxy over the shared Retrofit instance.
     */
    val accountApiServices: AccountApiServices
        get() = retrofitForAccountApi.create(AccountApiServices::class.java)
}
