/*
 * Exchanges a DAT token and an authorization code for a network token by posting OAuth parameters
 * to the environment's network-token endpoint. runTask hands off to runNetworkTokenTask, which
 * builds the JSON payload, gets signed headers from buildHeaders, sends the request, records each
 * outcome with updateRemAction and maps the response to a Result. On success it also reads the
 * msisdn from the DAT token's claims and refreshes stored push data when needed. A missing
 * response, an empty body or an error status becomes an ExceptionError, while errors decoding the
 * token or parsing JSON propagate as exceptions.
 */
package com.valsaro.datsdk.networkauthentication.tasks

import android.util.Base64
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.fcm.FCMTokenRepo
import com.valsaro.commonssdk.utils.AppLocale
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.commonssdk.utils.StoredPrefsSnapshot
import com.valsaro.datsdk.networkauthentication.model.ErrorResponse
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthToken
import com.valsaro.datsdk.networkauthentication.model.NetworkToken
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.PopSigningImpl
import com.valsaro.remreporting.RemTask
import deviceauth.NetworkAuthRunTimeData
import okhttp3.Response
import org.json.JSONObject
import com.google.gson.JsonObject
import java.nio.charset.StandardCharsets
import javax.crypto.IllegalBlockSizeException

class GetNetworkTokenTask(private val runTimeData: NetworkAuthRunTimeData) : RemTask() {

    /**
     * Headers are filled in before signing because the signature covers the header map.
     * x-authorization is added afterwards, so it is not signed. The payload is signed with each
     * "/" written as "\/", while the request body itself is sent as built.
     */
    private suspend fun buildHeaders(
        datToken: String,
        payload: String
    ): Map<String, String> {
        val headers = hashMapOf<String, String>().apply {
            put("content-type", "application/json; charset=utf-8")
            put("Accept", "application/json; charset=utf-8")
        }

        val acceptLanguage = AppLocale.toAcceptLanguage(runTimeData.language)

        headers["accept-language"] = acceptLanguage
        headers["authorization"] = datToken

        val signedValue = PopSigningImpl().signPostWithPopWithBase64(
            headers, payload.replace("/", "\\/")
        )

        headers["x-authorization"] = signedValue

        return headers
    }

    private suspend fun runNetworkTokenTask(params: HashMap<String, Any>): Result<Any> {

        val url = EnvironmentSdkImpl.getEnvironmentConfig(runTimeData.environment, "API_NETWORK_TOKEN")

        val httpMethod = "POST"

        // Each of these params lookups is cast to a non-null String, so a missing or non-string
        // entry fails with an exception before any request is made.
        val datToken: String = params["aka_dat_string"] as String

        val headers: Map<String, String>

        val payload: JsonObject

        val payloadString: String

        // toMutableMap returns a new map, so the entries added below never change the shared
        // configuration.
        val oauthParams = runTimeData.networkAuthConfig.oauthParams.toMutableMap()

        oauthParams["authorizationCode"] = params["authorization_code"] as String

        oauthParams["trans_id"] = params["sys_txn_id -> transaction_code"] as String

        // The value "loa1" is only a default and applies only when the configuration supplies no
        // acr_values.
        if (!oauthParams.containsKey("acr_values")) {
            oauthParams["acr_values"] = "loa1"
        }

        payload = JsonUtils.gson.toJsonTree(oauthParams) as JsonObject

        payloadString = payload.toString()

        headers = buildHeaders(datToken, payloadString)

        val networkCallable = NetworkCallable<Response>()

        // The REM action is opened before the call, and every path below closes it with
        // updateRemAction; code 0 marks a missing response or body.
        initRemAction(url, "ras")

        val response = networkCallable
            .applyHeaders(headers)
            .applyUrl(url)
            .applyRequestMethod(httpMethod)
            .applyPayload(payloadString).call() as Response?

        if (response == null) {
            return Result.ExceptionError(
                CustomException.TMOErrorServerError(
                    ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    " response is null for $url"
                )
            ).apply {
                updateRemAction(
                    params,
                    0,
                    exception.message!!,
                    payload
                )
            }
        }

        // The body can be read only once, so resultString is reused for logging and parsing.
        val resultString = response.body?.string()

        if (resultString.isNullOrEmpty()) {
            return Result.ExceptionError(
                CustomException.TMOErrorServerError(
                    ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    " response body is null or empty for $url"
                )
            ).apply {
                updateRemAction(
                    params,
                    0,
                    exception.message!!,
                    payload
                )
            }
        }

        // The real status code and raw body are recorded for both success and error statuses.
        updateRemAction(params, response.code, resultString, payload)

        return if (response.isSuccessful) {
            val pushSnapshot = StoredPrefsSnapshot()
            val environment = runTimeData.environment
            AsdkLog.d("Started checking push values")
            val fcmToken = FCMTokenRepo.getFCMTokenForEnv(environment).toString()
            // Index 1 is the second dot-separated segment; a token with no dot throws here.
            val tokenBody = datToken.split(".").toTypedArray()[1]
            // The token body is base64url without padding; turn it into standard base64 before decoding
            var base64Payload = tokenBody.replace("-", "+").replace("_", "/")
            // A 22-character segment gives 22 % 4 = 2 and gains "==" to reach 24 characters. A
            // remainder of 1 cannot be valid base64, so it throws.
            when (base64Payload.length % 4) {
                0 -> {}
                2 -> base64Payload += "=="
                3 -> base64Payload += "="
                else -> throw IllegalBlockSizeException("Illegal Base64 string")
            }
            val decoded = Base64.decode(base64Payload, Base64.DEFAULT)
            val claims = String(decoded, StandardCharsets.UTF_8)
            // The "network" claim holds JSON text, so it is parsed a second time to read msisdn.
            val jsonNetwork = JSONObject(claims).getString("network")
            val msisdn = JSONObject(jsonNetwork).getString("msisdn")
            // Push data is saved when nothing has been sent yet, when the msisdn changed, or when
            // the FCM token, notification permission or carrier privileges differ from the stored
            // snapshot.
            if (pushSnapshot.isInfoSentPush) {
                if (msisdn != pushSnapshot.msisdn) {
                    pushSnapshot.saveFcmAndMsisdn(fcmToken, msisdn)
                } else if (fcmToken != pushSnapshot.fcmId ||
                    pushSnapshot.notificationAllowed != pushSnapshot.systemNotificationsEnabled ||
                    pushSnapshot.carrierPrivileges != pushSnapshot.systemCarrierPrivileges
                ) {
                    pushSnapshot.saveFcmAndMsisdn(fcmToken, msisdn)
                }
            } else {
                pushSnapshot.saveFcmAndMsisdn(fcmToken, msisdn)
            }
            Result.Success(
                JsonUtils.gson.fromJson(
                    resultString,
                    NetworkToken::class.java
                ).run {
                    // Fields are copied from the Gson-parsed NetworkToken into the
                    // NetworkAuthToken returned to callers.
                    NetworkAuthToken(
                        this.access_token,
                        this.access_token_type,
                        this.access_token_ttl,
                        this.user_id,
                        this.tmobileid,
                        this.id_tokens
                    )
                })
        } else {
            val errorResponse = JsonUtils.gson.fromJson(
                resultString,
                ErrorResponse::class.java
            )
            // The HTTP status picks the exception code; for example, 401 looks up "401", and an
            // unknown code falls back to TMO_ERROR_SERVER_ERROR.
            Result.ExceptionError(
                ExceptionHandler.getInstance().createException(
                    ExceptionCode.findByCode(response.code.toString())
                        ?: ExceptionCode.TMO_ERROR_SERVER_ERROR,
                    errorResponse.error_description
                )
            )
        }
    }

    /**
     * previousResult is ignored; only params feed the request.
     */
    override suspend fun runTask(params: HashMap<String, Any>, previousResult: Result<Any>?): Result<Any> {
        return runNetworkTokenTask(params)
    }
}
