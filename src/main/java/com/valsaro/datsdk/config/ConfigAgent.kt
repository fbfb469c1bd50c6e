/*
 * Fetches a signed feature configuration from a remote service and returns its payload only when
 * the JWT signature checks out against a cached certificate. getConfiguration builds a request
 * from device data, runtime variables and a proof-of-possession header, then POSTs it. From the
 * response it takes the compact JWT under feature_config and reads the kid from its header. It
 * looks up a PEM certificate stored under that kid in encrypted preferences, and fetches and
 * stores the certificate set through makeVerificationCall when none is cached. Each request
 * replaces a shared companion SessionAction.Builder and updates a stored REM report per flow
 * ("config_service" or "dat_certificate"), so REM reporting runs alongside every network step.
 */
package com.valsaro.datsdk.config

import android.content.Context
import android.util.Base64
import androidx.annotation.Keep
import com.valsaro.commonssdk.models.GeneralRequest
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.commonssdk.sessionaction.SessionAction
import com.valsaro.commonssdk.utils.AppLocale
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.datsdk.config.model.ConfigRequest
import com.valsaro.environmentsdk.Environment
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException.TimeNotAvailableException
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.CryptoUtils
import com.valsaro.popsigning.PopImpl
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.remmodule.RemReportData
import com.valsaro.remmodule.RemReportManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateFactory
import java.text.ParseException
import java.util.HashMap
import java.util.Locale

/**
 * Reached through getInstance as a lazily created singleton, but the constructor stays public and
 * the class is open, so count and the two callables belong to each instance while
 * sessionActionBuilder is shared by all of them.
 */
@Keep
open class ConfigAgent {

    /**
     * Reused for every configuration POST; its name, method, URL, payload and headers are applied
     * again on each call inside getConfiguration.
     */
    val networkCallable = NetworkCallable<Any>()
    /**
     * Kept apart from networkCallable, so a certificate fetch started while a configuration
     * response is being handled does not change the configuration call's settings.
     */
    val verificationNetworkCallable = NetworkCallable<Any>()

    var useRefactor = false

    /**
     * Counts certificate refreshes started by verifyJWT; nothing shown resets it, so each instance
     * refreshes and retries at most once.
     */
    private var count = 0

    @Throws(Exception::class)
    private fun createRequest(context: Context, deviceJson: JSONObject, datToken: String, endPoint: String): GeneralRequest {
        val body = getBody(deviceJson)
        val endpoint = getEndpoint(endPoint)
        val headers = getHeaders(context, body, datToken)
        // getEndpoint returns null when no environment is set; the !! then throws inside
        // Observable.create, and the error reaches onErrorReturn in getConfiguration, which emits
        // "".
        return GeneralRequest(endpoint!!, headers, body)
    }

    /**
     * Starts a fresh builder for each request so that the HTTP status and result added later
     * belong to this route and its start time.
     */
    internal fun createSessionAction(context: Context, apiRoute: String) {
        sessionActionBuilder = SessionAction.Builder()
        sessionActionBuilder.addExtraAction(Pair("apiRoute", apiRoute),
            Pair("apiProvider", "ras"))
            .addTimestamp("apiStartTime", getCurrentTime(context))
    }

    /**
     * Falls back to 0 when NetworkTime throws ASDKException, so a session timestamp can be 0
     * rather than an error.
     */
    internal fun getCurrentTime(context: Context): Long {
        var currentTime: Long = 0
        try {
            currentTime = NetworkTime.getInstance().getSystemOrCachedTime()
        } catch (e: ASDKException) {
            AsdkLog.e("NetworkTime error" + e.message)
        }
        return currentTime
    }

    @Throws(JSONException::class)
    private fun getDeviceOSVersion(deviceJson: JSONObject): String {
        var osVersion = ""
        if (deviceJson.has(OS_VERSION)) {
            osVersion = deviceJson.getString(OS_VERSION)
            if (osVersion.contains(".")) {
                try {
                    osVersion = osVersion.substring(0, osVersion.indexOf('.'))
                } catch (e: Exception) {
                    AsdkLog.e(e)
                    return ""
                }
            }
        }
        return osVersion
    }

    @Throws(ASDKException::class)
    private fun getEndpoint(endPoint: String): String? {
        var url: String? = null
        if (getEnvironment() != null) {
            url = EnvironmentSdkImpl.getEnvironmentConfig(getEnvironment()!!,
                endPoint)
        }
        return url

    }

    @Throws(Exception::class)
    private fun getHeaders(context: Context, body: String, datToken: String): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["content-type"] = "application/json; charset=utf-8"
        headers["authorization"] = datToken
        headers["accept-language"] = AppLocale.toAcceptLanguage(RunTimeVariables.getInstance().language)
        headers["x-device-id"] = DeviceUtils.resolveDeviceId(context)
        // Must stay the last entry: the PoP token is computed from a copy of the four headers
        // above plus the body, so a header added after this line would not be part of its input.
        headers["x-authorization"] = getPostWithPopToken(headers, body)
        return headers
    }

    @Throws(ASDKException::class)
    private fun getPrimaryAppParamsBuilder(flow: String, userId: String?, sessionTTL: String?): RemReportData.Builder {
        val isCaller = userId != null && sessionTTL != null
        // When sessionTTL is null the SSO remaining time is "0"; otherwise it is the seconds until
        // expiry from getSsoSessionTTL.
        val builder = RemReportData.Builder()
        builder.setFlow(flow)
        .setAuthParams(if (isCaller) RunTimeVariables.getInstance().getOauthParams() else linkedMapOf())
        .setFlowComponent(if (isCaller) "login" else "network_auth")
        .setLoginId(userId)
        .setSsoTtlRemaining(if (sessionTTL != null) getSsoSessionTTL(sessionTTL) ?: "0" else "0")
        .setTransId(RunTimeVariables.getInstance().getTransId())
        return builder
    }

    /**
     * Takes the kid from the JWT header in the configuration response and returns the PEM text
     * stored under that kid; gives null when the response has no JWT or kid, or when nothing is
     * stored for it.
     */
    internal fun getPublicKey(jwtConfigResponse: String): String? {
        val key = processJWTHeader(jwtConfigResponse)
        key?.let {
            val pref = RsaKeyPairHelper.encryptedSharedPreferences
            return pref.read(it)?.let { bytes ->
                String(bytes)
            }

        } ?: run {
            return null
        }
    }

    @Throws(JSONException::class)
    private fun getSDKVersion(deviceJson: JSONObject): String {
        var sdkVersion = ""
        if (deviceJson.has(SDK_VERSION)) {
            sdkVersion = deviceJson.getString(SDK_VERSION)
            try {
                // With no dot, lastIndexOf returns -1 and substring throws; the catch logs it and
                // leaves the full string, so "3" stays "3".
                sdkVersion = sdkVersion.substring(0, sdkVersion.lastIndexOf('.'))
            } catch (e: Exception) {
                AsdkLog.e(e)
            }
        }
        return sdkVersion
    }

    /**
     * Parses an HTTP-style date such as "Tue, 01 Jan 2030 10:00:00 GMT" and subtracts the current
     * network time.
     */
    private fun getSsoSessionTTL(ssoSessionTTL: String): String? {
        var seconds: Long = 0
        try {
            val milli = NetworkTime.getInstance("time.google.com").getSystemOrCachedTime()
            val dateFormat =
                java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
            val date = dateFormat.parse(ssoSessionTTL)
            // Worked case: an expiry 90,500 ms after now gives 90 seconds after integer division;
            // an expiry already past gives a negative number.
            seconds = (date.time - milli) / 1000
        } catch (e: TimeNotAvailableException) {
        } catch (pe: ParseException) {
        }

        // If the time source or the date parse fails, seconds stays 0, so the result is "0" and
        // never null.
        return seconds.toString()
    }

    @Throws(ASDKException::class, JSONException::class)
    open fun getBody(deviceJson: JSONObject): String {
        val configRequest =
            ConfigRequest(
                getEnvironmentMapping(),
                RunTimeVariables.getInstance().getClientId(),
                RunTimeVariables.getInstance().getTransId(),
                PLATFORM,
                getDeviceOSVersion(deviceJson),
                getSDKVersion(deviceJson)
            )
        return configRequest.toJson()
    }

    /**
     * Records a "dat_certificate" REM report as success up front, then GETs the certificate set
     * and stores each key. It emits "" on success and on failure, so callers rely only on the keys
     * it writes.
     */
    internal fun makeVerificationCall(context: Context, dat: String, userId: String?, sessionTTL: String?): Observable<String>? {
        val remReportData = getPrimaryAppParamsBuilder("dat_certificate", userId, sessionTTL).also {
                it.setStatus("success")
            }.build()

        RemReportManager.storeReport(context, "dat_certificate", remReportData)

        // With no configured endpoint the whole result is null, and callers using ?. then skip the
        // fetch.
        return getEndpoint(VERIFICATION_API)?.let { endpoint ->
            return@let Observable.create<String> { emitter ->
                emitter.onNext(endpoint)
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .compose<String> { upstream ->
                        upstream.flatMap { url ->
                            verificationNetworkCallable.name = CONFIG_VERIFICATION_CALL
                            // Replaces the shared builder; when this runs from getConfiguration,
                            // the configuration call's session action was already added before the
                            // lookup that triggers it.
                            createSessionAction(context, url)
                            verificationNetworkCallable
                                    .applyRequestMethod("GET")
                                    .applyUrl(url)
                                    .asObservable()
                                    .cast(Response::class.java)
                                    .map { response ->
                                        val jsonString = response.body!!.string()

                                        AsdkLog.v("Config Verification Response : $jsonString")

                                        sessionActionBuilder.addExtraAction(
                                            Pair(
                                                "apiHttpStatus",
                                                "${response.code}"
                                            )
                                        )
                                        RemReportManager.addSessionAction(
                                            context,
                                            RemReportManager.buildApiResultAction(
                                                sessionActionBuilder,
                                                jsonString,
                                                url,
                                                response.code.toString(),
                                                getCurrentTime(context),
                                                "dat/v1/openid/certs",
                                                "dat_certificate"
                                            ),
                                            "dat_certificate"
                                        )
                                        // Send REM Report
                                        sendRemReport(context, "dat_certificate", dat, userId, sessionTTL)
                                        // Writes the fetched keys to encrypted preferences; its
                                        // return value is always "".
                                        parsePublicKeyData(jsonString)
                                    }
                        }
                    }
                    .onErrorReturn { it ->
                        sendErrorREMReport(context, it, "dat_certificate", dat, userId, sessionTTL)
                        // Any network, parsing or storage error marks the report failed, sends it
                        // and emits "" instead of an error.
                        return@onErrorReturn ""
                    }
        }
    }

    @Throws(JSONException::class)
    internal fun parsePublicKeyData(data: String): String {
        val keyJsonArray = JSONObject(data).getJSONArray(KEYS)
        for (i in 0 until keyJsonArray.length()) {
            val jsonObject= keyJsonArray[i] as JSONObject
            if(jsonObject.getString(KID).isNotEmpty()) {
                if(jsonObject.getString(X5C).isNotEmpty()) {
                    // Flag 0 is Base64.DEFAULT. The decoded text is cut from the first
                    // "-----BEGIN" marker so that only PEM text is stored; if the marker is
                    // missing, indexOf gives -1 and substring throws.
                    val decodedCertificate = String(Base64.decode(jsonObject.getString(X5C), 0))
                    val publicKey = decodedCertificate.substring(decodedCertificate.indexOf("-----BEGIN")).toByteArray()

                    // Stored under the kid so getPublicKey can find it from a JWT header; a
                    // repeated kid overwrites the earlier entry.
                    RsaKeyPairHelper.encryptedSharedPreferences
                        .write(jsonObject.getString(KID), publicKey)
                }
            }
        }
        return ""
    }

    /**
     * Decodes the JWT payload without checking its signature, because getConfiguration calls it
     * only after verifyJWT succeeds; returns "" when a field is missing or parsing fails.
     */
    internal fun processJWTData(context: Context, data: String, dat: String, userId: String?, sessionTTL: String?): String {
        var processedJson = ""
        try {
            val jsonObject = JSONObject(data)
            if (jsonObject.has(KEY_FEATURE_CONFIG)) {
                val jwt = CryptoUtils.JWT(jsonObject.getString(KEY_FEATURE_CONFIG))

                jwt.parse()
                val payload = String(jwt.payload)
                val payloadJSON = JSONObject(payload)
                if (payloadJSON.has(KEY_FEATURE_CONFIG_RESPONSE)) {
                    val configJson = JSONObject()
                    // The payload stores featureconfig as JSON text, which is parsed again into an
                    // object, so {"featureconfig":"{\"a\":1}"} becomes {"featureconfig":{"a":1}}.
                    processedJson = configJson.put(KEY_FEATURE_CONFIG_RESPONSE,
                    JSONObject(payloadJSON.getString(KEY_FEATURE_CONFIG_RESPONSE))).toString()
                }
            }
        } catch (e: java.lang.Exception) {
            AsdkLog.e(e.message?: e::class.java.simpleName)
        }

        // The report is sent whether or not a configuration was extracted.
        sendRemReport(context, "config_service", dat, userId, sessionTTL)

        return processedJson
    }

    /**
     * Returns the header's kid, or null when the response lacks feature_config or any parse step
     * fails.
     */
    private fun processJWTHeader(jsonData: String): String? {
        try {
            val jsonObject = JSONObject(jsonData)
            if (jsonObject.has(KEY_FEATURE_CONFIG)) {
                val jwt = CryptoUtils.JWT(jsonObject.getString(KEY_FEATURE_CONFIG))
                jwt.parse()
                val header = jwt.header
                return JSONObject(header).getString(KID)
            }
        } catch (e: java.lang.Exception) {
            AsdkLog.e(e.message?: e::class.java.simpleName)
        }
        return null
    }

    private fun sendErrorREMReport(context: Context, error: Throwable, flow: String, dat: String, userId: String?, sessionTTL: String?) {
        // Marks the flow's stored report failed before adding details and sending it.
        RemReportManager.getReportData(flow).status = "failed"
        // Exception details are added only when a builder exists and does not already hold an
        // apiErrorCode, so one failure is not recorded twice.
        if (isSessionActionReady() && !sessionActionBuilder.isAvailable("apiErrorCode")) {
            RemReportManager.addExceptionDetails(
                sessionActionBuilder,
                error,
                getCurrentTime(context),
                flow
            )
        }
        // Before any request has run, the lateinit builder is unset, and reading it would throw,
        // so the session action is skipped.
        if (isSessionActionReady()) RemReportManager.addSessionAction(context, sessionActionBuilder.build(), flow)
        // Send REM Report
        sendRemReport(context, flow, dat, userId, sessionTTL)
    }

    /**
     * Updates the stored report for the flow with the SSO remaining time and login id, then sends
     * it; if no report is stored, nothing is sent, and send failures are only logged.
     */
    internal fun sendRemReport(context: Context, flow: String, dat: String, userId: String?, sessionTTL: String?) {
        var configurationRemReportData = RemReportManager.getReportData(flow)
        // Send REM Report
        configurationRemReportData?.let {
            it.ssoTtlRemaining = if (sessionTTL != null) getSsoSessionTTL(sessionTTL) ?: "0" else "0"

            it.loginId = userId
            try {
                RemReportManager.sendReport(context, it, dat, flow)
            } catch (e: ASDKException) {
                AsdkLog.e(e)
            }
        }
    }

    /**
     * publicKeyResponse is PEM certificate text; returns true only when the JWT signature verifies
     * against that certificate's public key.
     */
    internal fun verifyJWT(context: Context, publicKeyResponse: String, jwtConfig: String, jwtConfigResponse: String, dat: String, userId: String?, sessionTTL: String?): Boolean {
        try {
            // CertificateFactory accepts PEM-encoded X.509 input, which is the form
            // parsePublicKeyData stores.
            val x509Certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(publicKeyResponse.toByteArray()))
            if (!verifySignature(x509Certificate.publicKey, jwtConfig)) {
                throw SignatureException("jwt signature does not match certificate key")
            }

            AsdkLog.v("ConfigAgent: jwt verified")
        } catch (e: Exception) {
            AsdkLog.e("ConfigAgent: jwt verification failed: ${e.message}")
            // On the first failure per instance, the certificates are fetched again, in case the
            // cached one is stale.
            if(count < 1) {
                count++
                // refresh certificates
                makeVerificationCall(context, dat, userId, sessionTTL)?.subscribe { key ->
                    AsdkLog.v("makeVerificationCall $key")
                    getPublicKey(jwtConfigResponse)?.let { publicKeyData ->
                        if (publicKeyData.isNotEmpty()) {
                            verifyJWT(context, publicKeyData, jwtConfig, jwtConfigResponse, dat, userId, sessionTTL)
                        }
                        return@subscribe
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * Verifies a compact JWS "header.payload.signature"; any other number of dot-separated parts
     * gives false.
     */
    private fun verifySignature(publicKey: PublicKey, jwt: String): Boolean {
        val parts = jwt.split(".")
        if (parts.size != 3) return false
        val flags = Base64.URL_SAFE or Base64.NO_WRAP
        // Only RSA algorithms are accepted; any other alg value, or a missing one, returns false
        // before any key use.
        val algorithm = when (JSONObject(String(Base64.decode(parts[0], flags))).optString("alg")) {
            "RS256" -> "SHA256withRSA"
            "RS384" -> "SHA384withRSA"
            "RS512" -> "SHA512withRSA"
            else -> return false
        }
        val verifier = Signature.getInstance(algorithm)
        verifier.initVerify(publicKey)
        // The signed input is the header and payload segments exactly as received, joined by a
        // dot, not re-encoded.
        verifier.update("${parts[0]}.${parts[1]}".toByteArray(Charsets.US_ASCII))
        return verifier.verify(Base64.decode(parts[2], flags))
    }

    /***
     * Fetches the feature configuration from the configuration service
     *
     * @param context Application context provided by the App
     * @param dat DAT token sent as the authorization header
     * @param userId <Optional> user ID (null if not available)
     * @param sessionTTL <Optional> SSO Session TTL (null if not available)
     *
     * @return Observable emitting the feature configuration JSON as a String, or an empty String on failure
     */
    fun getConfiguration(context: Context, dat: String, userId: String? = null, sessionTTL: String? = null): Observable<String>? {

        // The report starts as success and is switched to failed only by sendErrorREMReport.
        val remReportData = getPrimaryAppParamsBuilder("config_service", userId, sessionTTL).also {
            it.setStatus("success")
        }.build()

        RemReportManager.storeReport(context, "config_service", remReportData)

        // Builds the request on an IO thread, POSTs it, verifies the returned JWT and emits the
        // extracted configuration or "".
        return Observable.create<GeneralRequest> {
            it.onNext(createRequest(context, DeviceUtils.buildDeviceJson(context), dat, PATH))
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose<String> { upstream ->
                    upstream.flatMap { request ->
                        networkCallable.name = NETWORK_PROCESS
                        createSessionAction(context, request.url)
                        networkCallable
                            .applyRequestMethod("POST")
                            .applyUrl(request.url)
                            .applyPayload(request.body)
                            .applyHeaders(request.headers)
                            .asObservable()
                            .cast(Response::class.java)
                            .map { response ->
                                val jsonString = response.body!!.string()

                                AsdkLog.v("ConfigAgent jwtConfigResponse : $jsonString")

                                sessionActionBuilder.addExtraAction(
                                    Pair(
                                        "apiHttpStatus",
                                        "${response.code}"
                                    )
                                )
                                // The status is set again once a response arrives, before any
                                // later sends in this flow.
                                RemReportManager.getReportData("config_service").status = "success"
                                RemReportManager.addSessionAction(
                                    context,
                                    RemReportManager.buildApiResultAction(
                                        sessionActionBuilder,
                                        jsonString,
                                        request.body,
                                        response.code.toString(),
                                        getCurrentTime(context),
                                        "configserviceasdk/v1/configService",
                                        "config_service"
                                    ),
                                    "config_service"
                                )

                                val responseJson = JSONObject(jsonString)
                                // A response without feature_config yields "" without any
                                // verification.
                                val jwtConfig = when {
                                    responseJson.has(KEY_FEATURE_CONFIG) -> {
                                        responseJson.getString(KEY_FEATURE_CONFIG)
                                    }
                                    else -> {
                                        return@map ""
                                    }
                                }

                                // Looks up the cached certificate by the kid in the response's JWT
                                // header.
                                val publicKeyData = getPublicKey(jsonString)
                                val verified = if (publicKeyData.isNullOrEmpty()) {
                                     // blockingFirst waits on this IO thread until the certificate
                                     // fetch finishes; its emitted "" is ignored, and the fresh
                                     // key is read back from storage.
                                     makeVerificationCall(context, dat, userId, sessionTTL)
                                             ?.blockingFirst("")
                                     getPublicKey(jsonString)?.let { fetchedKey ->
                                         fetchedKey.isNotEmpty() &&
                                             verifyJWT(context, fetchedKey, jwtConfig, jsonString, dat, userId, sessionTTL)
                                     } ?: false

                                } else {
                                    verifyJWT(context, publicKeyData, jwtConfig, jsonString, dat, userId, sessionTTL)
                                }
                                // An unverified configuration is dropped: the report is sent and
                                // "" is emitted.
                                if (!verified) {
                                    sendRemReport(context, "config_service", dat, userId, sessionTTL)
                                    return@map ""
                                }
                                processJWTData(context, jsonString, dat, userId, sessionTTL)
                            }
                    }
                }
                .onErrorReturn {
                    // Errors from request building, the POST or parsing are reported as failed and
                    // turned into an empty string, so subscribers never see onError.
                    sendErrorREMReport(context, it, "config_service", dat, userId, sessionTTL)
                    ""}
    }

    /**
     * Translates the runtime environment name into the label sent in the request body; a null or
     * unknown name gives "PRODUCTION".
     */
    fun getEnvironmentMapping(): String {
        return when (getEnvironment()) {
            Environment.PROD.name -> {
                "PRODUCTION"
            }
            Environment.PPD.name -> {
                "PREPRODUCTION"
            }
            Environment.PPD2.name -> {
                "PREPRODUCTION2"
            }
            Environment.STAGING.name -> {
                "QLAB03"
            }
            Environment.STAGING2.name -> {
                "QLAB02"
            }
            Environment.PLAB01.name -> {
                "PLAB01"
            }
            Environment.ILAB01.name -> {
                "ILAB01"
            }
            Environment.QLAB01.name -> {
                "QLAB01"
            }
            // STAGING2, QLAB02 and QA2 all map to "QLAB02".
            Environment.QLAB02.name -> { // possible duplication for staging2
                "QLAB02"
            }
            Environment.QLAB06.name -> {
                "QLAB06"
            }
            Environment.QLAB07.name -> {
                "QLAB07"
            }
            Environment.QA2.name -> { // possible duplication for staging2
                "QLAB02"
            }
            else -> {
                "PRODUCTION"
            }
        }
    }

    private fun getEnvironment(): String? {
        return RunTimeVariables.getInstance().getEnvironment()

    }

    @Throws(Exception::class)
    private fun getPostWithPopToken(headers: Map<String, String>, postBody: String): String {
        val pop = PopImpl(RunTimeVariables.getInstance().getPopTokenTTL())
        return pop.signPostBodyWithPop(headers.toMutableMap(), postBody)
    }


    @Keep
    companion object {
        /**
         * PATH and VERIFICATION_API are lookup keys resolved through getEndpoint, not URLs.
         */
        private const val PATH = "API_CONFIGURATION_SERVICE"
        private const val VERIFICATION_API = "API_VERIFICATION_CONFIGURATION_SERVICE"
        private const val OS_VERSION = "os_version"
        private const val SDK_VERSION = "sdk_version"
        private const val NETWORK_PROCESS = "Config call"
        private const val CONFIG_VERIFICATION_CALL = "Config Verification call"
        private const val SECURE_STORAGE_PREF = "sdk_rsakeykpair"
        /**
         * feature_config is the response field holding the compact JWT; featureconfig is the
         * payload field holding JSON text and also the key of the returned object.
         */
        private const val KEY_FEATURE_CONFIG = "feature_config"
        private const val KEY_FEATURE_CONFIG_RESPONSE = "featureconfig"
        const val PLATFORM = "Android"

        // JSON constants
        private const val KEYS = "keys"
        private const val X5C = "x5c"
        private const val KID = "kid"

        /**
         * Shared by all instances and by both flows; each request replaces it through
         * createSessionAction.
         */
        lateinit var sessionActionBuilder: SessionAction.Builder

        private fun isSessionActionReady(): Boolean = ::sessionActionBuilder.isInitialized



        /**
         * Volatile, so a fully constructed instance published by one thread is seen by the
         * unsynchronized first read in getInstance.
         */
        @Volatile
        private var agent: ConfigAgent? = null

        @JvmStatic
        @Keep
        fun getInstance(): ConfigAgent {
            // Double-checked locking: the lock is taken only while agent is null, and the second
            // check stops two threads from each creating an instance.
            return agent ?: synchronized(this) {
                agent ?: ConfigAgent().also { agent = it }
            }
        }
    }
}
