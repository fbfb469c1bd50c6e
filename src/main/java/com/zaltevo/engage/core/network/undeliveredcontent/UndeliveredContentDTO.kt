/*
 * Retrofit GET to /tel/v2/undeliveredContent that sends the push token as a query parameter and an
 * Authorization header, and returns the unparsed response body.
 */
package com.zaltevo.engage.core.network.undeliveredcontent

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

internal interface UndeliveredContentDTO {

    @Headers("Content-Type: application/json")
    @GET("/tel/v2/undeliveredContent")
    fun getUndeliveredContents(@Query("pushToken") pushToken: String, @Header("Authorization") bearer: String): Call<ResponseBody>
}
