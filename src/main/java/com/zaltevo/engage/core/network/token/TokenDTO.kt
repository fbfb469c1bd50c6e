/*
 * Retrofit endpoint that POSTs a TokenPayload as the JSON body to /tokens/v1 with a caller-built
 * Authorization header and returns the raw response body.
 */
package com.zaltevo.engage.core.network.token

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface TokenDTO {

    @POST("/tokens/v1")
    fun refreshToken(@Header("Authorization") bearer: String, @Body token: TokenPayload): Call<ResponseBody>
}
