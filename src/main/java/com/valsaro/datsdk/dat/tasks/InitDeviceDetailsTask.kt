/*
 * Ensures a server Diffie-Hellman public key is stored, registering the device's DH public key
 * with the INIT_REG endpoint when none is. With no stored key, runTask POSTs an InitDeviceRequest;
 * on a successful reply it saves DAT_PK as the server key, together with the device key it was
 * paired with. With a key already stored, it skips the network and records the current device key
 * in globalParams under PREVIOUS_DEVICE_PUBLIC_KEY. GetDatFromNetworkTask dereferences the server
 * key this task stores.
 */
package com.valsaro.datsdk.dat.tasks

import androidx.annotation.Keep

import com.google.gson.JsonObject
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.fcm.FCMTokenRepo
import com.valsaro.commonssdk.utils.AndroidDevice
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.datsdk.dat.model.Iam
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException.TMOErrorServerError
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.DHKeyPairHelper
import com.valsaro.remreporting.RemTask

import deviceauth.RunTimeData

import java.util.HashMap

import okhttp3.Response

/**
 * INIT_REG request of the DAT Api
 */
internal class InitDeviceDetailsTask(val runTimeData: RunTimeData) : RemTask() {

    override suspend fun runTask(globalParams: HashMap<String, Any>, methodInput: Result<Any>?): Result<Any> {
        val serverPublicKey: String? = runTimeData.datPrefs.serverPublicKey
        // Only a missing server key triggers the network path; a cached key is returned as-is.
        return if (serverPublicKey == null) {
            val url = EnvironmentSdkImpl.getEnvironmentConfig(runTimeData.environment, "API_DAT_INIT_REG")
            val publicKey = DHKeyPairHelper.encodeDHPublicKey("NODE_JS_COMPATIBLE")

            // This is set only when an earlier run against the same globalParams found a cached
            // key; it is sent as Old_Device_PK, and a non-String value would throw
            // ClassCastException.
            val previousDevicePublicKey: String? = globalParams["PREVIOUS_DEVICE_PUBLIC_KEY"]
                    ?.let { it as String }

            val jsonObject = JsonUtils.gson.toJsonTree(InitDeviceRequest(publicKey, previousDevicePublicKey)) as JsonObject

            initRemAction(url, "dat")
            val response = NetworkCallable<Any>()
                    .applyHeaders("Content-Type", "application/json")
                    .applyUrl(url)
                    .applyRequestMethod("POST")
                    .applyPayload(jsonObject.toString())
                    .call() as Response?
            if (response == null) {
                val error = Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, " response is null for $url"))
                updateRemAction(globalParams, 0, error.exception.message!!, jsonObject)
                return error
            }
            val responseBody = response.body?.string()

            if (responseBody != null) {
                updateRemAction(globalParams, response.code, responseBody, jsonObject)

                // A non-2xx response returns an error without touching stored keys, so the next
                // run retries the registration.
                if (!response.isSuccessful) {
                    return Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, "Url: $url, Http Status: ${response.code}, response body: $responseBody"))
                }
                val jsonBody = JsonUtils.gson.fromJson(responseBody, JsonObject::class.java)
                val serverPK = jsonBody["DAT_PK"]?.asString
                // A body without DAT_PK falls through to the missing-field error below.
                if (serverPK != null) {
                    // Both keys are saved together so the stored server key stays paired with the
                    // device key it was issued against.
                    runTimeData.datPrefs.saveServerPublicKey(serverPK)
                    runTimeData.datPrefs.writeString("com.valsaro.datsdk_device_pub_key_dh", publicKey)
                    return Result.Success(data = serverPK)
                }
                return Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, " DAT_PK missing in response body: $responseBody"))
            }
            val error = Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, " response body is null for $url"))
            updateRemAction(globalParams, 0, error.exception.message!!, jsonObject)
            error
        } else {
            // The current device key is remembered here so that, if the server key is later
            // cleared, re-registration can send it as Old_Device_PK.
            globalParams["PREVIOUS_DEVICE_PUBLIC_KEY"] = DHKeyPairHelper.encodeDHPublicKey("NODE_JS_COMPATIBLE")
            Result.Success(serverPublicKey)
        }
    }

    @Keep
    inner class InitDeviceRequest(
            val Device_PK: String,
            val Old_Device_PK: String?,
            val FCM_ID: String? = FCMTokenRepo.getFCMTokenForEnv(runTimeData.environment),
            val Algorithm: String = "AES-256-CBC",
            val trans_id: String = runTimeData.transId,
            val iam: Iam = Iam(runTimeData.clientId),
            val device: AndroidDevice = DeviceUtils.buildAndroidDevice(runTimeData.sdkVersion)
    )
}
