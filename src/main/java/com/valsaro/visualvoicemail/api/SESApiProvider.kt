/*
 * Holds the Retrofit and OkHttp clients used for SES calls and can rebind them to a given Android
 * Network. setSESApiService replaces the current pair, and getSESApiService builds a service from
 * whichever pair is current. The order of these two calls therefore decides which network a
 * service uses.
 */
package com.valsaro.visualvoicemail.api

import android.net.Network
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.net.SocketException
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class SESApiProvider (
    private val retrofit: Retrofit,
    private val okHttpClient: OkHttpClient
) {

    private var newOkHttpClient: OkHttpClient
    private var newRetrofit: Retrofit = retrofit
    init {
        newOkHttpClient = okHttpClient
    }
     fun getSESApiService(): SESApiService {
         Timber.tag("SesApiProvider").d("socket used by current client",
             Jargs.string("socket: ", newOkHttpClient.socketFactory.toString())
         )
        // A new service instance is created on every call.
        return newRetrofit.create(SESApiService::class.java)
    }

    @Suppress("SwallowedException")
    fun setSESApiService(network: Network?){
        Timber.tag("SesApiProvider").d("init SES client")
        try {
            if(network != null) {
                Timber.tag("SesApiProvider").d("obtained cellular network for IP Auth")
                // Each rebuild starts from the injected client, not the current one. A null
                // network leaves the previous pair in place.
                newOkHttpClient = okHttpClient.newBuilder()
                    .socketFactory(network.socketFactory).build()
                newRetrofit = retrofit.newBuilder().client(newOkHttpClient).build()
            }
        } catch (e: SocketException) {
            Timber.tag("SesApiProvider").e("could not create http client",
                Jargs.exception("SocketException", e)
            )
        }
    }
}
