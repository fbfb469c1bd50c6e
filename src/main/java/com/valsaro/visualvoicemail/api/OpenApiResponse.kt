/*
 * Wraps an API result with a Status and an int code. success gives SUCCESS, and failure classifies
 * an exception and logs it while keeping the caller's data.
 */
package com.valsaro.visualvoicemail.api

import android.database.sqlite.SQLiteFullException
import com.valsaro.visualvoicemail.timber.Timber

@Suppress("MagicNumber")
class OpenApiResponse<T>(
    val status: Status,
    val data: T,
    val code: Int = 0
) {
    enum class Status { SUCCESS, UNSUPPORTED_ERROR, CLIENT_ERROR, SERVER_ERROR, STORAGE_ERROR, OTHER_ERROR }

    companion object {
        fun <T> success(data: T): OpenApiResponse<T> {
            return OpenApiResponse(Status.SUCCESS, data)
        }

        private const val TAG = "OpenApiResponse"
        /**
         * Prints the stack trace for every exception, then checks types in order.
         * UnsupportedOperationException maps to UNSUPPORTED_ERROR, SQLiteFullException maps to
         * STORAGE_ERROR without a Timber log, and anything else maps to OTHER_ERROR. code stays 0
         * in all cases.
         */
        fun <T> failure(exception: Exception, data: T): OpenApiResponse<T> {
            exception.printStackTrace()
            return if (exception is UnsupportedOperationException) {
                Timber.tag(TAG).e("Unsupported operation made with OpenApi call")
                OpenApiResponse(Status.UNSUPPORTED_ERROR, data)
            } else if (exception is SQLiteFullException) {
                OpenApiResponse(Status.STORAGE_ERROR, data)
            } else {
                Timber.tag(TAG).e("Unknown error made with OpenApi call")
                OpenApiResponse(Status.OTHER_ERROR, data)
            }
        }
    }
}
