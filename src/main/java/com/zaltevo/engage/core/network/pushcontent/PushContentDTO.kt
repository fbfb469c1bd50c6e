/*
 * Retrofit calls for pushed content: downloadContent fetches a raw body from a caller-given URL
 * while sending headers that describe the device, and notifyDownloadedContent posts a
 * DownloadedContentPayload to another caller-given URL.
 */
package com.zaltevo.engage.core.network.pushcontent

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface PushContentDTO {

    @Headers("cyd-os: android")
    @GET
    fun downloadContent(
        @Url getUrl: String,
        @Header("Authorization") bearer: String?,
        @Header("cyd-dpi") dpi: String,
        @Header("cyd-os-version") osVersionHeader: String,
        @Header("cyd-sdk-version") sdkVersionHeader: String
    ): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST
    fun notifyDownloadedContent(
        @Url doneUrl: String,
        @Header("Authorization") bearer: String,
        @Body payload: DownloadedContentPayload
    ): Call<ResponseBody>
}
