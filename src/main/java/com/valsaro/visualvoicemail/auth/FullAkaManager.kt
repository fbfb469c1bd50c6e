package com.valsaro.visualvoicemail.auth

import android.content.Context
import com.google.gson.JsonArray
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.api.model.SESApiResponse
import com.valsaro.visualvoicemail.api.model.ServiceInstanceMessage
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaChallenge
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaChallengeResponse
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaImsi
import com.valsaro.visualvoicemail.api.model.ThreegppAuthToken
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.timber.Jargs.Companion.hashString
import com.valsaro.visualvoicemail.timber.Jargs.Companion.int
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Jargs.Companion.type
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.JsonUtil
import com.valsaro.visualvoicemail.utils.Utility
import java.nio.charset.Charset

/**
 * Runs full AKA authentication against the entitlement server and then provisions the service. The
 * inherited step, messageCounter, _imsieap, _deviceIdBase64 and authType fields hold state shared
 * across the steps, so a public entry point must set _imsieap and _deviceIdBase64 before any
 * request is built or any key is derived.
 */
@OpenForTesting
class FullAkaManager(private val mContext:Context, private val metricOperations: MetricOperations, private val mUtility: Utility, private val repository: DataRepository) :
    FastAkaManager(metricOperations, mUtility, repository) {

    /**
     * Keys passed to ErrorCode.from so that each error code records which request produced it.
     */
    companion object {
        const val akaIMSI = "VMS1"
        const val getMSISDNAka = "VMS2"
        const val getManageServiceProvision = "VMS3"
        const val getManageServiceInstance = "VMS4"
        /**
         * Groups the four request keys in declaration order.
         */
        val apiNames = listOf(akaIMSI,getMSISDNAka,getManageServiceProvision,getManageServiceInstance)
    }

    /**
     * Token from the first element of the last MSISDN response. performFullAkaAuthentication tries
     * fast AKA with its akaToken before any full run, and passes it to the provision and
     * service-instance calls after a full run.
     */
    var threegppAuthToken: ThreegppAuthToken? = null

    /**
     * Sends the computed challenge response and expects the token at data[0] and, on responseCode
     * 1000, the MSISDN at data[1]. Only 1000 returns success; any other code goes to the inherited
     * default handling.
     */
    private suspend fun getMsisdnFullAka(akaChallengeRsp: ThreegppAuthAkaChallengeResponse): AuthenticationStatus {
        step = 2
        Timber.tag("FullAkaAuthManager").d("FullAkaAuthentication Step:$step Request:GetMSISDN")
        val resultMsisdnRsp =
            repository.apiGenericDevices(akaChallengeRsp,getMSISDNMessageObject())
        Timber.tag("FullAkaAuthManager").d("authTokenResult", "status" type resultMsisdnRsp.status)
        return when (resultMsisdnRsp.status) {
            ApiResult.Status.SUCCESS -> {
                // A SUCCESS status with null data skips this block and ends in the fallback-to-IP
                // status below.
                resultMsisdnRsp.data?.let {
                    // Overwrites the stored token whatever its responseCode, so a non-1000 reply
                    // still replaces the token used by later steps.
                    threegppAuthToken = JsonUtil.getFromJsonObject(it[0].asJsonObject, ThreegppAuthToken::class.java)
                    val responseCode = threegppAuthToken!!.responseCode
                    Timber.tag("FullAkaAuthManager").d("threegppAuthToken", "responseCode" int responseCode)
                    return when (responseCode) {
                        1000 -> {
                            val errorCode = ErrorCode.from(getMSISDNAka, resultMsisdnRsp.code, responseCode)
                            AuthenticationStatus(true, "getMSISDNFullAka", errorCode).apply {
                                msisdnResponse = JsonUtil.getFromJsonObject(it[1].asJsonObject, MSISDNResponse::class.java)
                            }
                        }
                        else -> processDefaultResponses(
                            responseCode,
                            "threegppAuthToken",
                            ErrorCode.from(getMSISDNAka, resultMsisdnRsp.code, responseCode)
                        )
                    }
                }
                // Reached only when data is null; reason code 0 is passed because there is no
                // server responseCode to report.
                return AuthenticationStatus(false, "getMsisdnFullAka", ErrorCode.from(getMSISDNAka, resultMsisdnRsp.code, 0)).apply {
                    shouldFallToIpAuth = true
                }
            }
            ApiResult.Status.ERROR -> return AuthenticationStatus(false, "getMsisdnFullAka", ErrorCode.from(getMSISDNAka, resultMsisdnRsp.code, 0)).apply {
                shouldFallToIpAuth = true
            }
            // No-network results do not set shouldFallToIpAuth, unlike ERROR.
            ApiResult.Status.NoNetworkConnection -> return requestFailedResponse(
                "CheckInternet",
                ErrorCode.NoInternetConnection
            )
        }
    }

    /**
     * Sends the server's challenge to the SIM through Utility and returns its Base64 reply. A null
     * reply becomes an empty string, so callers need only the isNullOrEmpty check.
     */
    private fun getakaChallengeRsp(akaChallenge: String): String {
        val akaChallengeRspNew = mUtility.getAkaChallengeRspNew(mContext, akaChallenge)
        Timber.tag("FullAkaAuthManager").d("FullAkaAuthentication Step:" + step + " Request:getIccAuthentication", "akaChallengeRsp" hashString akaChallengeRspNew)
        return akaChallengeRspNew.orEmpty()
    }

    /**
     * Turns the raw SIM reply into the response sent to the server. It Base64-decodes the reply,
     * takes RES, IK and CK from it, derives MK from the IMSI-EAP identity with IK and CK, derives
     * K_aut from MK, computes a MAC over RES, then joins RES and MAC and Base64-encodes the
     * result. A reply that is too short shows up as IndexOutOfBoundsException, which both callers
     * catch.
     */
    private fun performCalculations(akaChallengeRsp: String): String {
        //AkaChallenge Response Parsing
        val iccAuthenticationBase64decodedRspBytes = mUtility.getBase64DecodedBytes(akaChallengeRsp)
        Timber.tag("FullAkaAuthManager").d("iccAuthenticationBase64decodedRspBytes", "iccRspBase64decodedBytes" hashString mUtility.encodeHexString(iccAuthenticationBase64decodedRspBytes));
        val resBytes = mUtility.getRESExtractFromAkaChallengeRsp(iccAuthenticationBase64decodedRspBytes)
        val ik = mUtility.getIKExtractFromAkaChallengeRsp(iccAuthenticationBase64decodedRspBytes)
        val ck = mUtility.getCKExtractFromAkaChallengeRsp(iccAuthenticationBase64decodedRspBytes)
        // Depends on _imsieap being set by the entry point, since the identity bytes go into MK.
        val mk = mUtility.deriveMK(_imsieap.toByteArray(Charset.forName("UTF-8")), ik, ck)
        val kaut = mUtility.deriveKaut(mk)
        // The zero-filled 16-byte array and the byte 2 are passed as is; their role is inside
        // Utility.calculateMAC.
        val mac = mUtility.calculateMAC(kaut, resBytes, ByteArray(16), 2.toByte())
        val calculatedAkaChallengeRsp = mUtility.getCalculatedAkaChallengeRspFromResAndMac(resBytes, mac)
        val akaChallengeRspNew = mUtility.getBase64String(calculatedAkaChallengeRsp)
        // Logs every intermediate value only through hashString, so raw key material is never
        // written to the log.
        Timber.tag("FullAkaAuthManager").d(
            "Calculations",
            "resBytes" hashString mUtility.encodeHexString(resBytes),
            "ik" hashString mUtility.encodeHexString(ik),
            "ck" hashString mUtility.encodeHexString(ck),
            "mk" hashString mUtility.encodeHexString(mk),
            "kaut" hashString mUtility.encodeHexString(kaut),
            "mac" hashString mUtility.encodeHexString(mac),
            "calculatedAkaChallengeRsp" hashString mUtility.encodeHexString(calculatedAkaChallengeRsp)
        );
        return akaChallengeRspNew
    }

    /**
     * Sends the IMSI request and returns the server's challenge inside an AuthenticationStatus.
     * Success here means only that a challenge object was parsed; the caller decides what to do
     * from errorCode.reasonCode.
     */
    private suspend fun step1AkaIMSI(): AuthenticationStatus {
        /**Step1 - Build 3gppAuthAkaImsi Request  */
        step = 1

        val threegppAuthAkaImsi = threegppAuthAkaImsi(_imsieap)

        /**Step1 - Send AkaImsi Request and get AkaChallenge Response */
        val resultAkaChallenge =
            repository.apiGenericDevices(threegppAuthAkaImsi)
        Timber.tag("FullAkaAuthManager").d("FullAkaAuthentication Step:$step Response:resultAkaChallenge")
        return when (resultAkaChallenge.status) {
            ApiResult.Status.SUCCESS -> {
                // A SUCCESS status with null data is handled like an ERROR and asks for fallback
                // to IP authentication.
                val threegppAuthAkaChallenge =
                    resultAkaChallenge.data?.let { JsonUtil.getFromJsonObject(it[0].asJsonObject, ThreegppAuthAkaChallenge::class.java) }
                        ?: return AuthenticationStatus(false, "Auth Failed", ErrorCode.from(akaIMSI, resultAkaChallenge.code, 0)).apply {
                            shouldFallToIpAuth = true
                        }
                Timber.tag("FullAkaAuthManager").d("FullAkaAuthentication Step:$step", "resultAkaChallenge.status" type resultAkaChallenge.status, "responseCode" int threegppAuthAkaChallenge.responseCode)
                // The parsed challenge is attached so the caller can pass its akaChallenge string
                // to the SIM.
                return AuthenticationStatus(
                    true,
                    "akaIMSI",
                    ErrorCode.from(akaIMSI, resultAkaChallenge.code, threegppAuthAkaChallenge.responseCode)
                ).apply{this.threegppAuthAkaChallenge=threegppAuthAkaChallenge}
            }
            ApiResult.Status.ERROR -> {
                return AuthenticationStatus(false, "Auth Failed", ErrorCode.from(akaIMSI, resultAkaChallenge.code, 0)).apply{
                    shouldFallToIpAuth = true
                }
            }
            ApiResult.Status.NoNetworkConnection -> return requestFailedResponse("CheckInternet", ErrorCode.NoInternetConnection)
        }
    }

    /**
     * Builds the request that carries the computed challenge response. The post-increment gives
     * this request the current message id and advances the shared counter, so message ids follow
     * the order in which requests are built.
     */
    private fun threegppAuthAkaChallengeResponse(akaChallengeRsp: String, imsiEap: String):ThreegppAuthAkaChallengeResponse{
        val threegppAuthAkaChallengeResponse = ThreegppAuthAkaChallengeResponse(
            0,
            "3gppAuthentication",
            akaChallengeRsp,
            0,
            messageCounter++,
            imsiEap,
            _deviceIdBase64
        )
        Timber.tag("FullAkaAuthManager").d("$authType Step:$step Request:threegppAuthAkaChallengeResponse",
            "os-type" int threegppAuthAkaChallengeResponse.osType,
            "device-type" int threegppAuthAkaChallengeResponse.deviceType,
            hashString("device-id", threegppAuthAkaChallengeResponse.deviceId, false),
            "imsi-eap" hashString threegppAuthAkaChallengeResponse.imsiEap,
            "method" string threegppAuthAkaChallengeResponse.method,
            "message-id" int threegppAuthAkaChallengeResponse.messageId
        )

        return threegppAuthAkaChallengeResponse
    }

    /**
     * Builds the first request of the flow; like the challenge-response builder, it takes the next
     * message id from the shared counter.
     */
    private fun threegppAuthAkaImsi(imsieap:String): ThreegppAuthAkaImsi {
        val threegppAuthIMSI = ThreegppAuthAkaImsi(
            0, "3gppAuthentication", 0,
            messageCounter++, imsieap,
            _deviceIdBase64
        )
        Timber.tag("FullAkaAuthManager").d("$authType Step:$step Request:threegppAuthIMSI",
            "os-type" int threegppAuthIMSI.osType,
            "device-type" int threegppAuthIMSI.deviceType,
            "device-id" hashString threegppAuthIMSI.deviceId,
            "imsi-eap" hashString threegppAuthIMSI.imsiEap,
            "method" string threegppAuthIMSI.method,
            "message-id" int threegppAuthIMSI.messageId
        )
        return threegppAuthIMSI
    }

    /**
     * Sorts the SES reply by content rather than position: objects with aka-token become the
     * token, objects with msisdn become the MSISDN response. If several match, the last one wins.
     * If none match, including an empty array, default-constructed objects are returned.
     */
    fun parseSESResponse(data: JsonArray): SESApiResponse {
        var threegppAuthToken = ThreegppAuthToken()
        var msisdnResponse = MSISDNResponse()

        data.forEach {
            if (it.asJsonObject.has("aka-token")) {
                threegppAuthToken = JsonUtil.getFromJsonObject(it.asJsonObject, ThreegppAuthToken::class.java)
            } else if (it.asJsonObject.has("msisdn")) {
                msisdnResponse = JsonUtil.getFromJsonObject(it.asJsonObject, MSISDNResponse::class.java)
            }
        }
        return SESApiResponse(threegppAuthToken, msisdnResponse)
    }

    /**
     * Main flow: try fast AKA when a token is stored, otherwise send the IMSI step. On a 1003
     * reason, it runs the SIM challenge, computes the response, fetches the MSISDN, then
     * provisions the service and its instance with the new token. Other reasons go to the
     * inherited default handling.
     */
    suspend fun  performFullAkaAuthentication( imsieap: String, deviceIdBase64: String): AuthenticationStatus {
        Timber.tag("FullAkaAuthManager").d("Perform FullAkaAuthentication")
        metricOperations.incrementMetricCounter("activation.fullAka.started")

        authType = "FullAkaAuthentication"

        _deviceIdBase64 = deviceIdBase64
        _imsieap = imsieap

        // Fast AKA runs only when an earlier full run left a token with an akaToken; otherwise
        // fastAkaStatus stays null.
        val fastAkaStatus = threegppAuthToken?.akaToken?.let {
            performFastAkaAuthentication(_imsieap, _deviceIdBase64, it)
        }
        //Return the fastAka result unless it failed and asks to fall back to fullAka,
        //in which case its status is used in place of the IMSI step
        if (fastAkaStatus != null && (fastAkaStatus.isSuccess || !fastAkaStatus.shouldFallToFullAka)) {
            return fastAkaStatus;
        }

        // A non-null fastAkaStatus here has failed and asked for full AKA, and it takes the place
        // of the IMSI step. Its errorCode then decides the branch below, and the IMSI request is
        // not sent.
        val authenticationStatus: AuthenticationStatus = fastAkaStatus ?: step1AkaIMSI()

        if (authenticationStatus.errorCode.reasonCode == "1003") {

            /**Step3 - Build ICC Authentication Request **/
            val akaChallengeRsp = authenticationStatus.threegppAuthAkaChallenge?.let {
                getakaChallengeRsp(it.akaChallenge)
            }
            // Covers a missing challenge object as well as an empty or null SIM reply; the status
            // keeps the earlier errorCode.
            if (akaChallengeRsp.isNullOrEmpty())
                return AuthenticationStatus(false,"akaChallengeRspFailed",authenticationStatus.errorCode).apply{
                    shouldFallToIpAuth = true
                }

            // Only IndexOutOfBoundsException is caught; other exceptions from parsing or the key
            // derivations propagate to the caller.
            val akaChallengeRspNew = try {
                performCalculations(akaChallengeRsp)
                // exception - either one of AkaChallengeRsp Parsing or calculation throws exception fall to IpAuth
            } catch (e:IndexOutOfBoundsException) {
                return AuthenticationStatus(false,"akaChallengeRspFailed",authenticationStatus.errorCode).apply{
                    shouldFallToIpAuth = true
                }
            }

            /**Step4 - Build Response Request  now **/
            val threegppAuthAkaChallengeResponse = threegppAuthAkaChallengeResponse(akaChallengeRspNew,_imsieap)

            /**Step5 - Send Response Request now **/
            val msisdnStatus = getMsisdnFullAka(threegppAuthAkaChallengeResponse)

            if (msisdnStatus.isSuccess) {
                // Relies on getMsisdnFullAka having set threegppAuthToken from the same reply that
                // gave a success.
                val provisionStatus = manageServiceProvisionAka(msisdnStatus.msisdnResponse!!, threegppAuthToken!!.akaToken)
                if (!provisionStatus.isSuccess) {
                    if (provisionStatus.shouldFallToFullAka) {
                        // Restarts the whole flow with the same inputs. The token from this run is
                        // not cleared, so the restart first tries fast AKA with it.
                        return performFullAkaAuthentication(imsieap, deviceIdBase64)
                    }
                    return provisionStatus
                }
                // Provisioning can succeed without a service-instance message; that case is
                // reported as a failure carrying the provisioning error code.
                if (provisionStatus.serviceInstanceMessage == null) {
                    return AuthenticationStatus(false, "serviceInstanceMessage null", provisionStatus.errorCode)
                }
                val serviceInstanceMessage: ServiceInstanceMessage = provisionStatus.serviceInstanceMessage!!
                val serviceInstanceStatus = manageServiceInstanceAka(serviceInstanceMessage, threegppAuthToken!!.akaToken)
                // The completion metric is counted only when the last step succeeds, which pairs
                // it with the started counter above.
                if (serviceInstanceStatus.isSuccess) {
                    metricOperations.incrementMetricCounter("activation.fullAka.completed")
                }
                return serviceInstanceStatus
            }
            else {
                // Checks the earlier status, not msisdnStatus. Clearing the token makes the
                // restart skip fast AKA and begin again with the IMSI request.
                if (authenticationStatus.shouldFallToFullAka) {
                    threegppAuthToken = null
                    return performFullAkaAuthentication(imsieap, deviceIdBase64)
                }
                return msisdnStatus
            }

        } else {
            // A reason code that is not numeric is passed on as 0.
            return processDefaultResponses(
                authenticationStatus.errorCode.reasonCode.toIntOrNull() ?: 0,
                "threegppAuthAkaChallenge",
                authenticationStatus.errorCode)
        }
    }

    /**
     * Variant that returns the MSISDN as an ApiResult instead of running provisioning. The
     * callback is only stored in the shared _isSuccess field here. A challenge already obtained by
     * fast AKA can be passed in to skip the IMSI request.
     */
    suspend fun getMsisdnFullAka(imsieap: String, deviceIdBase64: String, akaChallengeByFastAka: ThreegppAuthAkaChallenge?,
                                 isSuccess: suspend (Boolean, Int, String) -> Unit ): ApiResult<MSISDNResponse>{
        _deviceIdBase64 = deviceIdBase64
        _imsieap = imsieap
        _isSuccess = isSuccess
        authType = "FullAkaAuthentication"

        // If the IMSI step also yields no challenge, because of an error, no network or empty
        // data, the reason is lost and a generic error is returned.
        val threegppAuthAkaChallenge = akaChallengeByFastAka ?: step1AkaIMSI().threegppAuthAkaChallenge
                              ?: return ApiResult.error("threegppAuthAkaChallenge is null")

        // Only a challenge proceeds; any other responseCode is logged and returned as an error
        // below.
        if(threegppAuthAkaChallenge.isAkaChallenge()) {

            /**Step3 - Build ICC Authentication Request **/
            val akaChallengeRsp = getakaChallengeRsp(threegppAuthAkaChallenge.akaChallenge)
            if (akaChallengeRsp.isNullOrEmpty())
                return ApiResult.error("Aka Challenge rsp failed")

            val akaChallengeRspNew = try {
                performCalculations(akaChallengeRsp)
                // exception - either one of AkaChallengeRsp Parsing or calculation throws exception
            } catch (e:IndexOutOfBoundsException) {
                return ApiResult.error("Aka Challenge calc failed")
            }

            /**Step4 - Build Response Request  now **/
            val threegppAuthAkaChallengeResponse = threegppAuthAkaChallengeResponse(akaChallengeRspNew, _imsieap)

            /**Step5 - Send Response Request now **/
            val resultMsisdnRsp = repository.apiGenericDevices(threegppAuthAkaChallengeResponse, getMSISDNMessageObject())

            return when (resultMsisdnRsp.status) {
                ApiResult.Status.SUCCESS -> {

                    // Stores data[0] as the token and also reparses all elements by key, so the
                    // returned MSISDN comes from parseSESResponse regardless of element order.
                    resultMsisdnRsp.data?.let {
                        threegppAuthToken = JsonUtil.getFromJsonObject(it[0].asJsonObject, ThreegppAuthToken::class.java)
                        var sesApiResponse = parseSESResponse(it)
                        //Carry the aka challenge response code over to the MSISDN response
                        if(sesApiResponse.threegppAuthToken.isAkaChallenge()) {
                            sesApiResponse.msisdnResponse.responseCode = sesApiResponse.threegppAuthToken.responseCode
                        }
                        ApiResult.success(sesApiResponse.msisdnResponse)
                    } ?: ApiResult.success(null)
                }
                ApiResult.Status.ERROR -> {
                    Timber.tag("GetMsisdnFromServer").e("FullAka Network Call Failure", "error" string resultMsisdnRsp.message)
                    // Keeps the HTTP code from the failed call and turns a null message into an
                    // empty one.
                    ApiResult.error(resultMsisdnRsp.message ?: "",null,resultMsisdnRsp.code)
                }
                ApiResult.Status.NoNetworkConnection -> {
                    Timber.tag("GetMsisdnFromServer").e("FullAka Network Call No Network Connection", "error" string resultMsisdnRsp.message)
                    ApiResult.noNetworkConnection(resultMsisdnRsp.message ?: "")
                }
            }
        }
        else {
            Timber.tag("GetMsisdnFromServer").e("FullAka Authentication ->  received invalid response code other than aka challenge(1003)",
                "Aka Challenge Response code" int threegppAuthAkaChallenge.responseCode
            )
            return ApiResult.error("Aka Challenge Response code:${threegppAuthAkaChallenge.responseCode}")
        }
    }

}
