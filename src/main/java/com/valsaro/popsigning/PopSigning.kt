/*
 * Declares the contract for producing proof-of-possession signature strings for HTTP requests.
 * Every signing call is a suspend function returning the signed value as a String, and takes the
 * request either as a URL, header map and body or as an HttpURLConnection. Base64 variants cover
 * GET, POST, PUT and DELETE and take a flag for adding the HTTP method, which defaults to true.
 */
package com.valsaro.popsigning

import androidx.annotation.Keep
import java.net.HttpURLConnection
import java.security.PrivateKey

/**
 * Keep stops code shrinking from removing or renaming this interface, so callers that bind to it
 * by name still find it.
 */
@Keep
interface PopSigning {

    @Throws(Exception::class)
    fun getDevicePublicKeyString(): String

    /**
     * The key defaults to null, so callers may leave it out.
     */
    @Throws(Exception::class)
    suspend fun signGetWithPop(url: String, headers: Map<String, String>, key: PrivateKey? = null): String

    @Throws(Exception::class)
    suspend fun signGetWithPop(client: HttpURLConnection): String

    @Throws(Exception::class)
    suspend fun signPostWithPop(headers: Map<String, String>, postBody: String, key: PrivateKey? = null): String

    @Throws(Exception::class)
    suspend fun signGetWithPopWithBase64(url: String, headers: Map<String, String>, shouldAddHttpMethod: Boolean = true): String

    @Throws(Exception::class)
    suspend fun signGetWithPopWithBase64(client: HttpURLConnection, shouldAddHttpMethod: Boolean = true): String

    @Throws(Exception::class)
    suspend fun signPostWithPop(client: HttpURLConnection, postBody: String): String

    @Throws(Exception::class)
    suspend fun signPostWithPopWithBase64(headers: Map<String, String>, postBody: String, shouldAddHttpMethod: Boolean = true): String

    @Throws(Exception::class)
    suspend fun signPostWithPopWithBase64(client: HttpURLConnection, postBody: String, shouldAddHttpMethod: Boolean = true): String

    @Throws(Exception::class)
    suspend fun signPutWithPopWithBase64(headers: Map<String, String>, body: String, shouldAddHttpMethod: Boolean = true): String

    @Throws(Exception::class)
    suspend fun signDeleteWithPopWithBase64(headers: Map<String, String>, body: String, shouldAddHttpMethod: Boolean = true): String

    suspend fun signDeleteWithPopWithBase64(url: String, headers: Map<String, String>, shouldAddHttpMethod: Boolean = true): String

}
