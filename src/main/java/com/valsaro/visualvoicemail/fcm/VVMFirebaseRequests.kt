/*
 * Registers a Firebase push token with the voicemail backend for the current SIM and reports the
 * outcome as an AuthenticationStatus. doRegisterPushToken reads the stored msisdn, device id and
 * authentication type from Prefs and builds a ManagePushTokenRequest. It pairs that request with
 * an authentication body chosen by type and hands both to DataRepository.registerPushToken. The IP
 * path must first acquire the cellular network, point the repository at it and release it
 * afterward. Only a successful result writes the token and the registered flag back to Prefs, and
 * every other branch returns a failure status early.
 */
package com.valsaro.visualvoicemail.fcm

import android.content.Context
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.ManagePushTokenRequest
import com.valsaro.visualvoicemail.api.model.ThreegppAuth
import com.valsaro.visualvoicemail.api.model.ThreegppAuthIP
import com.valsaro.visualvoicemail.auth.AuthenticationStatus
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Jargs.Companion.hashString
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Jargs.Companion.type
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Utility
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VVMFirebaseRequests(val applicationContext: Context): KoinComponent{

    companion object {
        /**
         * Operation identifier passed to ErrorCode.from in each status built here except the
         * no-network one.
         */
        const val ManagePushToken = "VMS5"
    }

    /**
     * These collaborators are resolved lazily through Koin, so a Koin context providing them must
     * be started before the first call.
     */
    private val preferences: Prefs by inject()
    private val repository: DataRepository by inject()
    private val mUtility: Utility by inject()
    private val connectivity: CellularConnectivity by inject()

    /**
     *  Registers the Firebase push token with the voicemail server.
     *  [pushToken] - firebase token
     */
    suspend fun doRegisterPushToken(pushToken: String): AuthenticationStatus {

        val msisdn = preferences.currentSimMsisdn.first()
        // The msisdn goes into the request body, so a blank one ends the call before any network
        // work, with zero sub-codes in the error.
        if (msisdn.isBlank){
            Timber.tag("VVMFirebaseRequests").e("Register push-token Failed. No msisdn found.")
            return AuthenticationStatus(false, "No Msisdn Found", ErrorCode.from(ManagePushToken, 0, 0))
        }

        // The same Base64-encoded device id goes into both the push-token request and the
        // authentication body.
        val deviceID = mUtility.getDeviceId(applicationContext, preferences)
        val deviceIDEncoded = mUtility.getBase64String(deviceID)

        val tokenEncoded = mUtility.getBase64String(pushToken)

        //Client Transaction Id
        val clientTransactionId = 1

        //Build Push Token Request
        val pushTokenRequest = ManagePushTokenRequest(
            "vvm", "managePushToken",
            clientTransactionId,
            "com.elvalin.service.vvm", msisdn.withoutPrefix(),
            0, deviceIDEncoded, tokenEncoded
        )

        //Get Auth Type from Preferences.
        val authType =preferences.authenticationType.first()


        //Build threegppAuthentication based on AuthType.
        Timber.tag("VVMFirebaseRequests").d("Registering push token.", "push-token" hashString pushToken, "AuthenticationType" type authType)
        // The authentication body uses clientTransactionId + 1, so with the value 1 above the
        // push-token request is transaction 1 and the authentication is transaction 2.
        val apiResult = when (authType){
            AuthenticationType.AUTH_AKA ->{
                // For AKA the identity is the IMSI in EAP form with a realm derived from the
                // MCC/MNC, sent with the AKA token already stored in preferences.
                val telephonyIMSI = mUtility.getIMSI(applicationContext)
                val mccmnc = mUtility.getMCCMNC(applicationContext)
                val realm = mUtility.getIMSIDomain(mccmnc)
                val imsiEAPFormat = mUtility.getIMSIEAPFormat(telephonyIMSI, realm)
                val akaToken = preferences.akaToken.first()

                //Build Auth Request Body
                val threegppAuthentication = ThreegppAuth(
                    0,
                    "3gppAuthentication",
                    0,
                    clientTransactionId + 1,
                    akaToken,
                    imsiEAPFormat,
                    deviceIDEncoded
                )
                repository.registerPushToken(threegppAuthentication, pushTokenRequest)
            }
            AuthenticationType.AUTH_IP ->{
                // The IP path proceeds only when a mobile network can be acquired; otherwise a
                // no-network result is produced without contacting the server.
                if (connectivity.acquireMobileNetwork()){
                    val threegppAuthentication = ThreegppAuthIP(
                        0, "3gppAuthentication", 0,
                        clientTransactionId + 1, deviceIDEncoded
                    )
                    val network = connectivity.getMobileNetwork()
                    Timber.tag("VVMFirebaseRequests").d("current cellular network for register push token",  "network:" string network.toString())
                    try {
                        // The repository is bound to the acquired network before registerPushToken
                        // so that the request is sent over it.
                        repository.setCellularNetwork(network)
                        repository.registerPushToken(threegppAuthentication, pushTokenRequest)
                    } finally {
                        // The cellular network is held only for this one request and released once
                        // registerPushToken returns or fails, before the result is examined.
                        connectivity.releaseMobileNetwork()
                    }
                }else{
                    //no network connection result if cellular network is not acquired.
                    ApiResult.noNetworkConnection("No Network Connection")
                }
            }
            // With no authentication type configured, nothing is sent and the failure carries an
            // empty message.
            AuthenticationType.NO_AUTH ->{
                Timber.tag("VVMFirebaseRequests").i("push-token not registered. Authentication type not defined.")
                return AuthenticationStatus(
                    false,
                    "",
                    ErrorCode.from(ManagePushToken, 0, 0)
                )
            }
        }

        //save push token in preference on registration success
        when(apiResult.status){
            // Only success stores the token; execution then continues below to mark registration
            // done.
            ApiResult.Status.SUCCESS ->{
                preferences.setFcmToken(pushToken)
            }
            // Server-side failures keep the API result code in the returned ErrorCode.
            ApiResult.Status.ERROR ->{
                Timber.tag("VVMFirebaseRequests").e("push-token not registered. Authorization error.",
                    "push-token" hashString pushToken, "errorMessage" string apiResult.message)
                return AuthenticationStatus(
                    false,
                    "",
                    ErrorCode.from(ManagePushToken, apiResult.code, 0)
                )
            }
            // A missing connection maps to the generic NoInternetConnection code rather than one
            // built from ManagePushToken.
            ApiResult.Status.NoNetworkConnection ->{
                Timber.tag("VVMFirebaseRequests").e("push-token not registered. No Network Connection",
                    "push-token" hashString pushToken, "apiResultMessage" string apiResult.message)
                return AuthenticationStatus(false, "", ErrorCode.NoInternetConnection)
            }
        }

        //save push token registered in preferences
        preferences.setPushRegisterDone(true)
        Timber.tag("VVMFirebaseRequests").d("push-token registration success.", "push-token" hashString pushToken)
        // The success status also carries an ErrorCode built from the API result code.
        return AuthenticationStatus(
            true,
            "",
            ErrorCode.from(ManagePushToken, apiResult.code, 0)
        )

    }

}
