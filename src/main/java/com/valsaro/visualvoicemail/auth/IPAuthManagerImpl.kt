/*
 * Runs IP authentication over the cellular network as a chain of up to three requests: look up the
 * MSISDN, request service provisioning, then request the service instance token.
 * performIPAuthentication binds the mobile network, hands it to the repository, and releases it
 * once the chain returns or throws. Each step calls the next only when the server's application
 * response code is 1000. Every request pairs a 3gppAuthentication header, built from the shared
 * device id, step and message counter, with a step-specific payload. Each reply is read as an
 * array whose element 0 carries the response code and element 1 the payload.
 */
package com.valsaro.visualvoicemail.auth

import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.AppTokenMessage
import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.api.model.ServiceInstanceMessage
import com.valsaro.visualvoicemail.api.model.ServiceInstanceToken
import com.valsaro.visualvoicemail.api.model.ThreegppAuthIP
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.JsonUtil
import com.valsaro.visualvoicemail.utils.Utility

/**
 * Holds no per-call state of its own; device id, step, message counter, fingerprint and auth type
 * are shared fields that the methods below write and then read in sequence.
 */
class IPAuthManagerImpl constructor(
    private val metricOperations: MetricOperations,
    private val preferences: Prefs,
    private val mUtility: Utility,
    private val repository: DataRepository,
    private val connectivity: CellularConnectivity,
    private val authUtil: AuthUtil
) : AuthManager(), IPAuthManager {

    /**
     * Skips the MSISDN request when the caller already holds a response. Either way, the SIM
     * serial number, MSISDN and service fingerprint are recorded before provisioning starts. If
     * the lookup succeeds but carries no payload, its status is returned unchanged and
     * provisioning never runs.
     */
    private suspend fun doIPAuthentication(attachedMSISDNResponse: MSISDNResponse?): AuthenticationStatus {
        if (attachedMSISDNResponse == null) {
            val status = getMsisdnIp(_deviceIdBase64)
            if (status.isSuccess) {
                val msisdnResponse = status.msisdnResponse
                if (msisdnResponse != null) {
                    authUtil.setCurrentSimSerialNumber()
                    authUtil.setCurrentSimMSISDN(msisdnResponse.msisdn)
                    serviceFingerprint = msisdnResponse.serviceFingerprint
                    return manageServiceProvisionIP()
                }
            }
            return status
        } else {
            authUtil.setCurrentSimSerialNumber()
            authUtil.setCurrentSimMSISDN(attachedMSISDNResponse.msisdn)
            serviceFingerprint = attachedMSISDNResponse.serviceFingerprint
            return manageServiceProvisionIP()
        }
    }

    private suspend fun manageServiceInstanceIP(serviceInstanceMessage: ServiceInstanceMessage): AuthenticationStatus {
        // Set before threegppAuthIP() because that builder logs the current step.
        step = 3
        val threegppAuthIP = threegppAuthIP()
        Timber.tag("IPAuthManager").d("ServiceInstance Message response", Jargs.type("response", serviceInstanceMessage))
        val serviceInstance = manageServiceServiceInstance(serviceInstanceMessage)
        // The repository sends header and payload together over the cellular network that
        // performIPAuthentication set on it.
        val result = repository.apiGenericDevices(threegppAuthIP, serviceInstance)
        when (result.status) {
            ApiResult.Status.SUCCESS -> {
                val data = result.data
                if (data == null) {
                    return AuthenticationStatus(false, "data null from response", ErrorCode.from("VMS4", result.code, 0))
                }
                // Element 0 holds the application response code and element 1 the token payload;
                // both are parsed before the code is checked.
                val appTokenObj = data.get(0)
                val appMessage = JsonUtil.getFromJsonObject(appTokenObj.asJsonObject, AppTokenMessage::class.java)

                val serviceInstanceTokenObj = data.get(1)
                val serviceInstanceToken = JsonUtil.getFromJsonObject(serviceInstanceTokenObj.asJsonObject, ServiceInstanceToken::class.java)

                if (appMessage.responseCode == 1000) {
                    // The !! and the save and timer calls share one try. A missing
                    // serviceInstanceToken, or any NullPointerException those calls raise, becomes
                    // a failed status with the same codes instead of an exception.
                    try {
                        val sitToken = serviceInstanceToken.instanceToken.serviceInstanceToken!!
                        saveSitToken(sitToken, preferences, mUtility)
                        startServiceInstanceTokenTimer(serviceInstanceToken.instanceToken, preferences)
                        metricOperations.incrementMetricCounter("activation.ip.completed")
                        return AuthenticationStatus(true, "IPAuthentication succeeded.",
                            ErrorCode.from("VMS4", result.code, appMessage.responseCode))
                    } catch (e: NullPointerException) {
                        return AuthenticationStatus(false, "IPAuthentication Failed.",
                            ErrorCode.from("VMS4", result.code, appMessage.responseCode))
                    }
                } else {
                    return AuthenticationStatus(false, "serviceInstanceToken",
                        ErrorCode.from("VMS4", result.code, appMessage.responseCode))
                }
            }
            ApiResult.Status.ERROR -> {
                // Only this step's server error increments the error metric; the error branches of
                // steps 1 and 2 return without it.
                metricOperations.incrementMetricCounter("activation.ipError")
                return AuthenticationStatus(false, "ServerError:" + result.message,
                    ErrorCode.from("VMS4", result.code, 0))
            }
            // Loss of connectivity maps to the generic no-internet code rather than a
            // step-specific one.
            ApiResult.Status.NoNetworkConnection -> {
                return AuthenticationStatus(false, "CheckInternet", ErrorCode.NoInternetConnection)
            }
        }
    }

    private suspend fun manageServiceProvisionIP(): AuthenticationStatus {
        step = 2
        val threegppAuthIP = threegppAuthIP()
        val serviceProvision = manageServiceProvision()
        val result = repository.apiGenericDevices(threegppAuthIP, serviceProvision)
        when (result.status) {
            ApiResult.Status.SUCCESS -> {
                val data = result.data
                if (data == null) {
                    return AuthenticationStatus(false, "data null from response", ErrorCode.from("VMS3", result.code, 0))
                }
                val appTokenObj = data.get(0)
                val appMessage = JsonUtil.getFromJsonObject(appTokenObj.asJsonObject, AppTokenMessage::class.java)

                // 1000 is the only response code treated as success. Any other value ends the
                // chain, with that code placed in the ErrorCode.
                if (appMessage.responseCode == 1000) {
                    val serviceInstanceMessageObj = data.get(1)
                    val serviceInstanceMessage = JsonUtil.getFromJsonObject(serviceInstanceMessageObj.asJsonObject, ServiceInstanceMessage::class.java)
                    // A successful reply that lacks a service instance stops here, so step 3 is
                    // never sent without one.
                    if (serviceInstanceMessage.serviceInstance == null) {
                        return AuthenticationStatus(false, "data null from response", ErrorCode.from("VMS3", result.code, appMessage.responseCode))
                    }
                    return manageServiceInstanceIP(serviceInstanceMessage)
                } else {
                    return AuthenticationStatus(false, "serviceInstanceMessage",
                        ErrorCode.from("VMS3", result.code, appMessage.responseCode))
                }
            }
            ApiResult.Status.ERROR -> {
                return AuthenticationStatus(false, "ServerError",
                    ErrorCode.from("VMS3", result.code, 0))
            }
            ApiResult.Status.NoNetworkConnection -> {
                return AuthenticationStatus(false, "CheckInternet", ErrorCode.NoInternetConnection)
            }
        }
    }

    private fun threegppAuthIP(): ThreegppAuthIP {
        // messageCounter is post-incremented, so each header takes the current value and advances
        // it. For example, with the counter at 5, this header carries message-id 5 and the next
        // one carries 6.
        val requestObject = ThreegppAuthIP(0, "3gppAuthentication", 0, messageCounter++, _deviceIdBase64)
        // The device id goes through hashString, so the log does not show the raw value.
        Timber.tag("IPAuthManager").d("IPAuthentication Step:${step} " +
                "Request:threegppAuthIP",
            Jargs.int("os-type", requestObject.osType),
            Jargs.int("device-type", requestObject.deviceType),
            Jargs.hashString("device-id", requestObject.deviceId, true),
            Jargs.string("method", requestObject.method),
            Jargs.int("message-id", requestObject.messageId))
        return requestObject
    }

    override suspend fun getMsisdnIp(deviceIdBase64: String): AuthenticationStatus {
        // Stored before the header is built, so the header carries this id; the later steps reuse
        // it from the shared field.
        _deviceIdBase64 = deviceIdBase64
        step = 1
        val threegppAuth = threegppAuthIP()
        val msisdnMessageObject = getMSISDNMessageObject()

        val result = repository.apiGenericDevices(threegppAuth, msisdnMessageObject)
        when (result.status) {
            ApiResult.Status.SUCCESS -> {
                // Missing data on a SUCCESS status is reported as a server error with response
                // code 0.
                val data = result.data ?: return AuthenticationStatus(false, "ServerError:" + result.message,
                    ErrorCode.from("VMS2", result.code, 0))
                val appTokenObj = data.get(0)
                val appMessage = JsonUtil.getFromJsonObject(appTokenObj.asJsonObject, AppTokenMessage::class.java)
                return if (appMessage.responseCode == 1000) {
                    val msisdnMessageObj = data.get(1)
                    val response = JsonUtil.getFromJsonObject(msisdnMessageObj.asJsonObject, MSISDNResponse::class.java)
                    val status = AuthenticationStatus(true, "IP auth getMSISDN success",
                        ErrorCode.from("VMS2", result.code,
                            appMessage.responseCode))
                    // The parsed MSISDN response rides on the status object so that
                    // doIPAuthentication can read the MSISDN and fingerprint from it.
                    status.msisdnResponse = response
                    status
                } else {
                    AuthenticationStatus(false, "IP auth getMSISDN Failed",
                        ErrorCode.from("VMS2", result.code, appMessage.responseCode))
                }
            }
            ApiResult.Status.ERROR -> {
                return AuthenticationStatus(false, "ServerError:" + result.message,
                    ErrorCode.from("VMS2", result.code, 0))
            }
            ApiResult.Status.NoNetworkConnection -> {
                return AuthenticationStatus(false, "CheckInternet", ErrorCode.NoInternetConnection)
            }
        }
    }

    override suspend fun performIPAuthentication(
        deviceIdBase64: String,
        attachedMSISDNResponse: MSISDNResponse?
    ): AuthenticationStatus {
        Timber.tag("IPAuthManager").d("Perform IPAuthentication")
        metricOperations.incrementMetricCounter("activation.ip.started")

        // IP Auth specific
        authType = "IPAuthentication"
        _deviceIdBase64 = deviceIdBase64

        // Acquire the cellular network to run IP authentication over it
        val acquired = connectivity.acquireMobileNetwork()
        if (!acquired) {
            // Checks run in order: airplane mode, then Wi-Fi, then no mobile data. For example,
            // airplane mode on with Wi-Fi connected yields AirplaneMode, not TurnOffWifi.
            return if (connectivity.isAirplaneModeOn()) {
                AuthenticationStatus(false, "acquireMobileNetwork", ErrorCode.AirplaneMode)
            } else {
                if (connectivity.isWifiConnected()) {
                    AuthenticationStatus(false, "acquireMobileNetwork", ErrorCode.TurnOffWifi)
                } else {
                    AuthenticationStatus(false, "acquireMobileNetwork", ErrorCode.NoMobileDataNetwork)
                }
            }
        }

        // The IP authentication type is recorded only after a mobile network has been acquired.
        preferences.setAuthenticationType(AuthenticationType.AUTH_IP)
        val currentNetwork = connectivity.getMobileNetwork()
        Timber.tag("IPAuthManager").d("current cellular network", Jargs.string("network:", currentNetwork.toString()))
        // Every later apiGenericDevices call in this flow goes over this network.
        repository.setCellularNetwork(currentNetwork)

        // The finally block releases the network binding whether authentication returns a failure,
        // succeeds or throws.
        try {
            return doIPAuthentication(attachedMSISDNResponse)
        } finally {
            // Release the network binding
            connectivity.releaseMobileNetwork()
        }
    }

    override suspend fun getMsisdnIp(
        deviceIdBase64: String,
        isSuccess: suspend (Boolean, Int, String) -> Unit
    ): AuthenticationStatus {
        // Stores the callback in shared state, then runs the same lookup as the single-argument
        // overload, which also sets the device id and step.
        _isSuccess = isSuccess
        Timber.tag("GetMsisdnFromServer").d("Initiating get msisdn using Ip Authentication",
            Jargs.hashString("deviceid-hashed", deviceIdBase64, true))
        return getMsisdnIp(deviceIdBase64)
    }
}
