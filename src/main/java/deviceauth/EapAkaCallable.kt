/*
 * Obtains a carrier app token by running a two-round EAP-AKA exchange with the server for a SIM
 * that has carrier privileges and belongs to an allowed carrier. call picks the SIM through
 * SimCarrierHelper and sends a first request to get a challenge. SimAkaAuthenticator runs that
 * challenge on the SIM in the chosen slot, EapAkaCommon derives keys from the result, and the
 * server MAC is checked before an answer is built. A second request carries that answer with the
 * first request's message id, and the returned app token is written into the CarrierTokenInfo
 * returned in a one-element list.
 */
package deviceauth

import android.content.Context
import android.text.TextUtils

import com.google.android.gms.cloudmessaging.r
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.utils.resolveDeviceId
import com.valsaro.datsdk.helperlib.sit.CarrierTokenInfo
import com.valsaro.datsdk.helperlib.sit.eap.EapAkaCommon
import com.valsaro.datsdk.helperlib.sit.http.AkaTokenRequestWith3GppAuth
import com.valsaro.datsdk.helperlib.sit.http.AkaTokenResponseWith3GppAuth
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.SDKSystemException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.operations.NetworkCallable

/**
 * Runs the EAP-AKA exchange for the carrier SIM: sends an AkaTokenRequest, answers the AKA challenge
 * with the SIM, sends the challenge response and stores the returned app token in the CarrierTokenInfo.
 */
class EapAkaCallable(@JvmField val context: Context) :
    NetworkCallable<ArrayList<CarrierTokenInfo>>() {

    /**
     * Used as the message of the exceptions thrown when either exchange's reply is rejected.
     */
    @JvmField
    val failureMessage = "Failed to get a successful response from the server."

    override fun call(): ArrayList<CarrierTokenInfo> {
        // The helper returns at most one CarrierTokenInfo, so this list holds either zero or one
        // element.
        val carrierTokenInfoList: ArrayList<CarrierTokenInfo> =
            SimCarrierHelper(RunTimeVariables.getInstance().allowedCarriers).getCarrierTokenInfo()
                ?.let { arrayListOf(it) } ?:arrayListOf()

        // Stops before any network call when no SIM qualifies, using the NO_CARRIER_PRIVILEGES
        // code.
        if (carrierTokenInfoList.isEmpty()) {
            AsdkLog.e("Device does not have carrier privileges")
            val code = ExceptionCode.NO_CARRIER_PRIVILEGES
            throw ExceptionHandler.getInstance().createException(code, code.errorDescription)
        }

        // Resolved outside the try, so a failure here is not logged by the catch below.
        val deviceId: String = resolveDeviceId(context)
        try {
            val carrierTokenInfo = carrierTokenInfoList[0]
            // The identity goes into both requests and, as bytes, into master key derivation.
            val eapId: String = imsiToEapIdentity(carrierTokenInfo.imsi)
            // The server URL is the "SitSes" entry of the configuration for the current runtime
            // environment.
            val url = EnvironmentSdkImpl.getEnvironmentConfig(
                RunTimeVariables.getInstance().environment,
                "SitSes"
            )

            val client = HttpSocketClient(url)
            AsdkLog.d("Req: Url: $url")

            var request = AkaTokenRequestWith3GppAuth(deviceId, eapId)
            // Kept so the second request can reuse the first request's message id.
            val messageId = request.authRequest.messageId

            // keepAlive is true only for the first of the two exchanges and is cleared before the
            // final one.
            client.keepAlive = true
            // A reply of any other type throws from the cast; the catch below logs it and rethrows
            // it.
            var response = client.exchangeAka(request) as AkaTokenResponseWith3GppAuth

            var iccChallengeResponse: String? = null


            // 1st challenge response
            val authResponse = response.authResponse
            // The first reply must carry a non-empty challenge and result code 1003, otherwise
            // failureMessage is thrown.
            if (TextUtils.isEmpty(authResponse.akaChallenge) || authResponse.resultCode != 1003) {
                AsdkLog.d(failureMessage)
                throw ExceptionHandler.getInstance().createSystemException(message = failureMessage)
            }
            // match challenge to request
            if (!response.matchesRequest(request)) {
                throw ExceptionHandler.getInstance().createSystemException(message = "wrong message id")
            }
            val akaChallenge = response.authResponse.akaChallenge
            // TextUtils.isEmpty already rejected null, so this check only lets the compiler treat
            // the challenge as non-null.
            if (akaChallenge != null) {
                val authenticator = SimAkaAuthenticator(
                    context,
                    carrierTokenInfo.slotIndex
                )
                // A null TelephonyManager also fails this check, because only an explicit true
                // passes.
                if (authenticator.telephonyManager?.hasIccCard() != true) {
                    throw ExceptionHandler.getInstance().createSystemException(message = "Icc failure")
                } else {
                    val eapAkaRequest = r.a(akaChallenge)

                    var response: AkaChallenge? = null
                    // If either step yields null, iccChallengeResponse stays null and the method
                    // later throws "Aka failure".
                    if (eapAkaRequest != null) {
                        // A SecurityException from the SIM is rethrown as SDKSystemException,
                        // keeping its cause and message.
                        response = try {
                            authenticator.authenticate(eapAkaRequest.b())
                        } catch (se: SecurityException) {
                            ExceptionHandler.getInstance()
                            throw SDKSystemException(se, se.message)
                        }
                    }
                    if (response != null) {
                        // The tag is compared with hex DB (219); hex DC (220) throws "Aka retry",
                        // and any other tag leaves the answer unset.
                        if (response.tag == Integer.parseInt(
                                "DB",
                                16
                            )
                        ) {
                            // calculate response
                            val createKey: ByteArray
                            // Fixed-size buffers that eapDeriveKeys fills in place; of the four,
                            // only autKey is read afterwards.
                            val autKey = ByteArray(16)
                            val skEap = ByteArray(16)
                            val msk = ByteArray(64)
                            val emsk = ByteArray(64)

                            // MK
                            createKey = EapAkaCommon.eapCreateMasterKey(
                                eapId.toByteArray(),
                                response.ik,
                                response.ck
                            )

                            AsdkLog.d("MK derived")
                            // Fills skEap, autKey, msk and emsk from the master key, in that
                            // argument order.
                            EapAkaCommon.eapDeriveKeys(
                                createKey,
                                skEap,
                                autKey,
                                msk,
                                emsk
                            )
                            // K_AUT
                            AsdkLog.d("K_AUT derived")

                            // The server's MAC is checked with autKey against the challenge before
                            // any answer is built; the String cast throws if that field holds
                            // another type.
                            var isServerMacValid =
                                EapAkaCommon.eapValidateMac(
                                    autKey,
                                    akaChallenge.toByteArray(),
                                    (eapAkaRequest.d as String).toByteArray()
                                )
                            AsdkLog.d("isServerMacValid: $isServerMacValid")
                            if (!isServerMacValid) {
                                throw ExceptionHandler.getInstance().createSystemException(message = "Aka MAC mismatch")
                            }

                            // The client MAC is computed with autKey over the SIM's RES.
                            val eapAkaMacCalculator =
                                EapAkaCommon.eapCreateMac(
                                    autKey, response.res,
                                    eapAkaRequest.a_4
                                )

                            AsdkLog.d("MAC (hex): ${com.google.firebase.a.p(eapAkaMacCalculator)}")
                            AsdkLog.d("Creating the EAP response...")
                            // This is the only place the answer is set; every other path leaves it
                            // null or throws.
                            iccChallengeResponse = com.google.firebase.a.q(
                                response.res,
                                eapAkaMacCalculator, eapAkaRequest.a_4
                            )
                        } else if (response.tag == Integer.parseInt("DC", 16)) {
                            // failure
                            throw ExceptionHandler.getInstance().createSystemException(message = "Aka retry")
                        }
                    }
                }
            }

            AsdkLog.d("iccChallengeResponse: $iccChallengeResponse")

            // Catches each case where the SIM step produced no answer.
            if (iccChallengeResponse == null) {
                throw ExceptionHandler.getInstance().createSystemException(message = "Aka failure")
            }

            // The second request carries the answer with the original message id.
            request = AkaTokenRequestWith3GppAuth(
                deviceId,
                eapId,
                iccChallengeResponse,
                messageId
            )

            AsdkLog.d("prev messageId: $messageId current messageId: ${request.authRequest.messageId}")

            client.keepAlive = false
            response = client.exchangeAka(request) as AkaTokenResponseWith3GppAuth

            // The second reply is checked for success first, then matched to its request.
            if (!response.isSuccessful) {
                AsdkLog.d(failureMessage)
                throw ExceptionHandler.getInstance().createSystemException(message = failureMessage)
            }

            if (!response.matchesRequest(request)) {
                throw ExceptionHandler.getInstance().createSystemException()
            }

            // The token is written into the element held by the list, so the returned list carries
            // it.
            carrierTokenInfo.carrierToken = response.authResponse.appToken
        } catch (e: Exception) {
            // Every exception is logged and rethrown unchanged.
            AsdkLog.e(e)
            throw e
        }
        val size = carrierTokenInfoList.size
        AsdkLog.i("carrierTokenInfoList : $carrierTokenInfoList")
        return carrierTokenInfoList
    }

}
