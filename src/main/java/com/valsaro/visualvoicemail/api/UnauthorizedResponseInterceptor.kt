/*
 * Passes every response through unchanged, calling clientErrorHandler for any 4xx code and then,
 * on 401, invalidTokenHandler with the token the request sent.
 */
package com.valsaro.visualvoicemail.api

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * VVM Service OkHttp Interceptor
 */
abstract class UnauthorizedResponseInterceptor : Interceptor {

    abstract fun invalidTokenHandler(authToken: String)

    open fun clientErrorHandler(code: Int) {}

    /**
     * OkHttp implementation
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // "Bearer abc" becomes "abc"; a request without the header yields an empty string.
        val authToken = request.header("Authorization")?.replace("Bearer ", "") ?: ""
        val response = chain.proceed(request)
        if (response.code in 400..499) {
            clientErrorHandler(response.code)
            if (response.code == 401) invalidTokenHandler(authToken)
        }
        return response
    }
}
