/*
 * Turns HTTP request data into a proof-of-possession signature string. It hands headers, the URL
 * and the body to IAMHttpUtils and blocks until the builder flow emits its first value. Headers
 * come from one of two places. The first is an HttpURLConnection via collectHeaders, which can add
 * "http-method" and "uri" entries through addMethodAndUri. The second is a caller map, which the
 * DELETE and PUT signers copy before adding their method. Every signer wraps its work in
 * runBlocking, so it blocks the calling thread until the signature is ready.
 */
package com.valsaro.popsigning

import android.net.Uri
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.PrivateKey
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class PopImpl {

    /**
     * Each signer reads this property at call time, so reassigning it changes how later signatures
     * are built.
     */
    var iamHttpUtils: IAMHttpUtils

    constructor() {
        // The default lifetime passed to IAMHttpUtils is 86400 seconds, which is one day.
        iamHttpUtils = IAMHttpUtils(86400L)
    }

    constructor(jwtLifetimeSeconds: Long) {
        iamHttpUtils = IAMHttpUtils(jwtLifetimeSeconds)
    }

    private fun signGetWithPopFromClient(client: HttpURLConnection): String {

        // The method and uri entries are left out here because buildPopForGet receives the full
        // URL as its own argument, and a null key is passed.
        return runBlocking {
            val headers = collectHeaders(
                client,
                shouldAddMethodAndUri = false,
                shouldAddHttpMethod = false
            )
            iamHttpUtils.buildPopForGet(client.url.toString(), headers, null).first()
        }
    }

    private fun signPostWithPopFromClient(client: HttpURLConnection, postBody: String): String {

        return runBlocking {
            val headers = collectHeaders(
                client,
                shouldAddMethodAndUri = false,
                shouldAddHttpMethod = false
            )
            iamHttpUtils.buildPopForPost(headers, postBody, null).first()
        }
    }

    fun collectHeaders(
        client: HttpURLConnection,
        shouldAddMethodAndUri: Boolean,
        shouldAddHttpMethod: Boolean
    ): Map<String, String> {

        // Method and uri entries go in first, and request properties are merged in afterwards. A
        // property whose key is "uri" or "http-method" would therefore be appended to the value
        // already there rather than replace it.
        val res = mutableMapOf<String, String>()

        // HEADERS
        if (shouldAddMethodAndUri) {
            // shouldAddHttpMethod only has an effect when shouldAddMethodAndUri is true. With it
            // false, only the uri entry is added.
            val httpMethod = if (shouldAddHttpMethod) {
                client.requestMethod
            } else {
                null
            }
            addMethodAndUri(res, httpMethod, client.url.toString())
        }

        // Repeated header values are joined with ", "
        val headers = client.requestProperties
        // HttpURLConnection.getRequestProperties throws IllegalStateException once the connection
        // is open, so this must run before connecting.
        for ((key, values) in headers) {
            for (value in values) {
                // For an existing key, also returns a non-null value, so the elvis branch is
                // skipped. For example, Accept values [a, b] become "a, b".
                res[key]?.also { currentValue ->
                    res[key] = "$currentValue, $value"
                } ?: also {
                    res[key] = value
                }
            }
        }

        return res
    }

    /**
     * Mutates the given map in place and returns that same map. A null method or a null url each
     * skips its own entry.
     */
    fun addMethodAndUri(headers: MutableMap<String, String>, method: String?, url: String?) = headers
        .also {
            if (method != null) {
                it["http-method"] = method
            }
            url?.let {
                val decodedUrl = Uri.decode(url)
                try {
                    val urlObj = URL(decodedUrl)
                    val authority = urlObj.authority
                    val authorityIndex =
                        decodedUrl.indexOf(authority)
                    // Everything after the authority (path, query, fragment)
                    val uri = decodedUrl.substring(authorityIndex + authority.length)
                    headers["uri"] = uri
                } catch (e: MalformedURLException) {
                    AsdkLog.e(
                        e,
                        "while trying to create URL object for %s",
                        decodedUrl
                    )
                    // Only MalformedURLException is logged and rethrown as ILLEGAL_STATE. Any
                    // other exception propagates unchanged.
                    throw ExceptionHandler.getInstance().createException(
                        ExceptionCode.ILLEGAL_STATE,
                        e.message
                    )
                }
            }
        }

    // Build the POP Header for Delete URL
    fun signDeleteUrlWithPop(deleteUrl: String, headers: Map<String, String>): String {
        // Works on a copy, so the caller's map gets no method or uri entries.
        val mutableHeaders = headers.toMutableMap()
        addMethodAndUri(mutableHeaders, "DELETE", deleteUrl)

        AsdkLog.v("DELETE pop_sign url : $deleteUrl")
        AsdkLog.v("DELETE pop_sign headers : $mutableHeaders")

        return runBlocking {
            iamHttpUtils.buildPopWithBase64(mutableHeaders, null).first()
        }
    }

    // Build the POP Header for Delete Body
    fun signDeleteBodyWithPop(headers: MutableMap<String, String>, deleteBody: String): String {
        val mutableHeaders = headers.toMutableMap()
        // Passing a null url adds only http-method. The body, not the URL, is covered here.
        addMethodAndUri(mutableHeaders, "DELETE", null)

        AsdkLog.v("DELETE pop_sign headers : $mutableHeaders")
        AsdkLog.v("DELETE pop_sign body : $deleteBody")

        return runBlocking {
            iamHttpUtils.buildPopWithBase64(headerEntryMap = mutableHeaders, body = deleteBody).first()
        }
    }

    // Build the POP Header for POST body
    fun signPostBodyWithPop(headers: MutableMap<String, String>, postBody: String): String {
        // Unlike the DELETE and PUT signers, this adds no method entry and passes the caller's map
        // straight to buildPopForPost.
        AsdkLog.v("POST pop_sign headers : $headers")
        AsdkLog.v("POST pop_sign body : $postBody")

        return runBlocking {
            iamHttpUtils.buildPopForPost(headers, postBody, null).first()
        }
    }

    // Build the POP Header for PUT
    fun signPutWithPop(headers: MutableMap<String, String>, json: String): String {
        val mutableHeaders = headers.toMutableMap()
        // Adds "http-method" set to PUT with no uri, and the JSON body is signed with it.
        addMethodAndUri(mutableHeaders, "PUT", null)

        AsdkLog.v("PUT pop_sign headers : $mutableHeaders")
        AsdkLog.v("PUT pop_sign body : $json")

        return runBlocking {
            iamHttpUtils.buildPopWithBase64(headerEntryMap = mutableHeaders, body = json).first()
        }
    }

    fun signGetWithPop(client: HttpURLConnection): String {
        return runBlocking {
            // This GET variant covers the connection's method and path through the headers and
            // passes a null body.
            iamHttpUtils.buildPopWithBase64(collectHeaders(client, true, true), null).first()
        }
    }

    fun signPostWithPop(client: HttpURLConnection, postBody: String): String {
        return runBlocking {
            iamHttpUtils.buildPopWithBase64(collectHeaders(client, true, true), postBody).first()
        }
    }

    /**
     * Uses the caller's PrivateKey, whereas the other signers pass null.
     */
    private fun signGetWithPopForUrl(
        url: String,
        headers: Map<String, String>,
        key: PrivateKey
    ): String {
        return runBlocking {
            iamHttpUtils.buildPopForGet(url, headers, key).first()
        }
    }

    private fun signPostWithPopForHeaders(
        headers: Map<String, String>,
        postBody: String?,
        key: PrivateKey
    ): String {
        return runBlocking {
            iamHttpUtils.buildPopForPost(
                headers,
                postBody,
                key
            ).first()
        }
    }

    private fun signGetWithUrlAndHeaders(url: String, headers: Map<String, String>): String {
        return runBlocking {
            iamHttpUtils.buildPopForGet(url, headers, null).first()
        }
    }

    /**
     * Base64 variant that signs caller headers and body exactly as given, without adding method or
     * uri.
     */
    private fun signPostWithHeaders(headers: Map<String, String>, postBody: String): String {
        return runBlocking {
            iamHttpUtils.buildPopWithBase64(
                headers,
                postBody
            ).first()
        }
    }

    private fun signGetWithHeaders(headers: Map<String, String>): String {
        return runBlocking {
            iamHttpUtils.buildPopWithBase64(headers, null).first()
        }
    }

}
