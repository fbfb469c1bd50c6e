/*
 * Runs fast AKA activation as three network steps, MSISDN lookup, service provision and service
 * instance, each sent through repository.apiGenericDevices with a 3GPP auth header built by
 * threegppAuth. Every reply is a JSON array whose element 0 holds an app token message; code 1000
 * means the step succeeded and its payload sits in element 1. Other codes go through
 * processDefaultResponses, which sets fall-back flags for full AKA or IP authentication.
 * performFastAkaAuthentication chains the steps, handing msisdnResponse and serviceInstanceMessage
 * forward and stopping at the first failure. The steps share _imsieap, _deviceIdBase64, authType,
 * step, messageCounter and akaChallenge, so the MSISDN step must run before the other two.
 */
package com.valsaro.visualvoicemail.auth

import com.google.gson.JsonArray
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.AppTokenMessage
import com.valsaro.visualvoicemail.api.model.InstanceToken
import com.valsaro.visualvoicemail.api.model.MSISDNMessageObject
import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.api.model.ManageServiceProvision
import com.valsaro.visualvoicemail.api.model.ManageServiceServiceInstance
import com.valsaro.visualvoicemail.api.model.ServiceInstanceMessage
import com.valsaro.visualvoicemail.api.model.ServiceInstanceToken
import com.valsaro.visualvoicemail.api.model.ThreegppAuth
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaChallenge
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.JsonUtil
import com.valsaro.visualvoicemail.utils.Utility
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Network calls go through repository and counters through metricOperations; mUtility is used only
 * when saving the service instance token, while authUtil and preferences come from Koin injection.
 */
open class FastAkaManager(private val metricOperations: MetricOperations, private val mUtility: Utility, private val repository: DataRepository) : AuthManager(), KoinComponent {

    /**
     * Written only when the MSISDN step gets a code other than 1000, and kept until such a reply
     * overwrites it, so a 1003 at a later step hands back the challenge from that earlier reply.
     */
    var akaChallenge: ThreegppAuthAkaChallenge? = null

    val authUtil: AuthUtil by inject()
    private val preferences: Prefs by inject()
    /**
     * Assigned in the provision and service instance steps just before it is sent.
     */
    private lateinit var threegppAuth: ThreegppAuth
    /**
     * Set by the MSISDN step and by performFastAkaAuthentication; the provision and service
     * instance steps read it, so calling them first sends the initial value.
     */
    var _imsieap = ""

    /**
     * Fast AKA msisdn call.
     *
     * @param imsieap - imsi-eap of vvm phone
     * @return status of the msisdn step.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getMsisdnFastAka(imsieap: String, deviceIdBase64: String, akaToken: String): AuthenticationStatus {
        // Sets the shared state here too, so this step also works when called on its own.
        _deviceIdBase64 = deviceIdBase64
        _imsieap = imsieap
        authType = "FastAkaAuthentication"
        step = 2
        Timber.tag("FastAkaAuthManager").d("$authType Step:$step Request:GetMSISDN")
        // Building the header advances messageCounter, so each step's request carries a new
        // message id.
        val request3gpp: ThreegppAuth = this.threegppAuth(akaToken, _imsieap)
        val msisdnMessageObject: MSISDNMessageObject = getMSISDNMessageObject()
        val apiResult = repository.apiGenericDevices(request3gpp, msisdnMessageObject)
        return when (apiResult.status) {
            ApiResult.Status.SUCCESS -> {
                val msisdnResponseBody = apiResult.data
                if (msisdnResponseBody != null) {
                    // Element 0 holds the app token message as a JSON string. Element 1 is read
                    // only when the code is 1000.
                    val list: JsonArray = msisdnResponseBody
                    // Only element 0 is parsed here; element 1 may be absent when the code is not
                    // 1000.
                    val appTokenMessage: AppTokenMessage = JsonUtil.getJsonObject(list[0].asString, AppTokenMessage::class.java)
                    Timber.tag("FastAkaAuthManager").d("appTokenMessage", Jargs.int("responseCode", appTokenMessage.responseCode))
                    if (appTokenMessage.responseCode == 1000) {
                        // The success status carries msisdnResponse, which
                        // performFastAkaAuthentication needs for the provision step.
                        val msisdnResponse: MSISDNResponse = JsonUtil.getJsonObject(list[1].asString, MSISDNResponse::class.java)
                        val fastAkaSuccess = AuthenticationStatus(isSuccess = true, message = "getMSISDNFastAka", errorCode = ErrorCode.from("VMS2", apiResult.code, appTokenMessage.responseCode))
                        fastAkaSuccess.msisdnResponse = msisdnResponse
                        fastAkaSuccess
                    } else {
                        // The same element 0 string is read again as a challenge, so the challenge
                        // fields come from the very JSON object that held the response code.
                        akaChallenge = JsonUtil.getJsonObject(list[0].asString, ThreegppAuthAkaChallenge::class.java)
                        Timber.tag("FastAkaAuthManager").d("akaChallenge in get msisdn:", Jargs.type("->", akaChallenge))
                        // For example, 1003 yields shouldFallToFullAka with this challenge
                        // attached, 1006 yields shouldFallToIpAuth, and any other code is a plain
                        // failure.
                        processDefaultResponses(appTokenMessage.responseCode, "getMSISDNFastAka", ErrorCode.from("VMS2", apiResult.code, appTokenMessage.responseCode))
                    }
                } else {
                    // A success with no body is treated as a server error with sub-code 0.
                    requestFailedResponse("ServerError:${apiResult.message}", ErrorCode.from("VMS2", apiResult.code, 0))
                }
            }
            ApiResult.Status.ERROR -> {
                requestFailedResponse("ServerError:${apiResult.message}", ErrorCode.from("VMS2", apiResult.code, 0))
            }
            ApiResult.Status.NoNetworkConnection -> {
                requestFailedResponse("CheckInternet", ErrorCode.NoInternetConnection)
            }
        }
    }


    /**
     * ServiceInstance step.
     *
     * @param serviceInstanceMessage - message returned by the provision step.
     * @return status of the service instance step.
     */
    suspend fun manageServiceInstanceAka(serviceInstanceMessage: ServiceInstanceMessage, akaToken: String): AuthenticationStatus {
        step = 4
        Timber.tag("FastAkaAuthManager").d("$authType Step:$step Request:manageServiceServiceInstance")
        // The request body is built from the provision step's reply, so this step depends on that
        // step having succeeded.
        val manageServiceServiceInstance: ManageServiceServiceInstance = manageServiceServiceInstance(serviceInstanceMessage)
        val request3gpp: ThreegppAuth = this.threegppAuth(akaToken, _imsieap)
        threegppAuth = request3gpp
        val appTokenMessageResult = repository.apiGenericDevices(threegppAuth, manageServiceServiceInstance)
        Timber.tag("FastAkaAuthManager").d("appTokenMessageResult", Jargs.type("status", appTokenMessageResult.status))
        return when (appTokenMessageResult.status) {
            ApiResult.Status.SUCCESS -> {
                val msisdnResponseBody = appTokenMessageResult.data
                if (msisdnResponseBody != null) {
                    val list = msisdnResponseBody
                    val appTokenMessage: AppTokenMessage = JsonUtil.getJsonObject(list[0].asString, AppTokenMessage::class.java)
                    Timber.tag("FastAkaAuthManager").d("appTokenMessage1", Jargs.int("responseCode", appTokenMessage.responseCode))
                    if (appTokenMessage.responseCode == 1000) {
                        // Element 1 is read only when the code is 1000.
                        val serviceInstanceToken: ServiceInstanceToken = JsonUtil.getJsonObject(list[1].asString, ServiceInstanceToken::class.java)
                        // The token is saved first, then the timer starts from the same instance
                        // token object.
                        val sit: String = serviceInstanceToken.instanceToken.serviceInstanceToken
                        saveSitToken(sit, preferences, mUtility)
                        val instanceToken: InstanceToken = serviceInstanceToken.instanceToken
                        startServiceInstanceTokenTimer(instanceToken, preferences)
                        AuthenticationStatus(isSuccess = true, message = "$authType has succeeded.", errorCode = ErrorCode.from("VMS4", appTokenMessageResult.code, appTokenMessage.responseCode))
                    } else processDefaultResponses(appTokenMessage.responseCode, "serviceInstanceToken", ErrorCode.from("VMS4", appTokenMessageResult.code, appTokenMessage.responseCode))
                } else AuthenticationStatus(isSuccess = false, message = "serviceInstanceToken", errorCode = ErrorCode.from("VMS4", appTokenMessageResult.code, 0))
            }
            ApiResult.Status.ERROR -> {
                // Unlike the MSISDN step, a transport error here asks the caller to fall back to
                // IP authentication and does not count an akaErrors metric.
                AuthenticationStatus(isSuccess = false, message = "fallToIp", errorCode = ErrorCode.from("VMS4", appTokenMessageResult.code, 0)).also {
                    it.shouldFallToIpAuth = true
                }
            }
            ApiResult.Status.NoNetworkConnection -> requestFailedResponse("CheckInternet", ErrorCode.NoInternetConnection)
        }
    }


    /**
     * Fast AKA provision.
     *
     * @param msisdnResponse 2 step response which is needed for provision step.
     * @return status of the provision step.
     */
    suspend fun manageServiceProvisionAka(msisdnResponse: MSISDNResponse, akaToken: String): AuthenticationStatus {
        step = 3
        Timber.tag("FastAkaAuthManager").d("$authType Step:$step Request:manageServiceProvision")
        // The SIM serial number, MSISDN and AKA token are recorded before the request, so they
        // stay set even if provision fails.
        authUtil.setCurrentSimSerialNumber()
        val msisdn = msisdnResponse.msisdn
        authUtil.setCurrentSimMSISDN(msisdn)

        val serviceFingerprint = msisdnResponse.serviceFingerprint
        this.serviceFingerprint = serviceFingerprint

        val manageServiceProvision: ManageServiceProvision = manageServiceProvision()

        authUtil.setAkaToken(akaToken)
        val request3gpp: ThreegppAuth = this.threegppAuth(akaToken, _imsieap)
        threegppAuth = request3gpp
        val appTokenResult = repository.apiGenericDevices(threegppAuth, manageServiceProvision)
        Timber.tag("FastAkaAuthManager").d("appTokenResult", Jargs.type("status", appTokenResult.status))
        return when (appTokenResult.status) {
            ApiResult.Status.SUCCESS -> {
                val jsonArrayResponseBody = appTokenResult.data
                if (jsonArrayResponseBody != null) {
                    val list: JsonArray = jsonArrayResponseBody
                    val appTokenMessage: AppTokenMessage = JsonUtil.getJsonObject(list[0].asString, AppTokenMessage::class.java)
                    Timber.tag("FastAkaAuthManager").d("appTokenMessage", Jargs.int("responseCode", appTokenMessage.responseCode))
                    if (appTokenMessage.responseCode == 1000) {
                        // A 1000 reply with only one element goes to processDefaultResponses,
                        // where 1000 hits the else branch: the step fails and akaErrors is
                        // incremented.
                        if (list.size() > 1) {
                            val serviceInstanceMessage = JsonUtil.getJsonObject(list[1].asString, ServiceInstanceMessage::class.java)
                            // A success without a service instance cannot feed the next step, so
                            // it is failed with the IP fall-back flag set.
                            if (serviceInstanceMessage.serviceInstance != null) {
                                AuthenticationStatus(isSuccess = true,
                                        message = "ServiceInstanceMessage", errorCode = ErrorCode.from("VMS3", appTokenResult.code, appTokenMessage.responseCode)).also { it.serviceInstanceMessage = serviceInstanceMessage }
                            } else AuthenticationStatus(isSuccess = false, message = "$authType failed at ServiceInstanceMessage.serviceInstance", errorCode = ErrorCode.from("VMS3", appTokenResult.code, appTokenMessage.responseCode))
                                    .also { it.shouldFallToIpAuth = true }
                        } else processDefaultResponses(appTokenMessage.responseCode, "ServiceInstanceMessage", ErrorCode.from("VMS3", appTokenResult.code, appTokenMessage.responseCode))
                    } else {
                        processDefaultResponses(appTokenMessage.responseCode, "ServiceInstanceMessage",
                            ErrorCode.from("VMS3", appTokenResult.code, appTokenMessage.responseCode))
                    }
                } else {
                    AuthenticationStatus(isSuccess = false, message = "Server error", errorCode = ErrorCode.from("VMS3", appTokenResult.code, 0))
                }
            }
            ApiResult.Status.ERROR -> {
                val errorCode = ErrorCode.from("VMS3", appTokenResult.code, 0)
                val status = AuthenticationStatus(false, "Auth Failed",  errorCode)
               // Any transport error at provision also asks for IP authentication.
               status.shouldFallToIpAuth = true
                status
            }
            ApiResult.Status.NoNetworkConnection -> requestFailedResponse("CheckInternet",
                ErrorCode.NoInternetConnection)
        }
    }


    /**
     * Fast AKA Authentication: MSISDN, provision and service instance steps.
     *
     * @return status of the last step that ran.
     */
    suspend fun performFastAkaAuthentication(imsieap: String, deviceIdBase64:String, akaToken: String): AuthenticationStatus {
        Timber.tag("FastAkaAuthManager").d("Perform FastAkaAuthentication")
        metricOperations.incrementMetricCounter("activation.fastAka.started")
        authType = "FastAkaAuthentication"
        _deviceIdBase64 = deviceIdBase64
        _imsieap = imsieap
        val msisdnStatus = getMsisdnFastAka(imsieap, deviceIdBase64,akaToken)
        // Stops unless the step succeeded and returned its payload; the returned status keeps any
        // fall-back flags, so the caller decides what runs next.
        if (!(msisdnStatus.isSuccess && msisdnStatus.msisdnResponse != null))
            return msisdnStatus
        val msisdnResponse = msisdnStatus.msisdnResponse!!

        val provisionStatus = manageServiceProvisionAka(msisdnResponse, akaToken)
        // The same rule applies to provision: without a service instance message the last step is
        // not tried.
        if (!(provisionStatus.isSuccess && provisionStatus.serviceInstanceMessage != null))
            return provisionStatus
        val serviceInstanceMessage = provisionStatus.serviceInstanceMessage!!

        val serviceInstanceStatus = manageServiceInstanceAka(serviceInstanceMessage, akaToken)
        // Completion is counted only when all three steps succeed.
        if (serviceInstanceStatus.isSuccess)
            metricOperations.incrementMetricCounter("activation.fastAka.completed")
        return serviceInstanceStatus
    }


    /**
     * Maps non-1000 codes shared by all steps: 1003 asks for full AKA and attaches akaChallenge,
     * which stays null unless an MSISDN reply set it; 1006 asks for IP authentication; anything
     * else is a counted failure.
     */
    fun processDefaultResponses(responseCode: Int, stepName: String, errorCode: ErrorCode): AuthenticationStatus {
        return when (responseCode) {
            1003 -> AuthenticationStatus(isSuccess = false, message = stepName, errorCode = errorCode).also {
                it.shouldFallToFullAka = true
                it.threegppAuthAkaChallenge = akaChallenge
            }
            1006 -> AuthenticationStatus(isSuccess = false, message = stepName, errorCode = errorCode).also {
                it.shouldFallToIpAuth = true
            }
            else -> requestFailedResponse(stepName, errorCode)
        }
    }

    /**
     * Each call increments akaErrors once; for example, with no network the message reads
     * "FastAkaAuthentication failed at CheckInternet.".
     */
    fun requestFailedResponse(stepName: String, errorCode: ErrorCode): AuthenticationStatus {
        metricOperations.incrementMetricCounter("activation.akaErrors")
        return AuthenticationStatus(isSuccess = false, message = "$authType failed at $stepName.", errorCode =errorCode )
    }


    /**
     * Lets callers read the challenge stored by the MSISDN step after this manager has returned.
     */
    fun getAkaChallengeByFastAka(): ThreegppAuthAkaChallenge? {
        return akaChallenge
    }

    /**
     * Builds the header with os-type and device-type fixed at 0 and method "3gppAuthentication",
     * taking the device id from _deviceIdBase64 rather than from a parameter.
     */
    fun threegppAuth(akaToken: String, imsiEap: String): ThreegppAuth {
        // uses the current message counter, then advances it for the next request
        val threeGppAuth: ThreegppAuth = ThreegppAuth(0,
                "3gppAuthentication",
                0,
                messageCounter++,
                akaToken,
                imsiEap,
                _deviceIdBase64
        )
        // The device id and imsi-eap are logged through hashString and not as plain text.
        Timber.tag("AuthManager").d("$authType Step:$step Request:threegppAuth", Jargs.int("os-type", threeGppAuth.osType),
                Jargs.int("device-type", threeGppAuth.deviceType),
                Jargs.hashString("device-id", threeGppAuth.deviceId, true),
                Jargs.hashString("imsi-eap", threeGppAuth.imsiEap),
                Jargs.string("method", threeGppAuth.method),
                Jargs.int("message-id", threeGppAuth.messageId))
        return threeGppAuth
    }

}
