/*
 * Obtains a DAT by POSTing carrier token info, the FCM token and device attributes as JSON, and
 * returns the Device_Details string from the reply. runTask picks the V4 or V3 endpoint by the
 * MULTI_CARRIER_TOKEN flag and builds an AKADatRequest from taskParams. It sends the request and
 * reports each returned response or error through updateRemAction after initRemAction. On a failed
 * HTTP status it clears the stored carrier token data. On success it stores the DAT together with
 * the RSA public key it was requested with.
 */
package com.valsaro.datsdk.dat.tasks

import androidx.annotation.Keep

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.fcm.FCMTokenRepo
import com.valsaro.commonssdk.models.ConfigService
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.datsdk.dat.model.DatRequest
import com.valsaro.datsdk.dat.model.DeviceAttributes
import com.valsaro.datsdk.helperlib.sit.CarrierTokenInfo
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.remreporting.RemTask

import deviceauth.RunTimeData

import java.io.IOException

import okhttp3.Response

internal class GetAKADatTask(private val runTimeData: RunTimeData): RemTask() {
    @Keep
    internal inner class AKADatRequest(opData: HashMap<String, Any>, runTimeData: RunTimeData, popSigningKey: String): DatRequest(
        runTimeData) {

        @Transient val carrierTokenInfo: CarrierTokenInfo
        /**
         * Gson writes these field names as JSON keys, so renaming them changes the request body.
         */
        val carrier_token: String?
        val FCM_ID: String?
        val Device_Attributes: DeviceAttributes

        init {
            // The constructor throws if taskParams lacks this key or holds another type, and no
            // network call is made.
            carrierTokenInfo = opData["CARRIER_TOKEN_INFO"] as CarrierTokenInfo
            carrier_token = carrierTokenInfo.carrierToken
            FCM_ID = FCMTokenRepo.getFCMTokenForEnv(runTimeData.environment)
            Device_Attributes = DeviceAttributes(popSigningKey, carrierTokenInfo.msisdn, carrierTokenInfo.imsi, carrierTokenInfo.imei)
        }
    }

    @Throws(ASDKException::class, IOException::class)
    override suspend fun runTask(taskParams: HashMap<String, Any>, prevResult: Result<Any>?): Result<Any> {
        val datToReturn: String
        val deviceRSAPublicKey = RsaKeyPairHelper.getEncodedRSAPublicKey()
        // Both the URL key and the call name read MULTI_CARRIER_TOKEN: enabled selects V4,
        // otherwise V3.
        val url = EnvironmentSdkImpl.getEnvironmentConfig(
            runTimeData.environment,
            if (runTimeData.runTimeVariables.configServiceEnabled(ConfigService.MULTI_CARRIER_TOKEN)) "API_DAT_AKA_TOKEN_V4" else "API_DAT_AKA_TOKEN_V3")
        val request = AKADatRequest(taskParams, runTimeData, deviceRSAPublicKey)
        val networkCallable = NetworkCallable<Response>()
        networkCallable.name = (if (runTimeData.runTimeVariables.configServiceEnabled(ConfigService.MULTI_CARRIER_TOKEN)) "DatV4" else "DatV3")

        // The tree is serialized once and reused as the payload and in each updateRemAction
        // report.
        val jsonReqObj = JsonUtils.gson.toJsonTree(request) as JsonObject
        initRemAction(url, "dat")
        val httpResp: Response? = networkCallable.applyHeaders("Content-Type", "application/json")
            .applyUrl(url)
            .applyRequestMethod("POST")
            .applyPayload(jsonReqObj.toString())
            .call() as Response?

        //if network call returns a null then return a pre-defined error message
        if (httpResp == null) {
            val error = Result.ExceptionError(
                CustomException.TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    " response is null for $url"))
            // Status 0 marks the missing response in the report; the message from the exception
            // just built is force-unwrapped.
            updateRemAction(taskParams, 0, error.exception.message!!, jsonReqObj)
            return error
        }

        // OkHttp bodies can be read only once, so rawResp is the copy used from here on.
        val rawResp = httpResp.body?.string()

        //if the response body is null return a pre-defined error message
        if (rawResp == null) {
            val error = Result.ExceptionError(
                CustomException.TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    " response body is null for $url"))
            updateRemAction(taskParams, 0, error.exception.message!!, jsonReqObj)
            return error
        }

        // The report is sent before the status check, so failed codes are also recorded with their
        // body.
        updateRemAction(taskParams, httpResp.code, rawResp, jsonReqObj)

        if(!httpResp.isSuccessful) {
            // Any status outside 200–299 discards the stored carrier token and the token info
            // list.
            runTimeData.datPrefs.removeCarrierToken()
            runTimeData.datPrefs.removeCarrierTokenInfoList()

            return Result.ExceptionError(
                CustomException.TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    "Http Status: ${httpResp.code}, body: $rawResp"))
        }

        // A malformed body makes fromJson throw here instead of returning an error result; a
        // missing key gives null.
        val deviceDetails: JsonElement? = JsonUtils.gson.fromJson(rawResp, JsonObject::class.java).get("Device_Details")
        if (deviceDetails != null) {
            datToReturn = deviceDetails.asString
            // The DAT and the key it was requested with are saved together so they stay paired.
            runTimeData.datPrefs.saveDAT(datToReturn)
            runTimeData.datPrefs.writeString(
                "com.valsaro.datsdk_device_pub_key_rsa",
                deviceRSAPublicKey
            )

            return Result.Success(datToReturn)
        }

        // A success status without Device_Details is still returned as a server error.
        return Result.ExceptionError(
            CustomException.TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                " Device_Details missing in response body: $rawResp"))
    }
}
