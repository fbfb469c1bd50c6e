/*
 * Fetches a network DAT from the environment's network-auth endpoint and stores it. runTask builds
 * the request from device, app and run-time data, encodes it with kotlinx Json and POSTs it
 * through NetworkCallable. initRemAction opens a REM record for the URL first, and each returned
 * result follows an updateRemAction call with the status code (0 when there is none) and the body
 * or error text. A 200 reply carrying networkDat is saved to datPrefs and returned; anything else
 * becomes an ExceptionError.
 */
package deviceauth

import com.google.gson.JsonObject
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.fcm.FCMTokenRepo
import com.valsaro.commonssdk.ntp.NetworkUtils
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.exception.service.ServiceException
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.remreporting.RemTask
import kotlinx.serialization.json.Json
import okhttp3.Response

class NetworkDatTask(private val runTimeData: RunTimeData,
                     private val json: Json) : RemTask() {

    override suspend fun runTask(taskParams: HashMap<String, Any>, previousTaskResult: Result<Any>?): Result<Any> {
        // The URL is looked up per environment and reused for REM and in every error message.
        val networkDatUrl = EnvironmentSdkImpl.getEnvironmentConfig(
                runTimeData.environment,
                "DAS_NETWORK_AUTH"
        )
        // The device block ties the request to this device: cnf carries the encoded RSA public key
        // and fcmId the push token for the same environment.
        val networkDatRequest = NetworkDatRequest(
                DeviceNetAuth(
                        network = NetworkUtils.getNetworkType(),
                        deviceId = DeviceUtils.deviceId,
                        cnf = RsaKeyPairHelper.getEncodedRSAPublicKey(),
                        fcmId = FCMTokenRepo.getFCMTokenForEnv(
                                runTimeData.environment
                        )
                ),
                AppNetAuth(),
                runTimeData.transId,
                mapOf(
                        "clientId" to runTimeData.clientId,
                        "responseSelection" to "networkDat",
                        "redirectUri" to "redirectUri",
                        "responseType" to "responseType",
                        "scope" to "scope"
                )
        )

        // This JSON string is the payload; it is also parsed into a Gson JsonObject below, which
        // is used only in the REM updates.
        val jsonReq = json.encodeToString(NetworkDatRequest.serializer(), networkDatRequest)

        val sdkCall = NetworkCallable<Any>()

        val gsonReq = JsonUtils.gson.fromJson(jsonReq, JsonObject::class.java)
        // initialize REM action
        this.initRemAction(networkDatUrl, "nas")

        // The call result is cast to an OkHttp Response; a null result means no response arrived.
        val response = sdkCall
                .applyHeaders(mapOf(
                        "Accept" to "application/json; charset=utf-8")
                )
                .applyUrl(networkDatUrl)
                .applyRequestMethod("POST")
                .applyPayload(jsonReq)
                .call() as Response?

        return if (response == null) {
            // With no response, REM is updated with status code 0 and the error's message.
            Result.ExceptionError(CustomException.TMOErrorServerError(
                    ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                    " response is null for $networkDatUrl"
            )).also {
                updateRemAction(taskParams, 0, it.exception.message!!, gsonReq)
            }
        } else {
            // string() consumes the OkHttp body, so it is read once here and bodyStr is reused
            // afterwards.
            val bodyStr: String? = response.body?.string()
            if (bodyStr.isNullOrEmpty()) {
                Result.ExceptionError(CustomException.TMOErrorServerError(
                        ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                        " response body is null or empty for $networkDatUrl"
                )).also {
                    updateRemAction(taskParams, 0, it.exception.message!!, gsonReq)
                }
            } else {
                // REM gets the real status code and the raw body before the code is checked, so
                // error replies are reported too.
                updateRemAction(taskParams, response.code, bodyStr, gsonReq)

                // Only 200 counts as success; for example, a 201 or 204 reply falls through to the
                // error mapping below.
                if (response.code == 200) {
                    // A body that does not decode as NetworkDatResponse throws here, and nothing
                    // in runTask catches it.
                    val networkDatResponse = json.decodeFromString(
                            NetworkDatResponse.serializer(),
                            bodyStr
                    )

                    val encDat = networkDatResponse.networkDat

                    // networkDat is null when the field is absent from the body, an invalid
                    // response; otherwise the saved token goes on to the next task.
                    if (encDat == null) {
                        Result.ExceptionError(CustomException.TMOErrorServerError(
                                ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
                                " networkDat is missing in response for $networkDatUrl"
                        ))
                    } else {
                        runTimeData.datPrefs.saveDAT(encDat)

                        Result.Success(encDat)
                    }
                } else {
                    // The result is unused. A body that does not parse as ErrorNetworkAuth is
                    // ignored and the mapped error is still returned.
                    runCatching { json.decodeFromString(ErrorNetworkAuth.serializer(), bodyStr) }
                    // Each code maps to an exception type with the code string as its first
                    // argument; for example, 401 gives AuthorizationException("401", null) and 403
                    // gives UnknownServiceException.
                    val exception: ASDKException = when (response.code) {
                        400 -> ServiceException.BadRequestException(
                                response.code.toString(),
                                null
                        )
                        401 -> ServiceException.AuthorizationException(
                                response.code.toString(),
                                null
                        )
                        500 -> ServiceException.ServerErrorException(
                                response.code.toString(),
                                null
                        )
                        else -> ServiceException.UnknownServiceException(
                                response.code.toString(),
                                null
                        )
                    }
                    Result.ExceptionError(exception)
                }
            }
        }
    }
}
