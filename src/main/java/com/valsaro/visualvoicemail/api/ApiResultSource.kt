/*
 * Runs a suspending Retrofit call and maps its outcome to an ApiResult. A 2xx response becomes
 * SUCCESS with its body and HTTP code. Any other response becomes ERROR with the status code and
 * headers. An IOException becomes NoNetworkConnection. A SitTokenEmptyException becomes ERROR with
 * code 4002. Any other exception is logged and rethrown.
 */
package com.valsaro.visualvoicemail.api

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import okhttp3.Headers
import retrofit2.Response
import java.io.IOException

open class ApiResultSource {
    private fun <T> noNetworkConnection(message: String): ApiResult<T> =
        ApiResult.noNetworkConnection(message)

    private fun <T> error(message: String, code: Int, responseHeaders: Headers?): ApiResult<T> =
        ApiResult.error(
            "Network call has failed for a following reason: $message",
            code = code,
            responseHeaders = responseHeaders
        )

    suspend fun <T> getResult(apiCall: suspend () -> Response<T>): ApiResult<T> {
        try {


            val response = apiCall()
            if (response.isSuccessful) {
                // The body can be null even on success, for example on a 204 response.
                return ApiResult.success(response.body(), response.code())
            }
            // A 404 with message "Not Found" yields "Network call has failed for a following
            // reason:  404 Not Found", with a double space from the leading blank.
            return error(
                " ${response.code()} ${response.message()}",
                response.raw().code, response.raw().headers
            )
        } catch (e: Exception) {
            if (e is IOException) {
                Timber.tag("ApiResultSource")
                    .d("Network Connection Failure", Jargs.exception("retrofit exception", e))
                return noNetworkConnection(e.message ?: "")
            }
            else if(e is SitTokenEmptyException){
                Timber.tag("ApiResultSource").d(e.message)
                return error(e.message?:"", ApiResult.ErrorCodes.NoSitToken.value, null)
            }
            else {
                Timber.tag("ApiResultSource")
                    .e("Unexpected Exception From Retrofit Call", Jargs.exception("retrofit exception", e))
                // Rethrowing also lets coroutine CancellationException propagate instead of
                // turning it into a result.
                throw e
            }

        }
    }
}
