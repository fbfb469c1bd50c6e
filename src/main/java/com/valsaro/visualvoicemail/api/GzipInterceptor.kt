/*
 * Compresses request bodies with gzip before sending. Requests with no body, or with a
 * Content-Encoding header already set, pass through unchanged. Otherwise gzip wraps the body in a
 * streaming compressor, and requestBodyWithContentLength runs it once into an in-memory buffer so
 * the new body has a known length. The rebuilt request keeps the original method and gets fixed
 * JSON and category headers.
 */
package com.valsaro.visualvoicemail.api

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipInterceptor : Interceptor {
    private fun requestBodyWithContentLength(original: RequestBody): RequestBody {

        var buffer = Buffer()
        // Writing here runs the whole compression immediately, inside intercept. The size is then
        // fixed before OkHttp asks for contentLength, so Content-Length can be sent instead of
        // chunked transfer.
        original.writeTo(buffer)

        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return original.contentType()
            }

            override fun contentLength(): Long {
                return buffer.size
            }

            override fun writeTo(sink: BufferedSink) {
                // snapshot leaves the buffer intact, so every write yields the same bytes.
                sink.write(buffer.snapshot())
            }


        }

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Skipping bodies that already declare an encoding keeps an encoded body from being
        // compressed a second time.
        if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        } else {
            val requestBuilder: Request.Builder = originalRequest.newBuilder()
            originalRequest.body?.let {
                val gzippedRequestBody = requestBodyWithContentLength(gzip(it))
                requestBuilder.header("x-application-category","vvm")
                requestBuilder.header("Content-Type", "application/json")
                requestBuilder.header("Accept", "*/*")
                requestBuilder.method(originalRequest.method, gzippedRequestBody)
            }
            val request: Request = requestBuilder.build()
            Timber.tag("GzipInterceptor").d("Gzip request", Jargs.string("request", request.toString()))
            return chain.proceed(request)
        }
    }


    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun contentLength(): Long {
                return -1 // We don't know the compressed length in advance!
            }

            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing the gzip sink flushes the remaining compressed data and writes the gzip
                // trailer; without it the output would be truncated.
                gzipSink.close()
            }
        }
    }
}
