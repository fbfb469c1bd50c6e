/*
 * Requests a device token from the DAT endpoint, stores it, and reports the exchange through the
 * RemTask hooks. runTask builds a LandEDatRequest, which derives a Diffie-Hellman shared secret
 * from the stored server key and the device's private key. It uses that secret to AES-encrypt a
 * JSON of device attributes, then sends the result with the device's DH public key as a JSON POST.
 * On success, the Device_Details value is saved as the DAT, along with the RSA public key that was
 * sent. Each handled failure becomes a server-error result and is also published in globalParams
 * under DAT_RESPONSE.
 */
package com.valsaro.datsdk.dat.tasks

import android.util.Base64

import androidx.annotation.Keep

import com.google.gson.JsonObject
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.fcm.FCMTokenRepo
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.model.DatRequest
import com.valsaro.datsdk.dat.model.DatResponse
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException.TMOErrorServerError
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.DHKeyPairHelper
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.remreporting.RemTask

import deviceauth.RunTimeData
import deviceauth.SimCarrierHelper

import java.nio.charset.Charset
import java.security.PrivateKey
import java.security.PublicKey
import java.util.HashMap

import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.Response

import org.json.JSONObject

/**
 * The inner request class reads runTimeData through this task instance, so each request is built
 * from the same environment, preferences and carrier settings as the call.
 */
internal class GetDatFromNetworkTask(val runTimeData: RunTimeData, type: DATType) : RemTask() {

    override suspend fun runTask(globalParams: HashMap<String, Any>, methodInput: Result<Any>?): Result<Any> {
        // This key goes inside the encrypted attributes as Pop_Signing_Key, and it is persisted
        // only on success, so the stored RSA key matches the one the DAT was issued for.
        val publicKey = RsaKeyPairHelper.getEncodedRSAPublicKey()
        val url = EnvironmentSdkImpl.getEnvironmentConfig(runTimeData.environment, "API_DAT_TOKEN")
        // LandEDatRequest runs the key agreement and encryption in its property initializers, so a
        // missing server key throws here, before any network call is made.
        val jsonObject = JsonUtils.gson.toJsonTree(LandEDatRequest(publicKey)) as JsonObject
        val result: Result<*>
        // initRemAction opens the report before the request, and every branch below closes it with
        // updateRemAction; status 0 is passed when there is no response or no body.
        initRemAction(url, "dat")
        val response = NetworkCallable<Any>()
                .applyHeaders("Content-Type", "application/json")
                .applyUrl(url)
                .applyRequestMethod("POST")
                .applyPayload(jsonObject.toString())
                .call() as Response?
        if (response == null) {
            val error = Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, " response is null for $url"))
            result = error
            updateRemAction(globalParams, 0, error.exception.message!!, jsonObject)
        } else {
            // An OkHttp body can be read only once, so the string is kept and reused for
            // reporting, parsing and error messages.
            val responseBody = response.body?.string()
            if (responseBody == null) {
                val error = Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, " response body is null for $url"))
                result = error
                updateRemAction(globalParams, 0, error.exception.message!!, jsonObject)
            } else {
                updateRemAction(globalParams, response.code, responseBody, jsonObject)

                // runCatching turns an unparseable body into null. A non-JSON success body
                // therefore ends in the Device_Details-missing error, and a non-JSON error body
                // gives a null error_code.
                val bodyAsJsonObject = runCatching { JsonUtils.gson.fromJson(responseBody, JsonObject::class.java) }.getOrNull()
                if (response.isSuccessful) {
                    val deviceDetails = bodyAsJsonObject?.get("Device_Details")
                    if (deviceDetails != null) {
                        val dat = deviceDetails.asString
                        runTimeData.datPrefs.saveDAT(dat)
                        runTimeData.datPrefs.writeString("com.valsaro.datsdk_device_pub_key_rsa", publicKey)
                        result = Result.Success(dat)
                    } else {
                        result = Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, " Device_Details missing in response body: $responseBody"))
                    }
                } else {
                    val errorCode = bodyAsJsonObject?.get("error_code")?.let { it.asString }
                    // Only a 400 with one of these two codes clears the stored server key and sets
                    // RETRY_DAT_CALL. With no key stored, the next InitDeviceDetailsTask run
                    // registers again and fetches a fresh one.
                    if (response.code == 400 && ("RECORD_NOT_FOUND" == errorCode || "DECRYPT_ERROR" == errorCode)) {
                        runTimeData.datPrefs.removeServerPublicKey()
                        globalParams["RETRY_DAT_CALL"] = true
                    }

                    result = Result.ExceptionError(TMOErrorServerError(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, "Http Status: ${response.code}, Url: $url   body: $responseBody"))
                }
            }
        }

        // A successful result leaves DAT_RESPONSE untouched; on error, the cast requires the
        // exception to be an ASDKException.
        if (result is Result.ExceptionError) {
            globalParams["DAT_RESPONSE"] = DatResponse(asdkException = result.exception as ASDKException)
        }

        return result
    }

    @Keep
    inner class LandEDatRequest(popSigningKey: String) : DatRequest(runTimeData) {
        val Device_Attributes: String = getDeviceAttributes(popSigningKey)

        /**
         * The server combines this public half with its own private key to reach the same shared
         * secret used to encrypt Device_Attributes.
         */
        val Device_PK: String = DHKeyPairHelper.encodeDHPublicKey("NODE_JS_COMPATIBLE")

        private fun generateCommonSecret(serverEuiPubKey: PublicKey, devicePriKey: PrivateKey): ByteArray {
            val keyAgreement: KeyAgreement = KeyAgreement.getInstance("DH");
            keyAgreement.init(devicePriKey);
            keyAgreement.doPhase(serverEuiPubKey, true);
            return keyAgreement.generateSecret();
        }

        /**
         * NO_WRAP keeps the Base64 text on a single line, with no newlines embedded in the JSON
         * string.
         */
        private fun getDeviceAttributes(popSigningKey: String): String = Base64.encodeToString(getUnEnrichedDatDeviceAttributes(popSigningKey), Base64.NO_WRAP)

        private fun getUnEnrichedDatDeviceAttributes(popSigningKey: String): ByteArray {
            // The !! throws if no server key has been saved yet, for example after a 400 handler
            // removed it.
            val serverPK: String = runTimeData.datPrefs.serverPublicKey!!
            val serverPublicKey = DHKeyPairHelper.decodeDHPublicKey(serverPK, "NODE_JS_COMPATIBLE")

            val devicePrivateKey = DHKeyPairHelper.getKeyPairFromEncryptedSP().private

            val sharedKey = generateCommonSecret(serverPublicKey, devicePrivateKey)

            // AES key from the start of the shared secret, followed by the 16-byte IV
            val keySize = DHKeyPairHelper.keyBitSizeByAlgo("AES-256-CBC") / 8
            // For example, if keyBitSizeByAlgo returns 256, keySize is 32: bytes 0–31 become the
            // key and bytes 32–47 the IV. The secret must be at least 48 bytes, or these copies
            // throw.
            val cipherKey = ByteArray(keySize)
            System.arraycopy(sharedKey, 0, cipherKey, 0, keySize)
            val iv = sharedKey.copyOfRange(keySize, keySize + 16)

            val carrierTokenInfo = SimCarrierHelper(runTimeData.runTimeVariables.allowedCarriers).getCarrierTokenInfo()
            val deviceAttributes: JSONObject = JSONObject()
            // When no carrier info is available, the three carrier fields are omitted entirely
            // rather than sent as null.
            carrierTokenInfo?.let {
                deviceAttributes.put("msisdn", it.msisdn)
                deviceAttributes.put("imsi", it.imsi)
                deviceAttributes.put("imei", it.imei)
            }
            deviceAttributes.put("Pop_Signing_Key", popSigningKey)
            deviceAttributes.put("FCM_ID", FCMTokenRepo.getFCMTokenForEnv(runTimeData.environment))

            val deviceAttributesText = deviceAttributes.toString()
            AsdkLog.d("deviceAttributes -> $deviceAttributesText")
            // PKCS7 padding rounds the UTF-8 text up to the next multiple of 16 bytes, so 100
            // bytes of JSON encrypt to 112.
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(cipherKey, "AES"), IvParameterSpec(iv))
            return cipher.doFinal(deviceAttributesText.toByteArray(Charset.forName("UTF-8")))
        }
    }
}
