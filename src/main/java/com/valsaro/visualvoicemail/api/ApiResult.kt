/*
 * Wraps the outcome of a network call as a status, an optional payload, a message and a numeric
 * code, built through the companion factories. The code holds either an HTTP status or an
 * ErrorCodes value, and defaults to Unknown (0).
 */
package com.valsaro.visualvoicemail.api

import okhttp3.Headers

data class ApiResult<out T> constructor(
    val status: Status,
    val data: T?,
    val message: String?,
    val code: Int = ErrorCodes.Unknown.value,
    val responseHeaders: Headers? = null
) {

    enum class Status(val value: Int) {
        SUCCESS(1),
        ERROR(0),
        NoNetworkConnection(2)
    }

    enum class ErrorCodes(val value: Int) {
        Unknown(0),
        StorageError(4000),
        NoInternet(4001),
        NoSitToken(4002)
    }

    companion object {
        fun <T> success(data: T?, code: Int = ErrorCodes.Unknown.value): ApiResult<T> {
            return ApiResult(Status.SUCCESS, data, null, code)
        }

        fun <T> error(
            message: String,
            data: T? = null,
            code: Int = ErrorCodes.Unknown.value,
            responseHeaders: Headers? = null
        ): ApiResult<T> {
            return ApiResult(Status.ERROR, data, message, code, responseHeaders)
        }

        /**
         * Leaves code at Unknown (0) and headers null, so correlationId and trxId come out empty.
         */
        fun <T> noNetworkConnection(message: String, data: T? = null): ApiResult<T> =
            ApiResult(Status.NoNetworkConnection, data, message)
    }
    /**
     * The header value loses its first five characters, so "abcde12345" gives "12345". A missing
     * header, or missing headers altogether, gives an empty string.
     */
    val correlationId: String
        get() = responseHeaders?.get("x-correlation-id")?.drop(5) ?: ""

    val trxId: String
        get() = responseHeaders?.get("trxid")?.drop(5) ?: ""
}
