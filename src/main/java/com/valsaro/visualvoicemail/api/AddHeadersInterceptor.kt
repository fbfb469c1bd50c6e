/*
 * Rewrites each request that passes through this interceptor so it carries a fixed set of JSON,
 * gzip, category and user-agent headers, then sends it on down the chain.
 */
package com.valsaro.visualvoicemail.api

import android.content.Context
import com.valsaro.visualvoicemail.utils.DeviceUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class AddHeadersInterceptor(val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Request.Builder.header replaces any existing value of the same name, so headers the
        // caller already set under these names are overwritten rather than added to.
        val requestBuilder: Request.Builder = original.newBuilder()
            .header("Content-Type", "application/json")
            .header("x-application-category","vvm")
        requestBuilder.header("Accept-Encoding", "gzip")
        requestBuilder.header("Content-Encoding", "gzip")
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("Accept", "*/*")
        requestBuilder.header("User-Agent", DeviceUtil.getUserAgent())
        val request:Request = requestBuilder.build()
        return chain.proceed(request)
    }

}
