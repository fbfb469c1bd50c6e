/*
 * Posts a network-authentication request to the environment's DAS_NETWORK_AUTH endpoint and maps
 * failures to exception results. runDasNetworkAuthTask reads the DAT and carrier token info from
 * taskParams and combines them with device, network and RSA public key data into a
 * NetworkAuthRequest. It serializes that request once, and the same string is PoP-signed by
 * buildHeaders, sent as the POST body and recorded in the REM action. The REM action is started
 * before the call and updated with the HTTP status and body, or with status 0 when no usable
 * response arrives.
 */
package com.valsaro.datsdk.networkauthentication.tasks

import com.google.gson.JsonObject
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.ntp.NetworkUtils
import com.valsaro.commonssdk.utils.AppLocale
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.commonssdk.utils.OauthParamsTransformation
import com.valsaro.datsdk.helperlib.sit.CarrierTokenInfo
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.PopSigningImpl
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.remreporting.RemTask
import deviceauth.AppNetAuth
import deviceauth.DasNetworkAuthResponse
import deviceauth.DeviceNetAuth
import deviceauth.ErrorNetworkAuth
import deviceauth.NetworkAuthRequest
import deviceauth.NetworkAuthRunTimeData
import deviceauth.NetworkDetails
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Response
import org.json.JSONObject

class GetDasNetworkAuth(
    val runTimeData: NetworkAuthRunTimeData,
    val json: Json
) : RemTask() {


    /**
     * Signs the header map together with the payload, then adds the result as x-authorization, so
     * that header is absent when signing runs; jsonPayload must be the exact string later sent as
     * the body.
     */
    suspend fun buildHeaders(datToken: String, jsonPayload: String): MutableMap<String, String> {
        val headers = hashMapOf<String, String>()
        headers["content-type"] = "application/json; charset=utf-8"
        headers["Accept"] = "application/json; charset=utf-8"
        headers["accept-language"] = AppLocale.toAcceptLanguage(runTimeData.language)
        headers["authorization"] = datToken
        val popSigning = PopSigningImpl()
        val popHeader = popSigning.signPostWithPopWithBase64(headers, jsonPayload)
        headers["x-authorization"] = popHeader
        return headers
    }

    suspend fun runDasNetworkAuthTask(taskParams: HashMap<String, Any>): Result<Any> {
        val dasNetworkAuthUrl = EnvironmentSdkImpl.getEnvironmentConfig(runTimeData.environment, "DAS_NETWORK_AUTH")
        // Both casts require taskParams to already hold dat_string and CARRIER_TOKEN_INFO with
        // these types; a missing or wrongly typed entry throws here.
        val datToken = taskParams["dat_string"] as String
        val carrierTokenInfo = taskParams["CARRIER_TOKEN_INFO"] as CarrierTokenInfo
        val networkType = NetworkUtils.getNetworkType()
        val deviceId = DeviceUtils.deviceId
        val rsaPublicKey = RsaKeyPairHelper.getEncodedRSAPublicKey()
        val fcmId = runTimeData.networkAuthConfig.fcmId

        val networkAuthRequest = NetworkAuthRequest(
            deviceDetails = DeviceNetAuth(
                deviceId = deviceId,
                imei = carrierTokenInfo.imei,
                imsi = carrierTokenInfo.imsi,
                cnf = rsaPublicKey,
                network = networkType,
                fcmId = fcmId
            ),
            appDetails = AppNetAuth(),
            networkDetails = NetworkDetails(
                msisdn = carrierTokenInfo.msisdn,
                carrierToken = carrierTokenInfo.carrierToken
            ),
            transId = runTimeData.transId,
            oauthParams = OauthParamsTransformation.
                            snakeToCamelCaseKeyTransform(runTimeData.networkAuthConfig.oauthParams)
                            .toMutableMap()
                            .also {
                                it["deviceType"] = "mobile"
                                it.remove("transId")
                            }
        )
        // Passes the kotlinx output through org.json, so the signed, sent and logged body is the
        // JSONObject rendering rather than the raw encoder output.
        val payloadJsonString = JSONObject(json.encodeToString(networkAuthRequest)).toString()
        val headers = buildHeaders(datToken, payloadJsonString)

        val call = NetworkCallable<Response>()
            .applyHeaders(headers)
            .applyUrl(dasNetworkAuthUrl)
            .applyRequestMethod("POST")
            .applyPayload(payloadJsonString)

        // This Gson copy of the payload is only attached to the REM action updates below.
        val payloadJsonObject = JsonUtils.gson.fromJson(payloadJsonString, JsonObject::class.java)
        initRemAction(dasNetworkAuthUrl, "nas")
        val response = call.call() as Response?
        if (response == null) {
            val networkAuthResult = Result.ExceptionError(
                CustomException.TMOErrorServerError(
                    ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    " response is null for " + dasNetworkAuthUrl
                )
            )
            // Status 0 records that no HTTP response arrived; the message names the URL.
            updateRemAction(taskParams, 0, networkAuthResult.exception.message!!, payloadJsonObject)
            return networkAuthResult
        }

        // OkHttp's body string can be read only once, so this value is reused for logging and
        // parsing.
        val responseBodyString = response.body?.string()
        // An empty body is handled like a missing one, even when the status code is an error.
        if (responseBodyString.isNullOrEmpty()) {
            val networkAuthResult = Result.ExceptionError(
                CustomException.TMOErrorServerError(
                    ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    " response body is null or empty for " + dasNetworkAuthUrl
                )
            )
            updateRemAction(taskParams, 0, networkAuthResult.exception.message!!, payloadJsonObject)
            return networkAuthResult
        }
        val statusCode = response.code

        // Records the real status and raw body before the response is interpreted.
        updateRemAction(taskParams, statusCode, responseBodyString, payloadJsonObject)

        return if (statusCode == 200) {
            // A successful response is parsed but not turned into a result
            val dasNetworkAuthResponse = json.decodeFromString<DasNetworkAuthResponse>(responseBodyString)
            throw NullPointerException()
        } else {
            // A body that does not parse as ErrorNetworkAuth is ignored and the mapped error is
            // still returned.
            runCatching { json.decodeFromString<ErrorNetworkAuth>(responseBodyString) }
            // Looks up the status by its decimal string, so 503 is looked up as "503"; a status
            // with no matching code becomes TMO_ERROR_SERVER_ERROR.
            val exceptionCode = ExceptionCode.findByCode(statusCode.toString()) ?: ExceptionCode.TMO_ERROR_SERVER_ERROR
            val exception = ExceptionHandler.getInstance().getException(exceptionCode, null)
            Result.ExceptionError(exception)
        }
    }

    /**
     * The previous task's result is ignored; all input comes from taskParams and runTimeData.
     */
    override suspend fun runTask(taskParams: HashMap<String, Any>, result: Result<Any>?): Result<Any> =
        runDasNetworkAuthTask(taskParams)
}
