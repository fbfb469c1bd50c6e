/*
 * Fetches the subscriber's MSISDN from the server by trying up to three authentication routes in
 * turn, all on the IO dispatcher. It first gathers the device ID (Base64-encoded), the IMSI and
 * its EAP form built from the MCC/MNC domain. Without carrier privileges it goes straight to
 * IP-based auth over an acquired mobile network. Otherwise it tries fast AKA with the stored
 * token, then full AKA if fast AKA returns ERROR, and IP auth only if full AKA also returns ERROR.
 * The helpers turn each manager's status into an ApiResult of success, noNetworkConnection or
 * error, and that status drives the fallback.
 */
package com.valsaro.visualvoicemail.auth

import android.content.Context
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * orchestrates the calls required to fetch msisdn
 *
 */
open class MSISDNFetchManager constructor(
    private val mContext: Context,
    private val mUtility: Utility,
    private val preferences: Prefs,
    private val iPAuthManager: IPAuthManager,
    private val fastAkaManager: FastAkaManager,
    private val fullAkaManager: FullAkaManager,
    private val connectivity: CellularConnectivity
) {

    suspend fun getMsisdnFromServer(): ApiResult<MSISDNResponse> = withContext(Dispatchers.IO) {
        val deviceId = mUtility.getDeviceId(mContext, preferences)
        // A null device ID is replaced by an empty string before encoding, so the later calls
        // always receive a non-null value.
        val deviceIdBase64 = mUtility.getBase64String(deviceId ?: "")
        val imsi: String = mUtility.getIMSI(mContext)
        val mccmnc: List<String> = mUtility.getMCCMNC(mContext)
        val imsiDomain: String = mUtility.getIMSIDomain(mccmnc)
        val imsieap: String = mUtility.getIMSIEAPFormat(imsi, imsiDomain)
        Timber.tag(TAG).d(
            "getMsisdnFromServer",
            Jargs.hashString("deviceId", deviceId),
            Jargs.hashString("deviceIdBase64", deviceIdBase64, true),
            Jargs.hashString("imsi", imsi),
            Jargs.type("mccmncValues", mccmnc),
            Jargs.string("imsiDomain", imsiDomain),
            Jargs.hashString("imsieap", imsieap),
            Jargs.hashString("preferences.akaToken", preferences.akaToken.first())
        )

        // Without carrier privileges both AKA routes are skipped, and the IP result is returned
        // whatever its status, so there is no further fallback on this path.
        if (!mUtility.hasCarrierPrivileges(mContext)) {
            Timber.tag(TAG).d("getMsisdnFromServer noCarrierPrivileges getMsisdnUsingIp")
            return@withContext getMsisdnUsingIp(deviceIdBase64).also {
                Timber.tag(TAG).d("getMsisdnFromServer", Jargs.type("msisdnResponse", it))
            }
        }
        val fastAkaResult = getMsisdnFastAka(deviceIdBase64, imsieap)

        // Only ERROR leads to a fallback. NoNetworkConnection ends the chain just as SUCCESS does,
        // so a fast AKA network failure never reaches full AKA or IP auth.
        when (fastAkaResult.status) {
            ApiResult.Status.SUCCESS,
            ApiResult.Status.NoNetworkConnection -> {
                return@withContext fastAkaResult.also {
                    Timber.tag(TAG).d("getMsisdnFromServer", Jargs.type("msisdnResponse", it))
                }
            }
            ApiResult.Status.ERROR -> {
                val fullAkaResult = getMsisdnFullAka(deviceIdBase64, imsieap)
                // A SUCCESS or NoNetworkConnection from full AKA is returned as is; only ERROR
                // drops through to IP auth as the last attempt.
                return@withContext if (fullAkaResult.status == ApiResult.Status.ERROR) {
                    getMsisdnUsingIp(deviceIdBase64).also {
                        Timber.tag(TAG).d("getMsisdnFromServer", Jargs.type("msisdnResponse", it))
                    }
                } else {
                    fullAkaResult.also {
                        Timber.tag(TAG).d("getMsisdnFromServer", Jargs.type("msisdnResponse", it))
                    }
                }
            }
        }
    }

    private suspend fun getMsisdnUsingIp(deviceIdBase64: String): ApiResult<MSISDNResponse> {
        Timber.tag(TAG).i("getMsisdnIpAuth")
        // If the mobile network cannot be acquired, the server is never called and the method
        // returns noNetworkConnection.
        if (connectivity.acquireMobileNetwork()) {
            val msisdnStatus = try {
                iPAuthManager.getMsisdnIp(deviceIdBase64) { isSuccessful, responseCode, message ->
                    Timber.tag(TAG).d("getMsisdnIpAuth", Jargs.bool("isSuccessful", isSuccessful), Jargs.string("responseCode", responseCode.toString()), Jargs.string("message", message))
                }
            } finally {
                // Releasing in finally frees the acquired network even if getMsisdnIp throws.
                connectivity.releaseMobileNetwork()
            }
            // ErrorCode.NoInternetConnection maps to noNetworkConnection, and any other failure
            // maps to error, keeping the same status meanings as the fast AKA mapping.
            return if (msisdnStatus.isSuccess) {
                ApiResult.success(msisdnStatus.msisdnResponse)
            } else if (msisdnStatus.errorCode == ErrorCode.NoInternetConnection) {
                ApiResult.noNetworkConnection(msisdnStatus.message)
            } else {
                ApiResult.error(msisdnStatus.message)
            }
        }
        return ApiResult.noNetworkConnection("No Cellular Network Connection")
    }

    suspend private fun getMsisdnFastAka(deviceIdBase64: String, imsieap: String): ApiResult<MSISDNResponse> {
        // Only the first value emitted by the stored akaToken flow is used.
        val msisdnStatus = fastAkaManager.getMsisdnFastAka(imsieap, deviceIdBase64, preferences.akaToken.first())
        Timber.tag(TAG).d(
            "getMsisdnFromServer getMsisdnFastAka",
            Jargs.bool("isSuccessful", msisdnStatus.isSuccess),
            Jargs.string("responseCode", msisdnStatus.errorCode.reasonCode),
            Jargs.string("message", msisdnStatus.message)
        )
        return if (msisdnStatus.isSuccess) {
            ApiResult.success(msisdnStatus.msisdnResponse)
        } else if (msisdnStatus.errorCode == ErrorCode.NoInternetConnection) {
            ApiResult.noNetworkConnection(msisdnStatus.message)
        } else {
            ApiResult.error(msisdnStatus.message)
        }
    }

    suspend private fun getMsisdnFullAka(deviceIdBase64: String, imsieap: String): ApiResult<MSISDNResponse> {
        // The challenge comes from fastAkaManager, and the full AKA manager already returns an
        // ApiResult, so no status mapping is needed here.
        return fullAkaManager.getMsisdnFullAka(imsieap, deviceIdBase64, fastAkaManager.getAkaChallengeByFastAka()) { isSuccessful, responseCode, message ->
            Timber.tag(TAG).d("getMsisdnFromServer getMsisdnFullAka", Jargs.bool("isSuccessful", isSuccessful), Jargs.string("responseCode", responseCode.toString()), Jargs.string("message", message))
        }
    }

    companion object {
        private const val TAG = "MSISDNFetchManager"
    }
}
