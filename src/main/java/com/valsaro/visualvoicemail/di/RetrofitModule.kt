/*
 * Registers one Koin module that builds the app's network stack. It holds shared interceptors and
 * a kotlinx Json instance. It also builds separate OkHttpClient and Retrofit pairs told apart by
 * the qualifiers "ses", "vmsvc" and "kafka", plus an unnamed client and an AccountApiProvider.
 * Koin builds each single once, on first request, and resolves unnamed get() calls by type, so a
 * named client or Retrofit must be fetched with its qualifier. A request passes through a client's
 * application interceptors in the order added, then its network interceptors, and the response
 * returns in reverse. Every client shares one logging interceptor, whose lines pass through
 * logMessage.
 */
package com.valsaro.visualvoicemail.di

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.account.apiProvider.AccountApiProvider
import com.valsaro.visualvoicemail.api.AddHeadersInterceptor
import com.valsaro.visualvoicemail.api.DatTokenUnauthorizedResponseInterceptor
import com.valsaro.visualvoicemail.api.GzipInterceptor
import com.valsaro.visualvoicemail.api.MockInterceptor
import com.valsaro.visualvoicemail.api.SitTokenUnauthorizedResponseInterceptor
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

val retrofitModule = module {
    single {
        provideHttpLoggingInterceptor()
    }

    single {
        provideGzipInterceptor()
    }

    single {
        provideMockInterceptor(context = get(), utility = get())
    }

    single {
        provideJson()
    }

    // Registered as a plain Converter.Factory, so the vmsvc Retrofit below picks it up by that
    // type.
    single {
        provideNullOrEmptyBodyConverter()
    }

    single {
        provideAddHeadersInterceptor(context = get())
    }

    single {
        SitTokenUnauthorizedResponseInterceptor(prefs = get())
    }

    single {
        DatTokenUnauthorizedResponseInterceptor(prefs = get(), datUtil = get())
    }

    single {
        provideOkHttpClient(
            logging = get<HttpLoggingInterceptor>(),
            gzipInterceptor = get(),
            headersInterceptor = get()
        )
    }

    // The qualifier is required here, since an unqualified get<OkHttpClient>() resolves to the
    // unnamed client above instead.
    single<OkHttpClient>(named("vmsvc")) {
        provideOkHttpClientForVmsvc(
            logging = get<HttpLoggingInterceptor>(),
            unauthorizedResponseInterceptor = get()
        )
    }

    single<OkHttpClient>(named("ses")) {
        provideOkHttpClientForSES(
            logging = get<HttpLoggingInterceptor>(),
            headersInterceptor = get(),
            gzipInterceptor = get(),
            mockInterceptor = get()
        )
    }

    single<Retrofit>(named("ses")) {
        provideRetrofitInstance(
            client = get<OkHttpClient>(named("ses")),
            json = get()
        )
    }

    single<Retrofit>(named("vmsvc")) {
        provideRetrofitInstanceForVmsvc(
            client = get<OkHttpClient>(named("vmsvc")),
            json = get(),
            nullOrEmptyConverterFactory = get()
        )
    }

    single {
        provideRetrofitInstanceForAccount(
            prefs = get(),
            context = get(),
            loggingInterceptor = get(),
            json = get(),
            sitTokenUnauthorizedResponseInterceptor = get()
        )
    }

    single<Interceptor>(named("kafka")) {
        provideKafkaAuthInterceptor(get())
    }

    // Kafka-specific OkHttpClient
    single<OkHttpClient>(named("kafka")) {
        provideOkHttpClientForKafka(
            kafkaAuthInterceptor = get<Interceptor>(named("kafka")),
            loggingInterceptor = get<HttpLoggingInterceptor>(),
            datTokenUnauthorizedResponseInterceptor = get()
        )
    }

    // Retrofit for Kafka
    single<Retrofit>(named("kafka")) {
        provideRetrofitInstanceForKafka(
            get<OkHttpClient>(named("kafka"))
        )
    }
}

/**
 * Builds the "kafka" auth interceptor, which stamps every request with the current DAT token from
 * Prefs.
 */
private fun provideKafkaAuthInterceptor(prefs: Prefs): Interceptor {
    return Interceptor { chain ->
        val original = chain.request()
        val requestBuilder = original.newBuilder()

        // Interceptors are synchronous, so this blocks the OkHttp calling thread until the token
        // flow emits its first value.
        val token = runBlocking(Dispatchers.IO) { prefs.datToken.first() }
        // header() replaces any Authorization header the request already carries, rather than
        // adding a second one.
        requestBuilder.header("Authorization", "Bearer $token")
        val request = requestBuilder.build()
        chain.proceed(request)
    }
}

private fun provideOkHttpClient(
    logging: HttpLoggingInterceptor,
    gzipInterceptor: GzipInterceptor,
    headersInterceptor: AddHeadersInterceptor
): OkHttpClient {
    // Connect timeout is 20 seconds and read timeout is 60 seconds, and every client in this
    // module uses the same values.
    return OkHttpClient.Builder().apply {
        connectTimeout(20, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        addInterceptor(gzipInterceptor)
        // As a network interceptor it runs after all application interceptors, just before the
        // request goes out, so the logging interceptor never sees headers added here.
        addNetworkInterceptor(headersInterceptor)
        addInterceptor(logging)
    }.build()
}

private fun provideOkHttpClientForKafka(
    kafkaAuthInterceptor: Interceptor,
    loggingInterceptor: HttpLoggingInterceptor,
    datTokenUnauthorizedResponseInterceptor: DatTokenUnauthorizedResponseInterceptor
): OkHttpClient {
    return OkHttpClient.Builder().apply {
        connectTimeout(20, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        // Added first, so the token is set before the DAT 401 interceptor and logging see the
        // request.
        addInterceptor(kafkaAuthInterceptor)
        addInterceptor(datTokenUnauthorizedResponseInterceptor)
        addInterceptor(loggingInterceptor)
    }.build()
}

private fun provideOkHttpClientForSES(
    logging: HttpLoggingInterceptor,
    headersInterceptor: AddHeadersInterceptor,
    gzipInterceptor: GzipInterceptor,
    mockInterceptor: MockInterceptor
): OkHttpClient {
    // Flavors in SES_MOCK_FLAVORS get a client without gzip, with the mock interceptor as the
    // innermost application interceptor.
    return if (Constants.SES_MOCK_FLAVORS.contains(BuildConfig.FLAVOR)) {
        OkHttpClient.Builder().apply {
            connectTimeout(20, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            addNetworkInterceptor(headersInterceptor)
            addInterceptor(logging)
            // Because it is added after logging, requests are logged before they reach the mock
            // interceptor.
            addInterceptor(mockInterceptor)
        }.build()
    } else {
        OkHttpClient.Builder().apply {
            connectTimeout(20, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            addInterceptor(gzipInterceptor)
            addNetworkInterceptor(headersInterceptor)
            addInterceptor(logging)
        }.build()
    }
}

private fun provideOkHttpClientForVmsvc(
    logging: HttpLoggingInterceptor,
    unauthorizedResponseInterceptor: SitTokenUnauthorizedResponseInterceptor
): OkHttpClient {
    return OkHttpClient.Builder().apply {
        connectTimeout(20, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        // The SIT 401 interceptor sits outside logging, so it sees each response after logging has
        // recorded it.
        addInterceptor(unauthorizedResponseInterceptor)
        addInterceptor(logging)
    }.build()
}

private fun provideRetrofitInstance(
    client: OkHttpClient,
    json: Json
): Retrofit {
    // Retrofit asks converter factories in the order added, and the Gson factory accepts every
    // type. Gson therefore converts these bodies, and the kotlinx converter after it is only asked
    // if Gson declines.
    val contentType = "application/json".toMediaType()
    val gson = GsonBuilder().setLenient().create()
    return Retrofit.Builder().apply {
        // A system property overrides the built-in default base URL, and Retrofit rejects a base
        // URL that does not end with a slash.
        baseUrl(System.getProperty("vvm.url.ses", "https://eas3.msg.carrier.example/"))
        addConverterFactory(GsonConverterFactory.create(gson))
        addConverterFactory(json.asConverterFactory(contentType))
        client(client)
    }.build()
}

private fun provideRetrofitInstanceForKafka(client: OkHttpClient): Retrofit {
    val gson = Gson()
    return Retrofit.Builder().apply {
        baseUrl(System.getProperty("vvm.url.kafka", "https://cpaas-geo.carrier.example/vm/logs/v3/"))
        addConverterFactory(GsonConverterFactory.create(gson))
        client(client)
    }.build()
}

private fun provideRetrofitInstanceForVmsvc(
    client: OkHttpClient,
    json: Json,
    nullOrEmptyConverterFactory: Converter.Factory
): Retrofit {
    val contentType = "application/json".toMediaType()
    return Retrofit.Builder().apply {
        baseUrl(System.getProperty("vvm.url.vmsvc", "https://cpaas-geo.carrier.example/v1/daasvmsvc/"))
        // Added first, so it wraps every response type. Its nextResponseBodyConverter call skips
        // itself and delegates to the kotlinx converter added next.
        addConverterFactory(nullOrEmptyConverterFactory)
        addConverterFactory(json.asConverterFactory(contentType))
        client(client)
    }.build()
}

private fun provideAddHeadersInterceptor(context: Context): AddHeadersInterceptor {
    return AddHeadersInterceptor(context)
}

private fun provideGzipInterceptor(): GzipInterceptor = GzipInterceptor()

private fun provideJson(): Json {
    // ignoreUnknownKeys drops extra fields, and isLenient accepts unquoted strings and keys.
    // coerceInputValues turns a null for a non-null property that has a default, or an unknown
    // enum name, into that default.
    return Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }
}

private fun provideMockInterceptor(context: Context, utility: Utility): MockInterceptor {
    return MockInterceptor(appContext = context, utility = utility)
}

private fun provideNullOrEmptyBodyConverter(): Converter.Factory {
    return object : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            // nextResponseBodyConverter throws if no later factory can handle the type, so this
            // factory depends on another converter being registered after it.
            val delegate = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
            return Converter<ResponseBody, Any?> { body ->
                if (body.contentLength() == 0L) null
                else delegate.convert(body)
            }
        }
    }
}

private fun provideRetrofitInstanceForAccount(
    prefs: Prefs,
    context: Context,
    loggingInterceptor: HttpLoggingInterceptor,
    json: Json,
    sitTokenUnauthorizedResponseInterceptor: SitTokenUnauthorizedResponseInterceptor
): AccountApiProvider {
    return AccountApiProvider(
        prefs = prefs,
        context = context,
        loggingInterceptor = loggingInterceptor,
        json = json,
        sitTokenUnauthorizedResponseInterceptor = sitTokenUnauthorizedResponseInterceptor
    )
}

/**
 * Receives every line the logging interceptor emits and writes it through OkHttp's platform
 * logger, hiding binary content and audio payloads.
 */
private fun logMessage(message: String) {
    when {
        "\ufffd" in message -> Platform.get().log("---binary data----")
        message.contains("audiopayload") -> {
            // Mask only the payload field, keep key for visibility
            val pattern = "\"audiopayload\":\".*?\"".toRegex()
            val maskedMessage = pattern.replace(message, "\"audiopayload\":\"---redacted payload---\"")
            Platform.get().log(maskedMessage)
        }
        else -> Platform.get().log(message)
    }
}

private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
    return HttpLoggingInterceptor(::logMessage).apply {
        // BASIC logs only request and response lines, with no headers or bodies. The binary and
        // payload branches of logMessage only matter if this level is raised to BODY.
        level = HttpLoggingInterceptor.Level.BASIC
    }
}
