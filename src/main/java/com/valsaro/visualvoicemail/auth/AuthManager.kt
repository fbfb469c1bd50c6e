/*
 * Builds the numbered request messages for a voicemail service authentication flow and stores the
 * service instance token that comes back. The three builders are a getMSISDN request and two
 * manageService requests, which differ in operation value and in whether a service instance is
 * attached. Each builder takes the next value of messageCounter, so message IDs rise by one per
 * message built, whichever builder is called. Callers must set deviceId, fingerprint, step and
 * authType beforehand, because every builder reads them at build time. The token helpers write a
 * Base64-encoded token and an epoch expiry into Prefs.
 */
package com.valsaro.visualvoicemail.auth

import com.valsaro.visualvoicemail.api.model.InstanceToken
import com.valsaro.visualvoicemail.api.model.MSISDNMessageObject
import com.valsaro.visualvoicemail.api.model.ManageServiceProvision
import com.valsaro.visualvoicemail.api.model.ManageServiceServiceInstance
import com.valsaro.visualvoicemail.api.model.ServiceInstance
import com.valsaro.visualvoicemail.api.model.ServiceInstanceMessage
import com.valsaro.visualvoicemail.api.model.ServiceItem
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.DateFormatUtil
import com.valsaro.visualvoicemail.utils.Utility

abstract class AuthManager{

    /**
     * step and authType are read here only to label the debug log lines.
     */
    var step: Int = 0
    var authType: String = ""
    /**
     * Post-increment in the builders means the first message gets ID 1 and the counter moves to 2.
     */
    var messageCounter: Int = 1
    var _deviceIdBase64: String = "" // id for this phone device
    var serviceFingerprint: String = ""
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var _isSuccess: suspend (Boolean, Int, String) -> Unit

    fun getMSISDNMessageObject(): MSISDNMessageObject {
        val objMSISDNMessage = MSISDNMessageObject(
            method = "getMSISDN",
            messageId = messageCounter++,
            deviceId = _deviceIdBase64
        )
        Timber.tag("AuthManager").d("$authType Step:$step", Jargs.type("MSISDNMessageObject", objMSISDNMessage))
        return objMSISDNMessage
    }

    fun manageServiceProvision(): ManageServiceProvision {
        val objManageService = ManageServiceProvision(
            method = "manageService",
            messageId = messageCounter++,
            serviceItem = ServiceItem("vvm", serviceFingerprint),
            operation = 0,
            deviceId = _deviceIdBase64
        )
        Timber.tag("AuthManager").d(
            "$authType Step:$step",
            Jargs.type("ManageServiceProvision", objManageService)
        )
        return objManageService
    }

    /**
     * The ID and msisdn are copied from the incoming message's serviceInstance into a new instance
     * tagged "vvm", so this request names the instance the server returned.
     */
    fun manageServiceServiceInstance(serviceInstanceMessage: ServiceInstanceMessage): ManageServiceServiceInstance {
        val objServiceInstance = ManageServiceServiceInstance(
            method = "manageService",
            messageId = messageCounter++,
            serviceItem = ServiceItem("vvm", serviceFingerprint),
            serviceInstance = ServiceInstance(
                "vvm", serviceInstanceMessage.serviceInstance.serviceInstanceId,
                serviceInstanceMessage.serviceInstance.msisdn
            ),
            operation = 5,
            deviceId = _deviceIdBase64
        )
        Timber.tag("AuthManager").d(
            "$authType Step:$step",
            Jargs.type("ManageServiceServiceInstance", objServiceInstance)
        )
        return objServiceInstance
    }

    /**
     * The raw token is logged only as a hash, and the stored value is the Base64 form, so readers
     * of the SIT token preference get encoded text.
     */
    suspend fun saveSitToken(serviceInstanceToken: String, preferences: Prefs, mUtility: Utility) {
        Timber.tag("AuthManager").d("sit-token from Authentication:",Jargs.hashString("serviceInstanceToken", serviceInstanceToken))
        val sitTokenBase64Encoded= mUtility.getBase64String(serviceInstanceToken)
        Timber.tag("AuthManager").d("sit-token", Jargs.hashString("sitTokenBase64Encoded", sitTokenBase64Encoded, true))
        preferences.setSitToken(sitTokenBase64Encoded)
    }

    /**
     * Only the expiry, converted from the timestamp to epoch, is stored here; the token itself is
     * stored by saveSitToken.
     */
    suspend fun startServiceInstanceTokenTimer(instanceToken: InstanceToken, preferences: Prefs) {
        Timber.tag("AuthManager").d("ServiceInstanceToken", Jargs.type("sit-token", instanceToken))

        preferences.setSitExpiryTime(DateFormatUtil.getEpochFromTimestamp(instanceToken.expirationTime))
    }
}
