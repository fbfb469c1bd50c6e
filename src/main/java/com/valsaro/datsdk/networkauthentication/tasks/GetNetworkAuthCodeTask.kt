/*
 * Sends a signed POST to the network device-auth endpoint to get an authorization code, as one
 * RemTask step. runNetworkAuthCodeTask builds the request from device, SIM carrier and app data
 * and serializes it once. It then passes that same payload string to buildHeaders, so the PoP
 * signature covers exactly the bytes that are posted. It needs taskParams to already hold the
 * X-DAT value under "aka_dat_string". On success the code and transaction id are written back into
 * taskParams for later steps.
 */
package com.valsaro.datsdk.networkauthentication.tasks

import com.google.gson.JsonObject
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.ntp.NetworkUtils
import com.valsaro.commonssdk.utils.AppLocale
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.datsdk.networkauthentication.model.App
import com.valsaro.datsdk.networkauthentication.model.Device
import com.valsaro.datsdk.networkauthentication.model.NDASAuthenticateErrorResponseV1
import com.valsaro.datsdk.networkauthentication.model.NDASAuthenticateRequestV1
import com.valsaro.datsdk.networkauthentication.model.NDASAuthenticateSuccessResponseV1
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException.TMOErrorServerError
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.PopSigningImpl
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.remreporting.RemTask
import deviceauth.NetworkAuthRunTimeData
import deviceauth.SimCarrierHelper
import okhttp3.Response

class GetNetworkAuthCodeTask(val runTimeData: NetworkAuthRunTimeData) : RemTask() {


    /**
     * The signature is computed over the four base headers and the body, so x-authorization is
     * added after signing. Any header added after the sign call falls outside the signature.
     */
    suspend fun buildHeaders(xDat: String, reqBody: String): Map<String, String> {

        val headerMap = hashMapOf<String, String>().apply {
            put("content-type", "application/json; charset=utf-8")
            put("Accept", "application/json; charset=utf-8")
            put("accept-language", AppLocale.toAcceptLanguage(runTimeData.language))
            put("X-DAT", xDat)
        }
        val popSign = PopSigningImpl()
        val authorization = popSign.signPostWithPopWithBase64(headerMap,reqBody)
        headerMap["x-authorization"] = authorization
        return headerMap
    }

    override suspend fun runTask(taskParams: HashMap<String, Any>, currentResult: Result<Any>?): Result<Any> {
        return runNetworkAuthCodeTask(taskParams)
    }

    suspend fun runNetworkAuthCodeTask(taskParams: HashMap<String, Any>): Result<Any> {

        //1.variables
        val url =
            EnvironmentSdkImpl.getEnvironmentConfig(
                runTimeData.environment,
                "API_NETWORK_DEVICE_AUTH"
            )
        val simCarrierHelper = SimCarrierHelper(RunTimeVariables.getInstance().allowedCarriers)
        val carrierTokenInfo = simCarrierHelper.getCarrierTokenInfo()
        // When no carrier token info is available, imsi and imei are sent as empty strings rather
        // than left out.
        val imsiValue = carrierTokenInfo?.let { it.imsi } ?: ""
        val imeiValue = carrierTokenInfo?.let { it.imei } ?: ""

        val request = NDASAuthenticateRequestV1(
            device = Device(
                device_id = DeviceUtils.deviceId,
                network = NetworkUtils.getNetworkType().networkType,
                imsi = imsiValue,
                imei = imeiValue
            ),
            app = App(
                push_token = runTimeData.networkAuthConfig.fcmId,
                cnf = RsaKeyPairHelper.getEncodedRSAPublicKey(),
                lang = AppLocale.toAcceptLanguage(runTimeData.language)
            ),
            oauth_params = HashMap(runTimeData.networkAuthConfig.oauthParams)
        )

        //3.4.Headers
        var jsonRequest = JsonUtils.gson.toJsonTree(request) as JsonObject
        // This one string is both signed and posted, so the signature matches the body byte for
        // byte.
        val payload = jsonRequest.toString()
        // The cast needs an earlier step to have stored a String under this key; an absent key or
        // a value of another type throws here.
        val xDat = taskParams["aka_dat_string"] as String
        val headers = buildHeaders(xDat, payload)

        //5. post NetworkHandler
        var callable = NetworkCallable<Response>()
        // Opens the reporting action for this URL. Every return path below then reports through
        // updateRemAction, with status 0 when no usable response arrived.
        initRemAction(url, "das")
        var response =
            callable.applyHeaders(headers)
                .applyUrl(url)
                .applyRequestMethod(
                    reqMethod = "POST"
                ).applyPayload(payload).call() as Response?

        if (response == null) {
            return Result.ExceptionError(
                TMOErrorServerError(
                    ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    message = " response is null for $url"
                )
            ).apply {
                updateRemAction(taskParams, 0, exception.message!!, jsonRequest)
            }
        }
        // OkHttp's body.string() consumes the body, so responseString is the single copy used for
        // both reporting and parsing.
        val responseString = response.body?.string()
        if (responseString.isNullOrEmpty()) {

            return Result.ExceptionError(
                TMOErrorServerError(
                    ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    message = " response body is null or empty for $url"
                )
            ).apply {
                updateRemAction(taskParams, 0, exception.message!!, jsonRequest)
            }
        }

        //6. response
        updateRemAction(taskParams, response.code, responseString, jsonRequest)

        if (response.isSuccessful) {
            var responseBody = JsonUtils.gson
                .fromJson(responseString, NDASAuthenticateSuccessResponseV1::class.java)
            taskParams["authorization_code"] = responseBody.authorization_code
            // The transaction id is stored under this exact key, arrow included.
            taskParams["sys_txn_id -> transaction_code"] = responseBody.sys_txn_id
            return Result.Success(responseBody)

        }

        // Any non-2xx body, meaning outside 200 to 299 by OkHttp's isSuccessful, is parsed as the
        // error model.
        var responseBody = JsonUtils.gson
            .fromJson(responseString, NDASAuthenticateErrorResponseV1::class.java)

        //7. error response
        ///404 profile not found ==> NETWORK_AUTH_NO_PROFILE_FOUND
        ///other error codes ==> corresponding errors otherwise default error TMO_ERROR_SERVER_ERROR
        val exceptionCode =
            if (response.code == 404 && responseBody.sys_error_code.equals(
                    "msisdn_userinfo_tmoid_not_found",
                    ignoreCase = true
                )
            ) {
                // Only a 404 whose sys_error_code equals msisdn_userinfo_tmoid_not_found, ignoring
                // case, maps here. A 404 with any other code falls through to the lookup.
                ExceptionCode.NETWORK_AUTH_NO_PROFILE_FOUND
            } else {

                // Other statuses are looked up by their text, so 500 becomes "500"; an unmatched
                // code falls back to TMO_ERROR_SERVER_ERROR.
                ExceptionCode.findByCode(response.code.toString())
                    ?: ExceptionCode.TMO_ERROR_SERVER_ERROR
            }
        // The message prefers error_description and uses sys_error_detail only when the
        // description is null or empty.
        return Result.ExceptionError(
            ExceptionHandler.getInstance().createException(
                exceptionCode,
                if (responseBody.error_description.isNullOrEmpty()) responseBody.sys_error_detail
                else responseBody.error_description
            )
        )

    }
}
