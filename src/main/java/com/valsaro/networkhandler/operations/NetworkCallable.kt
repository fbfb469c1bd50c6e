/*
 * Runs one HTTP request through OkHttp and retries it with Backoff delays. Callers configure the
 * request with the apply/set methods, then call call() or asObservable(). Each attempt in call()
 * goes through makeCall, which sorts the URL's query, adds the stored headers and maps network
 * exceptions to SDK exceptions. handleException and backOffCall then decide, from the shared
 * Backoff retry counter, whether to rethrow, wait or stop. The companion's client is shared by
 * every instance, and setFollowRedirects replaces it for all of them.
 */
package com.valsaro.networkhandler.operations

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.valsaro.commonssdk.ntp.NetworkUtils
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.exception.io.SDKIOException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkFileLogger
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.TmoCallable
import io.reactivex.Observable
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.time.Duration
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

@Keep
open class NetworkCallable<T> : TmoCallable<Any> {
    /**
     * Holds one value per header name. The map form of applyHeaders replaces it, and the
     * single-pair forms overwrite a name that is already present.
     */
    private val headers = HashMap<String, String>()
    override var name: String? = null
    override var preventDuplicates: Boolean = false
    override var isAdded: Boolean = false
    private var keepAlive: Boolean = false
    /**
     * Set to the HTTP code after each call, or to -1 when an attempt throws or gives no response.
     */
    private var responseCode: Int = 0
    /**
     * The connect and read timeouts are applied only when substituteClient is null.
     */
    private var connectTimeout: Long = CONNECT_TIMEOUT_MS
    var requestMethod: String = HTTP_GET_METHOD
    private var readTimeout: Long = READ_TIMEOUT_MS
    /**
     * This object is mutated during call(). A second call() on the same instance continues with
     * the retries the first left, unless applyBackoff or applyNumberOfRetries resets them.
     */
    private var backoff: Backoff = Backoff(DEFAULT_RETRY_COUNT, DEF_RETRY_PERCENT)
    private var chunkSize: Int = -1

    var payload: String? = null
    var url: String? = null
    /**
     * When set, this client is used as-is for every attempt, so setTimeouts has no effect on it.
     */
    var substituteClient: OkHttpClient? = null
    /**
     * Checked after each backoff wait and after each failed attempt. Once it is true, call()
     * returns null instead of trying again.
     */
    var terminate = false

    companion object {

        const val HTTP_POST_METHOD = "POST"
        const val HTTP_GET_METHOD = "GET"

        private const val TAG = "NetworkCallable"
        private const val DEF_RETRY_PERCENT = 0.25 // 25%
        private const val DEFAULT_RETRY_COUNT = 3
        private const val CONNECT_TIMEOUT_MS = 15000L
        private const val READ_TIMEOUT_MS = 15000L
        private const val TOO_FING_LONG_MS = 60000L
        private const val DEBUG = false

        /**
         * Shared by all instances; it is built once in the companion init.
         */
        private lateinit var client: OkHttpClient


        @Keep
        fun createNewClientFromNetwork(network: Network): OkHttpClient? {
            try {
                val clientBuilder: OkHttpClient.Builder = client.newBuilder()
                // bind the network for these connections
                clientBuilder.socketFactory(network.socketFactory)
                clientBuilder.retryOnConnectionFailure(true)
                clientBuilder.connectTimeout(Duration.ofSeconds(2).toMillis(), TimeUnit.MILLISECONDS);
                clientBuilder.readTimeout(Duration.ofSeconds(2).toMillis(), TimeUnit.MILLISECONDS)
                return clientBuilder.build()
            } catch (e: Exception) {
                AsdkLog.d(e.message ?: e::class.java.simpleName)
            }
            return null
        }

        /**
         * Any payload is sent with this JSON media type, whatever the request method.
         */
        private val JSON: MediaType = "application/json".toMediaType()

        /**
         * Only built in debug mode; without it prettyJson always returns null.
         */
        private val gson: Gson? =
                if (AsdkLog.isDebug) GsonBuilder().setPrettyPrinting().create() else null

        /**
         * Returns null when the text is not JSON or pretty printing is off.
         */
        private fun prettyJson(json: String): String? = try {
            gson?.toJson(JsonParser.parseString(json))
        } catch (e: Exception) {
            null
        }

        private val ERR_CODES = intArrayOf(
                502,
                405,
                408,
                400,
                413,
                403,
                200,
                410,
                301,
                408,
                204,
                504,
                411,
                414,
                404,
                205)

        init {
            // Runs once, when the companion is first used; connect, read and write timeouts are
            // each 15 seconds.
            val clientBuilder = OkHttpClient().newBuilder()
            clientBuilder.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            clientBuilder.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            clientBuilder.writeTimeout(15000L, TimeUnit.MILLISECONDS)

            client = clientBuilder.build()

        }
    }

    /**
     * Sends exactly one request and returns its response. Known network failures become SDK
     * exceptions; retrying is left to call().
     */
    private fun makeCall(url: String, httpClient: OkHttpClient): Response? {

        val requestBody: RequestBody? = payload?.let { it.toRequestBody(JSON) }
        val startMs = System.currentTimeMillis()

        this.url = url

        val requestBuilder = Request.Builder()
        val encodedUrl = rewriteUrl(url)

        // With a payload, "post" and any unrecognised method send POST, and "put" sends PUT.
        // Without a payload the request is always GET, so requestMethod "PUT" with no payload
        // sends GET.
        if (requestBody != null) {
            // Lowercasing lets "POST", "Post" and "post" all match.
            when (requestMethod.lowercase(Locale.getDefault())) {
                "post" -> {
                    requestBuilder.url(encodedUrl.toString()).post(requestBody)
                }

                "put" -> {
                    requestBuilder.url(encodedUrl.toString()).put(requestBody)
                }

                else -> {
                    requestBuilder.url(encodedUrl.toString()).post(requestBody)
                }
            }

        } else {
            requestBuilder.url(encodedUrl.toString()).get()
        }

        // Build its header(s)

        prepare(requestBuilder)

        val request: Request = requestBuilder.build()
        val response: Response?
        try {
            // SocketTimeoutException and UnknownHostException are IOExceptions, so their handlers
            // must stay ahead of the IOException one. The call is
            // made on the client passed in.
            response = httpClient.newCall(request).execute()
        } catch (e: SocketTimeoutException) {
            // A timeout becomes an SDK timeout exception whose description ends with the quoted
            // URL.
            throw ExceptionHandler.getInstance()
                    .createException(
                            ExceptionCode.TMO_ERROR_NETWORK_TIMEOUT,
                            ExceptionCode.TMO_ERROR_NETWORK_TIMEOUT.errorDescription + " '" +url + "'",
                    )
        } catch(e: UnknownHostException) {
            // For DNS failures the message lists the active network's interface name and each of
            // its DNS servers. If either system lookup returns null, that detail part is empty.
            val factory = ExceptionHandler.getInstance()
            // Collect the active network's interface and DNS servers for the error message.
            val dnsInfo = StringBuffer()
            val connectivityManager =
                    AsdkContextProvider.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager != null) {
                val linkProperties: LinkProperties? =
                        connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
                if (linkProperties != null) {
                    dnsInfo.append("interfaceName: " + linkProperties.interfaceName + "\n")
                    for (dnsServer in linkProperties.dnsServers) {
                        dnsInfo.append("dnsServer: " + dnsServer.hostAddress + "\n")
                    }
                }
            }
            throw factory
                    .createDetailed(ExceptionCode.DNS_LOOKUP_EXCEPTION,
                            "DNS failed in NetworkCallable '$url' ${dnsInfo.toString()}.");
        } catch (e: IOException) {
            // A certificate or handshake failure zeroes the retry budget, so handleException in
            // call() rethrows it at once instead of retrying.
            if (e is CertPathValidatorException || e is SSLHandshakeException) {
                backoff.retries = 0
            }
            val message = e.message ?: "NetworkCallable.makeCall: Unknown ioException"
            ExceptionHandler.getInstance()
            throw SDKIOException(e, message)
        }
        // -1 only if no response object came back.
        this.responseCode = response?.code ?: -1

        if (AsdkLog.isDebug) {
            val timeTaken = System.currentTimeMillis() - startMs
            printNetworkCall(url, request.headers, payload, response, timeTaken)
        }

        return response
    }

    private fun printNetworkCall(url: String?, headers: Headers,
                                 requestBody: String?, response: Response?, durationMs: Long) {

        val builder = StringBuilder("\n<----------------- Network Call: ----------------->\n")
        builder.append("Url:  $url\n")
        builder.append(headers.toString())
        if (requestBody != null) {
            val requestBodyPretty = prettyJson(requestBody)
            builder.append("Req Body: $requestBodyPretty\n")
        }
        builder.append("\nRes Code: ${response?.code} ")
        if (response != null) {
            // peekBody copies up to 64 KiB without consuming the body, so the caller can still
            // read the full response.
            val resBody: ResponseBody = response.peekBody(65536)

            try {
                val resBodyStrings: String = resBody.string()
                val resBodyPretty = prettyJson(resBodyStrings)

                // Falls back to the raw text when the body is not JSON or pretty printing is off.
                builder.append("\nRes Body: ${resBodyPretty ?: resBodyStrings}")
            } catch (e: Exception) {
                // If reading the copy fails, the body object's own string form is logged instead.
                builder.append("\nRes Body: $resBody")
            }
        }
        builder.append("\nReq Time: ${durationMs}ms")
        builder.append("\n<----------------- End Call:     ----------------->\n")
        AsdkLog.d(builder.toString())
    }

    /**
     * Appends the HTTP code, latency, URL, payload and up to 4096 bytes of the response to the
     * file logger. Nothing is written if no logger is returned, and peekBody leaves the response
     * readable.
     */
    private fun recordResponse(response: Response) {
        // Uses OkHttp's own timestamps; a request sent at 1000 and answered at 1250 logs 250ms.
        val latencyMs = response.receivedResponseAtMillis - response.sentRequestAtMillis
        val httpCode = response.code
        val url: HttpUrl = response.request.url

        val requestBody = payload
        val responseBody: String = response.peekBody(4096).string()

        val logMsg = "HTTP Code: $httpCode - Timing: ${latencyMs}ms\n" +
                "Url: $url\n" +
                "  Request body: $requestBody\n" +
                "  Response body: $responseBody\n"

        val fileLogger = AsdkFileLogger.getTmoFileLogger(AsdkContextProvider.context, this::class.java.simpleName)
        fileLogger?.appendString(logMsg)
    }

    // Rebuilds the url with its query parameters sorted by name.
    private fun rewriteUrl(urlStr: String): Uri {
        var uri = Uri.parse(urlStr)
        val queryParameterNames = uri.queryParameterNames
        val builder = Uri.EMPTY.buildUpon()
        // A URL without query parameters is returned exactly as parsed. Otherwise the fragment is
        // kept, and a repeated name keeps all of its values in order.
        if (queryParameterNames.isNotEmpty()) {
            builder.scheme(uri.scheme)
            builder.authority(uri.authority)
            for (segment in uri.pathSegments) {
                builder.appendPath(segment)
            }
            val names = queryParameterNames.toTypedArray()
            Arrays.sort(names)
            for (name in names) {
                for (value in uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value)
                }
            }
            builder.encodedFragment(uri.encodedFragment)
            uri = builder.build()
        }
        return uri
    }

    @Throws(ASDKException::class)
    override fun call(): Any? {

        // With no network it throws before any attempt, leaving the retry budget untouched.
        if(!NetworkUtils.isNetworkAvailable()) {
            throw CustomException.NoNetworkException(ExceptionCode.NO_NETWORK.errorCode,
                    ExceptionCode.NO_NETWORK.errorDescription)
        }

        AsdkLog.d("Will try ${backoff.retries} times for $url")

        while (true) {
            val url = this.url
            if (url != null) {
                var response: Response? = null
                try {
                    // Each attempt builds a client from the shared one with this instance's
                    // timeouts. OkHttp's newBuilder keeps the shared connection pool and
                    // dispatcher.
                    response = this.makeCall(url, this.substituteClient ?: client.newBuilder()
                            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                            .build())
                } catch (e: Exception) {
                    // Swallows the exception while more than one retry remains, leaving response
                    // null so the attempt is retried.
                    handleException(e)
                }

                // A 2xx or any code of 400 or more is returned for the caller to read and close,
                // so a 503 is not retried. A null response, a 1xx or a 3xx (for example a 301 with
                // redirects off) is retried.
                if (response != null && (response.isSuccessful || response.code >= 400)) {
                    return response
                } else {
                    // Closed before retrying to release its connection.
                    response?.close()
                    backOffCall(response)
                }
            } else {
                AsdkLog.e("Network calls cannot have a null url.")
                throw ExceptionHandler.getInstance()
                        .createException(ExceptionCode.MISSING_INPUT, "url cannot be null")
            }

            // With the default 3 retries, up to three attempts run. nextDelay leaves 2, then 1,
            // then 0, and there is no sleep after the third. Exception failures rethrow on the
            // third attempt; non-throwing failures end here with null.
            if (!(backoff.retries > 0) || terminate || Thread.currentThread().isInterrupted) {
                return null
            }
        }
    }

    /**
     * Marks the attempt as failed and rethrows the same exception when at most one retry remains.
     */
    private fun handleException(e: Exception){
        responseCode = -1
        if (backoff.retries <= 1) {
            throw e
        }
    }

    private fun backOffCall(response: Response?) {
        // Decrements retries before the check below, so the final failed attempt is followed by no
        // wait.
        val nextDelay = backoff.nextDelay()
        if (backoff.retries > 0) {
            // wait out the back off before the next attempt.
            try {
                AsdkLog.d("There are ${backoff.retries} retries left for $url. Sleeping for ${nextDelay}ms")
                // The latch is never counted down, so await serves as a timed sleep. An interrupt
                // ends the wait early and no further attempt follows.
                val latch = CountDownLatch(1)
                latch.await(nextDelay, TimeUnit.MILLISECONDS)
                if (terminate) {
                    response?.close()
                    return
                }
            } catch (e: InterruptedException) {
                AsdkLog.d("$e")
                // Restores the interrupt flag so the loop in call() sees it and returns null.
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Copies each stored header onto the builder; because the map keeps one value per key, each
     * name is sent once.
     */
    fun prepare(requestBuilder: Request.Builder) {
        for ((key, value) in headers) {
            requestBuilder.addHeader(key, value)
        }
    }

    @Keep
    fun setFollowRedirects(followRedirects: Boolean): NetworkCallable<T> {
        // This rebuilds the shared companion client, so the setting applies to every instance and
        // to later createNewClientFromNetwork results.
        val current = client.newBuilder()
        current.followRedirects(followRedirects)
        current.followSslRedirects(followRedirects)
        if (substituteClient != null) {
            // This instance's substitute client, if any, gets the same redirect setting.
            substituteClient = substituteClient?.newBuilder()?.followRedirects(followRedirects)
                    ?.followSslRedirects(followRedirects)?.build()
        }
        client = current.build()
        return this
    }

    /**
     * Both values are in milliseconds and apply from the next attempt.
     */
    fun setTimeouts(connect: Long, read: Long): NetworkCallable<T> {
        this.connectTimeout = connect
        this.readTimeout = read
        return this
    }

    /**
     * Replaces every stored header with the given ones.
     */
    fun applyHeaders(pHeaders: Map<String, String>): NetworkCallable<T> {
        this.headers.clear()
        this.headers.putAll(pHeaders)
        return this
    }

    fun applyHeaders(key: String, value: String): NetworkCallable<T> {
        this.headers.put(key, value)
        return this
    }

    @Throws(ASDKException::class)
    fun addHeader(key: String, value: String) {
        this.headers.put(key, value)
    }

    /**
     * The new object's retry count and delays apply from the next call(). A retry count set
     * earlier with applyNumberOfRetries is lost.
     */
    fun applyBackoff(backoff: Backoff): NetworkCallable<T> {
        this.backoff = backoff
        return this
    }

    fun applyKeepAlive(keepAlive: Boolean): NetworkCallable<T> {
        this.keepAlive = keepAlive
        return this
    }

    /**
     * Changes the Backoff currently held, so call it after applyBackoff.
     */
    fun applyNumberOfRetries(retries: Int): NetworkCallable<T> {
        this.backoff.retries = retries
        return this
    }

    /**
     * Any payload turns the request into POST or PUT in makeCall.
     */
    fun applyPayload(payload: String): NetworkCallable<T> {
        this.payload = payload
        return this
    }

    /**
     * Only consulted when a payload is set.
     */
    fun applyRequestMethod(reqMethod: String): NetworkCallable<T> {
        this.requestMethod = reqMethod
        return this
    }

    fun applyUrl(url: String): NetworkCallable<T> {
        this.url = url
        return this
    }

    /**
     * A null result emits nothing before onComplete is signalled. An exception from call()
     * reaches the subscriber through onError.
     */
    override fun asObservable(): Observable<Any> {
        // call() runs, blocking, including its backoff sleeps, on whichever thread subscribes, and
        // again for each subscription.
        return Observable.create<Any> { emitter ->
            call()?.let {
                emitter.onNext(it)
            }
            emitter.onComplete()
        }
    }

    /**
     * Returns the internal map itself, typed read-only.
     */
    fun getHeaders(): Map<String, String> {
        return headers
    }

    fun setChunkedMode(chunkSize: Int): NetworkCallable<T> {
        this.chunkSize = chunkSize
        return this
    }
}
