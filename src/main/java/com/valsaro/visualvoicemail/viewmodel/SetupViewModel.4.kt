package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.auth.AuthenticationStatus
import com.valsaro.visualvoicemail.auth.FastAkaManager
import com.valsaro.visualvoicemail.auth.FullAkaManager
import com.valsaro.visualvoicemail.auth.IPAuthManager
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.utils.Utility
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import org.koin.core.component.KoinComponent

@OpenForTesting
class SetupViewModel(
    private val mUtility: Utility,
    val preferences: Prefs,
    private val connectivity: CellularConnectivity,
    private val metricOperations: MetricOperations,
    private val mApplication: Application
) : ObservableAndroidViewModel(mApplication), KoinComponent {

    /**
     * Set by the MSISDN comparison in doAuthentication. It is true when the current SIM number
     * differs from the saved one.
     */
    private var refreshManagePushToken: Boolean = false

    // Authentication -------------------------------------
    /**
     * Performs one of (in order) [FastAkaManager.performFastAkaAuthentication],
     * [FullAkaManager.performFullAkaAuthentication] or
     * [IPAuthManager.performIPAuthentication]. The complexity of deciding which
     * call to make is handled internally. Calling this method may trigger actual networking.
     */
    suspend fun doAuthentication(isSuccess : suspend (Boolean, ErrorCode, String) -> Unit) {
        Timber.tag("SetupViewModel").d( "doAuthentication")

        val deviceId = mUtility.getDeviceId(mApplication.applicationContext, preferences)
        // The Base64 form of the device id is what every auth manager call receives. The raw id is
        // only used for hashed logging.
        val deviceIdBase64 = mUtility.getBase64String(deviceId)

        // Carrier privileges allow reading the SIM, so AKA can be tried. Without them only
        // IP-based flows are used.
        if (hasCarrierPrivileges()) {
            val imsi = mUtility.getIMSI(mApplication.applicationContext)
            val mccmnc = mUtility.getMCCMNC(mApplication.applicationContext)
            val imsiDomain = mUtility.getIMSIDomain(mccmnc)
            val imsiEap = mUtility.getIMSIEAPFormat(imsi, imsiDomain)

            // Already activated with a valid SIT: only check whether the MSISDN changed
            if (OobeMachine.getOobeFinished() && !mUtility.needSitRefresh(preferences)) {
                val msisdnStatus = getFastAkaManager().getMsisdnFastAka(
                    imsiEap, deviceIdBase64, authUtil.getSavedAkaToken()
                )
                Timber.tag("AppAuthentication").i(
                    "getMsisdnFastAka",
                    Jargs.bool("isSuccessful", msisdnStatus.isSuccess),
                    Jargs.string("responseCode", msisdnStatus.errorCode.reasonCode),
                    Jargs.string("message", msisdnStatus.message)
                )
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "getMsisdnFastAka", msisdnStatus.message,
                    msisdnStatus.errorCode.reasonCode, msisdnStatus.isSuccess)
                if (msisdnStatus.msisdnResponse != null) {
                    val msisdn = msisdnStatus.msisdnResponse!!.msisdn
                    authUtil.setCurrentSimMSISDN(msisdn)
                    // True when the SIM's MSISDN differs from the saved one once its prefix is
                    // stripped. An unchanged number ends activation here without
                    // re-authenticating.
                    this.refreshManagePushToken = msisdn != authUtil.getSavedMSISDN().withoutPrefix()
                    if (!refreshManagePushToken) {
                        isSuccess(
                            true,
                            msisdnStatus.errorCode,
                            "Already activation successful - No need of refresh tokens and authentication"
                        )
                        return
                    }

                    Timber.tag("SetupViewModel").d(
                        "MSISDN changed. Performing fastaka authentication to refresh sit token.",
                        Jargs.string("old Msisdn", authUtil.getSavedMSISDN().withoutPrefix()),
                        Jargs.string("new Msisdn", msisdn)
                    )
                    val status = getFastAkaManager().performFastAkaAuthentication(
                        imsiEap, deviceIdBase64, authUtil.getSavedAkaToken()
                    )
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                        "performFastAkaAuthentication", status.message,
                        status.errorCode.reasonCode, status.isSuccess)
                    isSuccess(status.isSuccess, status.errorCode, status.message)
                    return
                }
                // The MSISDN lookup returned no response. Clearing the saved AKA token makes
                // savedToken blank further down, so this run goes straight to full AKA instead of
                // fast AKA.
                authUtil.setAkaToken("")
            }

            Timber.tag("AppAuthentication").d(
                "properties fetched",
                Jargs.hashString("imsi", imsi),
                Jargs.hashString("deviceId", deviceId),
                Jargs.hashString("imsiDomain", imsiDomain),
                Jargs.hashString("imsieap", imsiEap),
                Jargs.hashString("deviceIdBase64", deviceIdBase64, true)
            )
            // A SIM that is not ready is reported as UnsupportedCarrier, the same code used for a
            // missing MCC/MNC below.
            if (imsi.isBlank()) {
                metricOperations.incrementMetricCounter("activation.sim.notReady")
                Timber.tag("AppAuthentication").e("imsi is null")
                val msg = "Missing IMEI. SIM card is not ready."
                val code = ErrorCode.UnsupportedCarrier
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "doAuthentication", msg, code.reasonCode, false)
                isSuccess(false, code, msg)
                return
            } else if (mccmnc.isEmpty()) {
                metricOperations.incrementMetricCounter("activation.sim.notReady")
                Timber.tag("AppAuthentication").i("mnc, or mcc not available")
                val msg = "Missing MCC MNC. SIM card is not ready."
                val code = ErrorCode.UnsupportedCarrier
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "doAuthentication",
                        msg, code.reasonCode, false)
                isSuccess(false, code, msg)
                return
            } else {
                val savedToken = authUtil.getSavedAkaToken()
                // AUTH_AKA is recorded before any attempt and stays set even if this run ends in
                // IP authentication.
                preferences.setAuthenticationType(AuthenticationType.AUTH_AKA)

                val status: AuthenticationStatus
                // A non-blank saved token allows the shorter fast AKA. A blank one needs full AKA.
                if (!savedToken.isBlank()) {
                    status = getFastAkaManager().performFastAkaAuthentication(
                        imsiEap, deviceIdBase64, savedToken
                    )
                    // Fast AKA's result is reported as is when it succeeded or must not escalate
                    // to full AKA. The one exception is a failure flagged shouldFallToIpAuth,
                    // which skips the report and drops through to IP authentication below.
                    if (status.isSuccess || !status.shouldFallToFullAka) {
                        if (!status.isSuccess && status.shouldFallToIpAuth) {
                            // falls back to IP authentication below
                        } else {
                            FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                                "performFastAkaAuthentication", status.message,
                                status.errorCode.reasonCode, status.isSuccess)
                            isSuccess(status.isSuccess, status.errorCode, status.message)
                            return
                        }
                    } else {
                        val fullAkaStatus = getFullAkaManager().performFullAkaAuthentication(
                            imsiEap,
                            deviceIdBase64
                        )
                        FirebaseAnalyticsHelper.logAnalytic(
                            "vvm_activation",
                            "performFullAkaAuthentication",
                            fullAkaStatus.message,
                            fullAkaStatus.errorCode.reasonCode,
                            fullAkaStatus.isSuccess
                        )
                        isSuccess(fullAkaStatus.isSuccess, fullAkaStatus.errorCode, fullAkaStatus.message)
                        return
                    }
                } else {
                    status = getFullAkaManager().performFullAkaAuthentication(
                        imsiEap,
                        deviceIdBase64
                    )
                    FirebaseAnalyticsHelper.logAnalytic(
                        "vvm_activation",
                        "performFullAkaAuthentication",
                        status.message,
                        status.errorCode.reasonCode,
                        status.isSuccess
                    )
                    // Full AKA falls back to IP authentication only when it failed with
                    // shouldFallToIpAuth. Any other result, success or failure, goes to the
                    // caller.
                    if (!status.isSuccess && status.shouldFallToIpAuth) {
                        // falls back to IP authentication below
                    } else {
                        isSuccess(status.isSuccess, status.errorCode, status.message)
                        return
                    }
                }
            }

            // Reached only through one of the shouldFallToIpAuth fallbacks above.
            val status = getIPAuthManager().performIPAuthentication(deviceIdBase64)
            FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                "performIPAuthentication",
                status.message, status.errorCode.reasonCode, status.isSuccess)
            isSuccess(status.isSuccess, status.errorCode, status.message)
        } else {
            // Without carrier privileges, a first activation or an expired SIT always goes to full
            // IP authentication. The MSISDN check below runs only for an activated device with a
            // valid SIT.
            if (!OobeMachine.getOobeFinished() || mUtility.needSitRefresh(preferences)) {
                val status = getIPAuthManager().performIPAuthentication(deviceIdBase64)
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "performIPAuthentication",
                    status.message, status.errorCode.reasonCode, status.isSuccess)
                isSuccess(status.isSuccess, status.errorCode, status.message)
                return
            }
            Timber.tag("SetupViewModel").d("doAuthentication preparing to getMsisdnIp")

            var status: AuthenticationStatus? = null
            var msisdnResponse: MSISDNResponse? = null
            if (!connectivity.acquireMobileNetwork()) {
                val msg = "no LTE connection as it is fine to have WiFi on"
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "doAuthentication",
                    msg, ErrorCode.NoMobileDataNetwork.reasonCode, false)
                isSuccess(false, ErrorCode.NoMobileDataNetwork, msg)
            } else {
                status = getIPAuthManager().getMsisdnIp(deviceIdBase64)
                msisdnResponse = status.msisdnResponse
                // The mobile network is held only for the MSISDN lookup and is released before any
                // further authentication.
                connectivity.releaseMobileNetwork()
            }

            // When the mobile network could not be acquired, isSuccess was already called with
            // NoMobileDataNetwork, so this only logs and returns.
            if (status == null || msisdnResponse == null) {
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "getMsisdnIp",
                    "msisdnResponse is null", false)
                return
            }
            val msisdn = msisdnResponse.msisdn
            FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                "getMsisdnIp", "isValidResponse=" + msisdnResponse.isValidResponse(), true)
            authUtil.setCurrentSimMSISDN(msisdn)
            this.refreshManagePushToken = msisdn != authUtil.getSavedMSISDN().withoutPrefix()
            if (!refreshManagePushToken) {
                isSuccess(
                    true,
                    status.errorCode,
                    "Already activation successful - No need of refresh tokens and authentication"
                )
                return
            }

            // Both flags are fixed to false because this point is reached only without carrier
            // privileges and when no SIT refresh is needed.
            Timber.tag("SetupViewModel").d ("perform IPAuthentication in msisdn change",
                    Jargs.bool("hasCarrierPrivileges", false),
                    Jargs.bool("sitExpired", false),
                    Jargs.string("old Msisdn", authUtil.getSavedMSISDN().withoutPrefix()),
                    Jargs.string("new Msisdn", msisdn)
            )

            val status1 = getIPAuthManager().performIPAuthentication(deviceIdBase64, msisdnResponse)
            // The caller is notified before the analytics event is logged.
            isSuccess(status1.isSuccess, status1.errorCode, status1.message)
            if (status1.isSuccess) {
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "performIPAuthentication", "authStatus.isSuccess=true", true)
            } else {
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "performIPAuthentication", status1.message,
                    status1.errorCode.reasonCode, false)
            }
        }
    }
}
