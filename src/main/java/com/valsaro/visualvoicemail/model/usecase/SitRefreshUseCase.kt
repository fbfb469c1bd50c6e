/*
 * Keeps the device's SIT token renewed and handles what follows a renewal. refreshSitToken picks
 * IP authentication or EAP AKA from the SIM state and carrier privileges, trying fast AKA first,
 * then full AKA, then IP, and reports one SitRefreshStatus. The expiry time stored in Prefs drives
 * the timing helpers, which compute how long the token stays valid and when to schedule the next
 * refresh. Other methods re-register the Firebase push token, detect a server-side MSISDN change
 * and switch the local database, and store the MSISDN and SIT token.
 */
package com.valsaro.visualvoicemail.model.usecase

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.auth.AuthUtil
import com.valsaro.visualvoicemail.auth.FastAkaManager
import com.valsaro.visualvoicemail.auth.FullAkaManager
import com.valsaro.visualvoicemail.auth.IPAuthManager
import com.valsaro.visualvoicemail.auth.MSISDNFetchManager
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.fcm.VVMFirebaseRequests
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.utils.Utility
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * All collaborators come in through the constructor, so the class holds no mutable state of its
 * own; shared state lives in Prefs, AuthUtil and DataRepository.
 */
@OpenForTesting
class SitRefreshUseCase(
    val mContext: Context,
    private val mUtility: Utility,
    private val preferences: Prefs,
    private val authUtil: AuthUtil,

    private val ipAuthManager: IPAuthManager,
    private val fastAkaManager: FastAkaManager,
    private val fullAkaManager: FullAkaManager,
    private val msisdnFetchManager: MSISDNFetchManager,
    private val voicemailsManager: VoicemailsManager,
    private val greetingsManager: GreetingsManager,
    private val enhancedCallerInformationManager: EnhancedCallerInformationManager,
    private val dataRepository: DataRepository,

) : KoinComponent {


    /**
     * value gives each outcome a fixed Int code from 1 to 4, apart from the enum's ordinal.
     */
    enum class SitRefreshStatus(val value: Int) {
        Success(1), Failed(2), FailedWithWifiOn(3), FailedWithNoMobileData(4)
    }

    /**
     * Last resort in the AKA chain: analytics for full AKA are logged only on success, while the
     * IP fallback is always logged, and its error codes TurnOffWifi and NoMobileDataNetwork map to
     * their own statuses so callers can tell the user what to change.
     */
    private suspend fun doFullAkaOrElseIPAuthentication(imsieap: String, deviceIdBase64: String): SitRefreshStatus {
        val result = fullAkaManager.performFullAkaAuthentication(imsieap, deviceIdBase64)
        if (result.isSuccess) {
            FirebaseAnalyticsHelper
                .logAnalytic(
                    "vvm_sit_refresh", "performFullAkaAuthentication",
                    result.message, result.errorCode.reasonCode, result.isSuccess
                )
            return SitRefreshStatus.Success
        } else {
            val ipAuthResult = ipAuthManager.performIPAuthentication(deviceIdBase64)
            FirebaseAnalyticsHelper
                .logAnalytic(
                    "vvm_sit_refresh", "performIPAuthentication",
                    ipAuthResult.message, ipAuthResult.errorCode.reasonCode, ipAuthResult.isSuccess
                )
            return if (ipAuthResult.isSuccess) {
                SitRefreshStatus.Success
            } else {
                when (ipAuthResult.errorCode) {
                    ErrorCode.TurnOffWifi -> SitRefreshStatus.FailedWithWifiOn
                    ErrorCode.NoMobileDataNetwork -> SitRefreshStatus.FailedWithNoMobileData
                    else -> SitRefreshStatus.Failed
                }
            }
        }
    }


    /**
     * Suspends until the sitExpiryTime flow emits once and returns that epoch-millisecond value.
     */
    private suspend fun getSitExpiryTime(): Long {
        return preferences.sitExpiryTime.first()
    }


    // Updating push token
    private fun reRegisterPushTokenCallback(registeredSuccess: CompletableDeferred<Boolean>, task: Task<String>) {
        // Every branch completes registeredSuccess exactly once, so the await in
        // reRegisterPushToken resumes with false on a failed task or null token, or with the
        // server result.
        if (!task.isSuccessful) {
            Timber.tag("Sit-TokenRefresh")
                .w(task.exception, "Refresh push-token. Fetch Firebase instance failed.")
            registeredSuccess.complete(false)
            return
        }
        val token = task.result
        if (token != null) {
            Timber.tag("Sit-TokenRefresh")
                .i(
                    "Refresh tokens. Get registration token from FCM.",
                    Jargs.hashString("push-token", token),
                )
            // Registration is a suspend call, but this callback is not a coroutine, so it runs in
            // a new IO-scoped coroutine, and the deferred completes only after the server answers.
            CoroutineScope(Dispatchers.IO).launch {
                val result = VVMFirebaseRequests(mContext)
                    .doRegisterPushToken(token)
                Timber.tag("Sit-TokenRefresh").i("Registered firebase : $result")
                registeredSuccess.complete(result.isSuccess)
            }
        } else {
            Timber.tag("Sit-TokenRefresh")
                .i("Refresh tokens. Get new push-token error.")
            registeredSuccess.complete(false)
        }
    }

    /**
     * Returns true only when the server reports a valid MSISDN that differs from the stored one;
     * every other outcome returns false with no state changed.
     */
    suspend fun checkForMsisdnChange(): Boolean {
        Timber.tag("Sit-TokenRefresh").d("checking msisdn changed")
        val result = msisdnFetchManager.getMsisdnFromServer()
        when (result.status) {
            ApiResult.Status.NoNetworkConnection -> {
                FirebaseAnalyticsHelper
                    .logAnalytic(
                        "vvm_sit_refresh", "getMsisdnFromServer",
                        "Refreshing tokens after invalid sit - No Internet , trying again in background", false
                    )
                Timber.tag("Sit-TokenRefresh")
                    .i("Refreshing tokens after invalid sit - No Internet , trying again in background")
                return false
            }
            ApiResult.Status.SUCCESS -> {
                val msisdnResponse = result.data
                // A missing or invalid body counts as "no change", with nothing logged.
                if (msisdnResponse == null || !msisdnResponse.isValidResponse()) {
                    return false
                }
                FirebaseAnalyticsHelper
                    .logAnalytic(
                        "vvm_sit_refresh", "getMsisdnFromServer",
                        "messageId=${msisdnResponse.messageId}", !msisdnResponse.isErrorResponseCode()
                    )
                // The stored number is stripped of its prefix before comparison because the server
                // value is compared as a raw string; equal numbers end here.
                val prevPrefsMsisdn = preferences.msisdn.first().withoutPrefix()
                if (prevPrefsMsisdn == msisdnResponse.msisdn) {
                    FirebaseAnalyticsHelper
                        .logAnalytic(
                            "vvm_sit_refresh", "getMsisdnFromServer",
                            "error fetch msisdn from server", msisdnResponse.responseCode, false
                        )
                    return false
                }
                // The old number is unregistered from enhanced caller information before the new
                // SIM MSISDN is stored.
                enhancedCallerInformationManager.unregisterNumber(mContext) {
                    Timber.tag("Sit-TokenRefresh").i("unregister status:", Jargs.type("status:", it))
                }
                preferences.setCurrentSimMSISDN(MSISDN(msisdnResponse.msisdn))
            }
            else -> {
                FirebaseAnalyticsHelper
                    .logAnalytic(
                        "vvm_sit_refresh", "getMsisdnFromServer",
                        "error fetch msisdn from server", result.code, false
                    )
                return false
            }
        }

        // msisdn still holds the old number at this point, because only currentSimMsisdn was
        // updated above, so the pair describes the switch from old to new.
        val prevMsisdn = preferences.msisdn.first()
        val currMsisdn = preferences.currentSimMsisdn.first()
        loadDatabaseForChangedMsisdn(prevMsisdn, currMsisdn)

        // The AKA token is cleared after the number changes, so the next refreshSitToken skips
        // fast AKA and runs full authentication.
        authUtil.clearAkaToken()
        authUtil.setMSISDN()
        return true
    }


    suspend fun getCurrentTimeDurationSitTokenIsValid(): Duration {
        val sitExpiryTime = getSitExpiryTime()
        val currentTimeMillis = System.currentTimeMillis()
        // Expiry minus now; a token that expired in the past gives a negative difference, which is
        // clamped to Duration.ZERO below.
        val timeDifferenceInMillis = sitExpiryTime - currentTimeMillis

        Timber
            .tag("Sit-TokenRefresh")
            .i(
                "SIT-Token ExpiryTime",
                Jargs.long("sitExpiryTime", sitExpiryTime),
                Jargs.long("currentTimeMillis", currentTimeMillis),
                Jargs.long("timeDifferenceInMillis", timeDifferenceInMillis)
            )

        return if (timeDifferenceInMillis > 0) {
            Duration.ofMillis(timeDifferenceInMillis)
        } else {
            Duration.ZERO
        }
    }

    /**
     * Derives the delay before the next refresh as the remaining validity minus minusHours, never
     * below zero.
     */
    suspend fun getTimeDurationToScheduleRefreshToken(minusHours: Long): Duration {
        var durationTillSitExpiry = getCurrentTimeDurationSitTokenIsValid()
        val days = durationTillSitExpiry.toDays()
        // toHours counts whole hours in total, so whole days are subtracted to leave the
        // remainder: for 1 day 5 h 30 min, toDays is 1, toHours is 29 and hours is 5, and minutes
        // are 1770 minus 1440 minus 300, which is 30.
        val hours = durationTillSitExpiry.toHours() - (days * 24)
        val mins = durationTillSitExpiry.toMinutes() - (days * 24 * 60) - (hours * 60)

        Timber
            .tag("Sit-TokenRefresh")
            .d(
                "SIT-Token expires in", Jargs.long("Days=", days),
                Jargs.long("Hours=", hours), Jargs.long("minutes=", mins)
            )

        val mvno = Locale.getDefault().run { "mvno".lowercase(this) }
        // staging schedules the refresh at expiry, without subtracting minusHours
        if (mvno.contains("staging")) {
            Timber.tag("Sit-TokenRefresh")
                .d("SIT-Token Scheduled to refresh in " + durationTillSitExpiry.toMinutes() + " minutes")
        } else {
            Timber.tag("Sit-TokenRefresh")
                .d("SIT-Token Scheduled to refresh in $minusHours hours before it expires on the server.")
            // With 10 hours left and minusHours 12 the result is minus 2 hours, which the check
            // below turns into zero, meaning refresh now.
            durationTillSitExpiry = durationTillSitExpiry.minusHours(minusHours)
        }
        if (durationTillSitExpiry.isNegative) {
            durationTillSitExpiry = Duration.ZERO
        }
        return durationTillSitExpiry
    }


    suspend fun reRegisterPushToken(): Boolean {
        try {
            // The deferred bridges the callback-based Firebase token task into this suspend
            // function; it is completed inside reRegisterPushTokenCallback.
            val successfullyRegisteredPushToken = CompletableDeferred<Boolean>()
            FirebaseMessaging
                .getInstance()
                .token
                .addOnCompleteListener { task: Task<String> ->
                    reRegisterPushTokenCallback(
                        successfullyRegisteredPushToken,
                        task
                    )
                }
            return successfullyRegisteredPushToken.await()
        } catch (e: IllegalStateException) {
            Timber
                .tag("Sit-TokenRefresh")
                .e("Refresh push-token error.", Jargs.exception("Exception", e))
            return false
        }
    }


    /**
     * Passing resetAkaToken true clears the saved token before it is read, which sends the refresh
     * straight to full AKA.
     */
    suspend fun refreshSitToken(resetAkaToken: Boolean = false): SitRefreshStatus {
        Timber.tag("Sit-TokenRefresh").i("SIT Refresh Call made")

        val imsi = mUtility.getIMSI(mContext)
        val deviceId = mUtility.getDeviceId(mContext, preferences)

        val mccMnc = mUtility.getMCCMNC(mContext)
        // Without an MCC/MNC no IMSI domain can be built, so the call fails before any
        // authentication runs.
        if (mccMnc.isEmpty()) {
            return SitRefreshStatus.Failed
        } else if (imsi.isBlank()) {
            preferences.setAuthenticationType(AuthenticationType.AUTH_IP)
        }
        val imsiDomain = mUtility.getIMSIDomain(mccMnc)
        val imsieap = mUtility.getIMSIEAPFormat(imsi, imsiDomain)
        val deviceIdBase64 = mUtility.getBase64String(deviceId)

        // IP authentication is the only path when the app lacks carrier privileges or the IMSI is
        // blank; its result is returned directly, with no AKA attempt and no analytics event.
        if (!mUtility.hasCarrierPrivileges(mContext) || imsi.isBlank()) {
            // validate the IP authentication and return
            preferences.setAuthenticationType(AuthenticationType.AUTH_IP)
            Timber
                .tag("Sit-TokenRefresh")
                .i("Performing IP Authentication for refreshing the SIT Token")
            val result = ipAuthManager.performIPAuthentication(deviceIdBase64)
            return if (result.isSuccess) {
                SitRefreshStatus.Success
            } else {
                when (result.errorCode) {
                    ErrorCode.TurnOffWifi -> SitRefreshStatus.FailedWithWifiOn
                    ErrorCode.NoMobileDataNetwork -> SitRefreshStatus.FailedWithNoMobileData
                    else -> SitRefreshStatus.Failed
                }
            }
        }

        // perform the AKA authentication to refresh the SIT Token
        // Set the AKA authentication method
        preferences.setAuthenticationType(AuthenticationType.AUTH_AKA)
        // The authentication type is set to AKA before any attempt, even if the chain finally
        // falls back to IP authentication.
        if (resetAkaToken) authUtil.clearAkaToken()
        val savedAkaToken = authUtil.getSavedAkaToken()
        // without a saved AKA token, run full AKA authentication
        if (savedAkaToken.isEmpty()) {
            Timber
                .tag("Sit-TokenRefresh")
                .i("Calling Full EAP AKA Authentication for refreshing the SIT Token")
            return doFullAkaOrElseIPAuthentication(imsieap, deviceIdBase64)
        } else {
            Timber
                .tag("Sit-TokenRefresh")
                .i("Calling Fast EAP AKA Authentication for refreshing the SIT Token")
            // Fast AKA reuses the saved token; on failure the chain continues to full AKA and then
            // IP, so a single call can make up to three network authentications.
            val result = fastAkaManager.performFastAkaAuthentication(imsieap, deviceIdBase64, akaToken=savedAkaToken)
            FirebaseAnalyticsHelper
                .logAnalytic(
                    "vvm_sit_refresh", "performFastAkaAuthentication",
                    result.message, result.errorCode.reasonCode, result.isSuccess
                )
            return if (result.isSuccess) {
                SitRefreshStatus.Success
            } else {
                Timber
                    .tag("Sit-TokenRefresh")
                    .i("Fast EAP AKA Authentication Failed Going for Full Authentication")
                doFullAkaOrElseIPAuthentication(imsieap, deviceIdBase64)
            }
        }
    }


    suspend fun saveMSISDN(msisdn: MSISDN) {
        preferences.setMsisdn(msisdn)
    }

    /**
     * Expects the token as returned by authentication, which the first log labels URL encoded, and
     * stores its Base64 form; both logs record only hashed values.
     */
    suspend fun saveSitToken(serviceInstanceToken: String) {
        Timber.tag("Sit-TokenRefresh").d(
            "SIT Token(URL encoded) from Authentication",
            Jargs.hashString("serviceInstanceToken", serviceInstanceToken)
        )
        val sitToken = mUtility.getBase64String(serviceInstanceToken)
        Timber
            .tag("Sit-TokenRefresh")
            .d("SIT Token", Jargs.hashString("encoded", sitToken, true))
        preferences.setSitToken(sitToken)
    }


    /**
     * The messages delta sync finishes before the greetings sync starts, because both are
     * sequential suspend calls.
     */
    suspend fun syncVoicemailsAndGreetings() {
        voicemailsManager.doTriggerMessagesDeltaSync()
        greetingsManager.doTriggerGreetingsSync()
    }

    /**
     * Only the previous number is stripped of its prefix; the current one is passed as a full
     * MSISDN.
     */
    fun loadDatabaseForChangedMsisdn(previousMsisdn: MSISDN, currentMsisdn: MSISDN) {
        dataRepository.loadDatabaseForChangedMsisdn(previousMsisdn.withoutPrefix(), currentMsisdn)
    }

}
