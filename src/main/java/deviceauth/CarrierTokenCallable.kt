/*
 * Fetches a carrier token for a SIM of an allowed carrier through a two-round EAP-AKA exchange
 * over one HttpSocketClient. call picks the SIM through SimCarrierHelper and sends an identity
 * request built from its IMSI. The SIM then answers the server's challenge through
 * SimAkaAuthenticator, and the server MAC is checked with keys derived by EapAkaCommon. Finally
 * the challenge response goes out under the first request's id. keepAlive is set true for the
 * first exchange and false for the second, and any exception is logged and turned into a null
 * return, the same result as finding no allowed SIM.
 */
package deviceauth

import android.content.Context
import android.text.TextUtils
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.datsdk.helperlib.sit.CarrierTokenInfo
import com.valsaro.datsdk.helperlib.sit.eap.EapAkaCommon
import com.valsaro.datsdk.helperlib.sit.eap.EapAkaRequest
import com.valsaro.datsdk.helperlib.sit.http.AkaTokenRequestWith3GppAuth
import com.valsaro.datsdk.helperlib.sit.http.AkaTokenResponseWith3GppAuth
import com.valsaro.datsdk.helperlib.sit.http.X3GppAuthenticationResponse
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.SDKSystemException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.popsigning.CryptoUtils
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.operations.NetworkCallable

class CarrierTokenCallable(
    private val environment: String,
    private val allowedCarriers: List<String>,
    private val context: Context
) : NetworkCallable<CarrierTokenInfo>() {

    /**
     * The same text is logged and thrown when either round's response is rejected.
     */
    private val failureMessage = "Failed to get a successful response from the server."

    /**
     * Returns the SIM's CarrierTokenInfo with carrierToken filled in, or null when no allowed SIM
     * is found or any Exception is raised; callers cannot tell these cases apart from the return
     * value.
     */
    override fun call(): CarrierTokenInfo? {

        // This runs before the try, so a throw from resolveDeviceId leaves call instead of being
        // turned into null.
        val deviceId: String = DeviceUtils.resolveDeviceId(context)

        try {
            val info: CarrierTokenInfo =
                SimCarrierHelper(allowedCarriers).getCarrierTokenInfo() ?: run {
                    AsdkLog.e("No active sim found supported within allowed carriers")
                    // This return exits call itself, not only the run block, so no network request
                    // is made.
                    return null
                }

            // The timing logged at the end starts here, after the SIM lookup, so it covers only
            // the two exchanges and the SIM work.
            val startTimeMillis = System.currentTimeMillis()

            val eapIdentity: String = ImsiUtils.imsiToEapIdentity(info.imsi)

            var response: AkaTokenResponseWith3GppAuth

            val urlString =
                EnvironmentSdkImpl.getEnvironmentConfig(environment, "SitSes")

            val client = HttpSocketClient(urlString)

            AsdkLog.d("Req: Url: $urlString")

            var request = AkaTokenRequestWith3GppAuth(deviceId, eapIdentity)

            // The first request's id is kept so that the second request can be built with it,
            // tying both rounds together.
            val requestMessageId: Int = request.authRequest.requestId

            var uriString: String? = null

            client.keepAlive = true

            response = client.exchangeAka(request) as AkaTokenResponseWith3GppAuth

            val responseMessage: X3GppAuthenticationResponse = response.authResponse

            // The first exchange must return an AKA challenge with result code 1003
            if (!(!TextUtils.isEmpty(responseMessage.challenge) && responseMessage.payloadCode == 1003)) {
                AsdkLog.d(failureMessage)
                throw SDKSystemException(null, failureMessage)
            }

            // The id check comes after the challenge check, so a wrong result code is reported
            // first.
            if (!response.matchesRequest(request)) {
                throw SDKSystemException(null, "wrong message id")
            }

            val akaChallenge: String? = response.authResponse.challenge

            // uriString takes the value of this let chain: the EAP response string, or null from
            // any branch that yields null.
            uriString = akaChallenge?.let { challenge ->

                val authenticator =
                    SimAkaAuthenticator(context, info.slotIndex)

                // Without an ICC card, or an active subscription in the slot, the flow throws "Icc
                // failure" instead of trying the SIM.
                if (authenticator.telephonyManager?.hasIccCard() == true) {
                    EapAkaRequest.parse(challenge)?.let { eapRequest ->

                        val eapChallenge = eapRequest.iccChallenge()

                        val simAnswer: AkaChallenge? = try {
                            authenticator.authenticate(eapChallenge)
                        } catch (e: SecurityException) {
                            throw SDKSystemException(e, e.message)
                        }

                        simAnswer?.let { answer ->
                            // 0xDB: the SIM returned an authentication result, 0xDC: the SIM asks for a retry
                            if (answer.status == Integer.parseInt("DB", 16)) {
                                // deriveKeys fills these caller-allocated arrays; only kAut is
                                // read afterwards, to check the server MAC and to sign the
                                // response.
                                val kEncr = ByteArray(16)
                                val kAut = ByteArray(16)
                                val msk = ByteArray(64)
                                val emsk = ByteArray(64)
                                val masterKey = EapAkaCommon.createMasterKey(
                                    eapIdentity.toByteArray(Charsets.UTF_8),
                                    answer.ik,
                                    answer.ck
                                )
                                EapAkaCommon.deriveKeys(masterKey, kEncr, kAut, msk, emsk)
                                // The server MAC is checked against the request packet with its
                                // MAC field zeroed, keyed by kAut, before anything is sent back.
                                val isServerMacValid: Boolean = EapAkaCommon.verifyMac(
                                    kAut,
                                    eapRequest.packetWithZeroMac,
                                    eapRequest.mac
                                )
                                AsdkLog.d("isServerMacValid: $isServerMacValid")
                                if (!isServerMacValid) {
                                    throw SDKSystemException(null, "Aka server MAC mismatch")
                                }
                                // The EAP response built on the last line becomes uriString.
                                val atMac: ByteArray = EapAkaCommon.eapCreateMac(kAut, answer.res, eapRequest.identifier)
                                AsdkLog.d("MAC (hex): " + CryptoUtils.bytesToHex(atMac))
                                AsdkLog.d("Creating the EAP response...")
                                EapAkaCommon.createChallengeResponse(answer.res, atMac, eapRequest.identifier)
                            } else {
                                // Any other status yields null and is reported as "Aka failure"
                                // further down.
                                if (answer.status == Integer.parseInt("DC", 16)) {
                                    throw SDKSystemException(null, "Aka retry")
                                }
                                null
                            }
                        }
                    }
                } else {
                    throw SDKSystemException(null, "Icc failure")
                }
            }

            AsdkLog.d("iccChallengeResponse: $uriString")

            // Null here covers a null challenge, a null from EapAkaRequest.parse, a null SIM result,
            // or an unexpected status.
            uriString ?: throw SDKSystemException(null, "Aka failure")

            // The second request carries the EAP response and reuses the first request's id
            // instead of taking a new one.
            request =
                AkaTokenRequestWith3GppAuth(
                    deviceId,
                    eapIdentity,
                    uriString,
                    requestMessageId
                )

            AsdkLog.d("prev messageId: $requestMessageId current messageId: ${request.authRequest.requestId}")

            // keepAlive is switched off before the final exchange, after being on for the first
            // one.
            client.keepAlive = false

            response = client.exchangeAka(request) as AkaTokenResponseWith3GppAuth

            if (!response.isSuccessful()) {
                AsdkLog.d(failureMessage)
                throw SDKSystemException(null, failureMessage)
            }
            // This mismatch is thrown without a message, unlike the first round's "wrong message
            // id".
            if (!response.matchesRequest(request)) {
                throw SDKSystemException(null)
            }

            val authResponse: X3GppAuthenticationResponse = response.authResponse

            val carrierToken = authResponse.token
            // The CarrierTokenInfo from SimCarrierHelper is updated in place and returned, so the
            // caller gets the SIM data and the token together.
            info.carrierToken = carrierToken

            AsdkLog.d(
                "NetworkCallable.printNetworkCall : CarrierToken Res Time: " + (System.currentTimeMillis() - startTimeMillis) + "ms"
            )

            return info
        } catch (exception: Exception) {
            // Every Exception raised above ends here, including each SDKSystemException, so call
            // returns null.
            AsdkLog.e(exception)
        }
        return null
    }
}
