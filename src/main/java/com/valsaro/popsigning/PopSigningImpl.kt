package com.valsaro.popsigning

import android.net.Uri
import androidx.annotation.Keep
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.PrivateKey
import kotlinx.coroutines.flow.first

/**
 * This class adds PoP Signature to all the headers/body as needed.
 */
@Keep
class PopSigningImpl(popTokenTTL: Long = 24 * 60 * 60) : PopSigning {
    companion object {
        private const val GET_POP_SIGN_HEADER = "GET pop_sign headers : "
        private const val POST_POP_SIGN_HEADER = "POST pop_sign headers : "
        private const val POST_POP_SIGN_BODY = "POST pop_sign body : "
        private const val METHOD_GET = "GET"
        private const val METHOD_POST = "POST"
        private const val METHOD_PUT = "PUT"
        private const val METHOD_DELETE = "DELETE"
    }

    /**
     * The TTL is passed straight to IAMHttpUtils. Its default is 24 * 60 * 60 = 86400, and this
     * class does not state the unit.
     */
    private val iamHttpUtils = IAMHttpUtils(popTokenTTL)

    /**
     * This API is used to get the device public key string.
     */
    override fun getDevicePublicKeyString(): String {
        return RsaKeyPairHelper.getDevicePublicKeyString()
    }

    /**
     * This API is used for http POST calls.
     * The headers are taken from the request properties of the given connection.
     *
     * @param client HttpUrlConnection of the request
     * @param postBody post method parameters
     * @return PoP signed token string
     */
    override suspend fun signPostWithPop(client: HttpURLConnection, postBody: String): String {
        val headers = getHeaders(client, false, false)
        // The request properties are signed as they are, with no "http-method" or "uri" entries.
        // first() returns the first value the flow emits and throws NoSuchElementException if the
        // flow completes without emitting.
        return iamHttpUtils.buildPopForPost(headers, postBody, null).first()
    }

    /**
     * This API is used for http POST calls, signing with the given private key.
     *
     * @param headers existing HTTP header key value pairs
     * @param postBody post method parameters for the body
     * @param key private Key for signing the PoP token signature
     * @return PoP signed token string
     */
    override suspend fun signPostWithPop(headers: Map<String, String>, postBody: String, key: PrivateKey?): String {
        AsdkLog.v(POST_POP_SIGN_HEADER + headers)
        AsdkLog.v(POST_POP_SIGN_BODY + postBody)
        return iamHttpUtils.buildPopForPost(headers, postBody, key).first()
    }

    /**
     * This API is used for http POST calls, with the headers signed as a Base64 encoded string.
     *
     * @param headers Header Key-Value Pairs
     * @param postBody POST call method parameters
     * @param shouldAddHttpMethod flag to indicate if the http method header key value is added
     * @return PoP signed token string
     */
    override suspend fun signPostWithPopWithBase64(
        headers: Map<String, String>,
        postBody: String,
        shouldAddHttpMethod: Boolean
    ): String {
        // This copies the headers so the added "http-method" entry never lands in the caller's
        // map.
        val mutableHeaders = headers.toMutableMap()
        val method: String?
        if (shouldAddHttpMethod) {
            method = METHOD_POST
        } else {
            method = null
        }
        // A null method adds no "http-method" entry. A null URL adds no "uri" entry, so a POST
        // signature never covers the path.
        val finalHeaders = addExtraHeadersForBase64(mutableHeaders, method, null)
        return iamHttpUtils.buildPopWithBase64(finalHeaders, postBody).first()
    }

    /**
     * This API is used for http POST calls, with the headers signed as a Base64 encoded string.
     * The headers, uri and http method are taken from the given connection.
     *
     * @param client HttpUrlConnection of the request
     * @param postBody post method parameters for the body
     * @param shouldAddHttpMethod flag to indicate if the http method header key value is added
     * @return PoP signed token string
     */
    override suspend fun signPostWithPopWithBase64(
        client: HttpURLConnection,
        postBody: String,
        shouldAddHttpMethod: Boolean
    ): String {
        val headers = getHeaders(client, true, shouldAddHttpMethod)
        return iamHttpUtils.buildPopWithBase64(headers, postBody).first()
    }

    /**
     * This API is used for http GET calls, with the headers signed as a Base64 encoded string.
     * The headers, uri and http method are taken from the given connection.
     *
     * @param client HttpUrlConnection of the request
     * @param shouldAddHttpMethod flag to indicate if the http method header key value is added
     * @return PoP signed token string
     */
    override suspend fun signGetWithPopWithBase64(
        client: HttpURLConnection,
        shouldAddHttpMethod: Boolean
    ): String {
        val headers = getHeaders(client, true, shouldAddHttpMethod)
        return iamHttpUtils.buildPopWithBase64(headers, null).first()
    }

    /**
     * This API is used for http PUT calls, with the headers signed as a Base64 encoded string.
     *
     * @param headers Header Key-Value Pairs
     * @param body PUT call method parameters
     * @param shouldAddHttpMethod flag to indicate if the http method header key value is added
     * @return PoP signed token string
     */
    override suspend fun signPutWithPopWithBase64(
        headers: Map<String, String>,
        body: String,
        shouldAddHttpMethod: Boolean
    ): String {
        val mutableHeaders = headers.toMutableMap()
        val method: String?
        if (shouldAddHttpMethod) {
            method = METHOD_PUT
        } else {
            method = null
        }
        val finalHeaders = addExtraHeadersForBase64(mutableHeaders, method, null)
        return iamHttpUtils.buildPopWithBase64(finalHeaders, body).first()
    }

    /**
     * This API is used for http GET calls, signing with the given private key.
     *
     * @param url url string
     * @param headers HTTP Header
     * @param key private Key for signing the PoP Token
     * @return PoP signed token string
     */
    override suspend fun signGetWithPop(
        url: String,
        headers: Map<String, String>,
        key: PrivateKey?
    ): String {
        return iamHttpUtils.buildPopForGet(url, headers, key).first()
    }

    /**
     * This API is used for http GET calls.
     * The url and headers are taken from the given connection.
     *
     * @param client HttpUrlConnection of the request
     * @return PoP signed token string
     */
    override suspend fun signGetWithPop(client: HttpURLConnection): String {
        // The URL string is passed without percent-decoding, unlike the Base64 paths, which run it
        // through Uri.decode.
        val url = client.getURL().toString()
        val headers = getHeaders(client, false, false)
        return iamHttpUtils.buildPopForGet(url, headers, null).first()
    }

    /**
     * This API is used for http GET calls, with the headers signed as a Base64 encoded string.
     *
     * @param url the url
     * @param headers Header Key-Value Pairs
     * @param shouldAddHttpMethod flag to indicate if the http method header key value is added
     * @return PoP signed token string
     */
    override suspend fun signGetWithPopWithBase64(
        url: String,
        headers: Map<String, String>,
        shouldAddHttpMethod: Boolean
    ): String {
        val mutableHeaders = headers.toMutableMap()
        val method: String?
        if (shouldAddHttpMethod) {
            method = METHOD_GET
        } else {
            method = null
        }
        val finalHeaders = addExtraHeadersForBase64(mutableHeaders, method, url)
        return iamHttpUtils.buildPopWithBase64(finalHeaders, null).first()
    }

    /**
     * This API is used for http DELETE calls, with the headers signed as a Base64 encoded string.
     *
     * @param url the url
     * @param headers Header Key-Value Pairs
     * @param shouldAddHttpMethod flag to indicate if the http method header key value is added
     * @return PoP signed token string
     */
    override suspend fun signDeleteWithPopWithBase64(
        url: String,
        headers: Map<String, String>,
        shouldAddHttpMethod: Boolean
    ): String {
        val mutableHeaders = headers.toMutableMap()
        val method: String?
        if (shouldAddHttpMethod) {
            method = METHOD_DELETE
        } else {
            method = null
        }
        val finalHeaders = addExtraHeadersForBase64(mutableHeaders, method, url)
        return iamHttpUtils.buildPopWithBase64(finalHeaders, null).first()
    }

    /**
     * This DELETE variant carries a body but no URL, so it gets no "uri" entry.
     */
    override suspend fun signDeleteWithPopWithBase64(
        headers: Map<String, String>,
        body: String,
        shouldAddHttpMethod: Boolean
    ): String {
        val mutableHeaders = headers.toMutableMap()
        val method: String?
        if (shouldAddHttpMethod) {
            method = METHOD_DELETE
        } else {
            method = null
        }
        val finalHeaders = addExtraHeadersForBase64(mutableHeaders, method, null)
        return iamHttpUtils.buildPopWithBase64(finalHeaders, body).first()
    }

    /**
     * This fills the given map in place and returns that same map. The map must be non-null,
     * because the return always goes through !!.
     */
    private fun addExtraHeadersForBase64(
        headers: MutableMap<String, String>?,
        method: String?,
        urlStr: String?
    ): MutableMap<String, String> {
        if (method != null) {
            headers!!.put("http-method", method)
        }

        if (urlStr != null) {
            // decode URI
            val uri = Uri.decode(urlStr)
            val url: URL
            try {
                url = URL(uri)
            } catch (e: MalformedURLException) {
                AsdkLog.e(e, "while trying to create URL object for %s", uri)
                // A string that does not parse as a URL is rethrown as an ILLEGAL_STATE exception
                // rather than skipped.
                throw ExceptionHandler.getInstance().createException(ExceptionCode.ILLEGAL_STATE, e.message)
            }
            val host = url.authority
            val start = uri.indexOf(host) + host.length
            val path = uri.substring(start)
            headers!!.put("uri", path)
        }
        return headers!!
    }

    /**
     * For Base64 signing, the "http-method" and "uri" entries go in before the request properties.
     * A property with the same key is then appended to them with ", ", not put in their place.
     */
    private suspend fun getHeaders(
        connection: HttpURLConnection,
        isBase64: Boolean,
        addHttpMethodForBase64: Boolean
    ): MutableMap<String, String> {
        val headers = mutableMapOf<String, String>()

        if(isBase64) {
            val method: String?
            if (addHttpMethodForBase64) {
                // This is the method already set on the connection, and HttpURLConnection defaults
                // it to "GET".
                method = connection.getRequestMethod()
            } else {
                method = null
            }

            // The return value is not needed because the map is filled in place.
            addExtraHeadersForBase64(headers, method, connection.url.toString())
        }

        // HttpURLConnection throws IllegalStateException from getRequestProperties once connected,
        // so signing has to happen before the connection opens.
        for (entry in connection.requestProperties.entries) {
            val key = entry.key
            // Repeated values for one key are joined in order, so ["a", "b"] becomes "a, b".
            for (v in entry.value) {
                val value = headers[key]
                if (value == null) {
                    headers.put(key, v)
                } else {
                    headers.put(key, "$value, $v")
                }
            }
        }

        return headers
    }
}
