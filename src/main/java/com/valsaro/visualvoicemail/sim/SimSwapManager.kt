/*
 * Detects whether the device's SIM has changed and reports the result as an Int state to one
 * optional listener. checkSimState is the entry point. It returns early when a check is already in
 * a blocking state or PermissionsUtil.checkReadPhoneState reports false, and it only goes on when
 * a SIM serial has been saved before. verifySimSwap asks Utility for the serial status, and a
 * changed serial leads to verifyCurrentMsisdn, which compares cached MSISDNs and may ask the
 * server. All methods share the mutable simSwapState, and setAuthenticationInProgress and
 * setFinished let callers move it forward from outside.
 */
package com.valsaro.visualvoicemail.sim

import android.content.Context
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.auth.MSISDNFetchManager
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@OpenForTesting
class SimSwapManager(
    val context: Context,
    val mUtility: Utility,
    val prefs: Prefs,
    val msisdnFetchManager: MSISDNFetchManager,
    val enhancedCallerInformationManager: EnhancedCallerInformationManager
) {
    /**
     * Receives the raw Int value of a SimSwapState, not the enum, so implementations compare
     * against the value fields.
     */
    interface SimSwapStateListener {
        fun onSimSwapStateChanged(state: Int)
    }

    /**
     * These Int values are what simSwapState stores and what listeners receive, so renumbering an
     * entry changes what every listener sees.
     */
    enum class SimSwapState(val value: Int) {
        Unknown(0),
        SimNotDetected(1),
        VerifyMsisdnFailed(2),
        NewSimDetected(3),
        SimSerialCheck(4),
        AuthenticationInProgress(5),
        Finished(6),
        SimNotChanged(7),
        DifferentSimWithSameMsisdnDetected(8),
        NetworkOffline(9);
    }

    var simSwapStateListener: SimSwapStateListener? = null
    /**
     * Starts at Unknown (0). Any state except Unknown, Finished and SimNotChanged makes
     * isSimSwapCheckInProgress return true, which stops checkSimState until the state moves to one
     * of those three.
     */
    var simSwapState = SimSwapState.Unknown.value

    /**
     * The default handler only logs the status. It is passed to unregisterNumber when the server
     * reports a different MSISDN, and callers may assign their own handler.
     */
    var challengeStatusListener: (status: EciStartChallengeStatus) -> Unit =
        { status ->
            Timber.tag("BaseViewModel").i("unregister status:", Jargs.type("status:", status))
        }

    suspend fun checkSimState() {
        if (isSimSwapCheckInProgress()) return
        if (!PermissionsUtil.checkReadPhoneState(context)) return

        // Only the first value emitted by the saved serial is read. A blank serial means there is
        // no baseline to compare against, so the state is left as it was.
        prefs.simSerialNumber.first().let {
            if (it.isNotBlank()) {
                verifySimSwap()
            }
        }
    }

    /**
     * Returns true for seven of the ten states, the ones where a check is pending or needs
     * follow-up. For example, Finished (6) or SimNotChanged (7) gives false, while NetworkOffline
     * (9) gives true.
     */
    fun isSimSwapCheckInProgress(): Boolean {
        SimSwapState.values().forEach {
            if (simSwapState == SimSwapState.SimNotDetected.value ||
                simSwapState == SimSwapState.VerifyMsisdnFailed.value ||
                simSwapState == SimSwapState.SimSerialCheck.value ||
                simSwapState == SimSwapState.NewSimDetected.value ||
                simSwapState == SimSwapState.AuthenticationInProgress.value ||
                simSwapState == SimSwapState.DifferentSimWithSameMsisdnDetected.value ||
                simSwapState == SimSwapState.NetworkOffline.value
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Sets SimNotDetected, which is a blocking state, so later checkSimState calls do nothing
     * until the state changes.
     */
    fun onSimAbsent() {
        simSwapState = SimSwapState.SimNotDetected.value
        simSwapStateListener?.onSimSwapStateChanged(simSwapState)
    }

    fun setAuthenticationInProgress() {
        simSwapState = SimSwapState.AuthenticationInProgress.value
        simSwapStateListener?.onSimSwapStateChanged(simSwapState)
    }

    fun setFinished() {
        simSwapState = SimSwapState.Finished.value
        simSwapStateListener?.onSimSwapStateChanged(simSwapState)
    }

    /**
     * The work runs on Dispatchers.Default, but every state change below switches to Main so the
     * listener is called on the main thread.
     */
    suspend fun verifyCurrentMsisdn() = withContext(Dispatchers.Default) {
        val msisdn = prefs.msisdn.first()
        val cachedSimMsisdn = prefs.currentSimMsisdn.first()
        // If msisdn is "A" and the cached SIM MSISDN is "B", the server is skipped and
        // NewSimDetected is reported. An empty msisdn always falls through to the server lookup.
        val isMsisdnDifferentOnCache = cachedSimMsisdn != msisdn && msisdn.isNotEmpty

        Timber.tag("BaseViewModel").d(
            "SimSwap verifyMsisdn",
            Jargs.string("prefs.currentSimMsisdn", prefs.currentSimMsisdn.first().withoutPrefix()),
            Jargs.string("prefs.msisdn", msisdn.withoutPrefix()),
            Jargs.bool("isMsisdnDifferentOnCache", isMsisdnDifferentOnCache)
        )

        if (isMsisdnDifferentOnCache) {
            Timber.tag("BaseViewModel").d(
                "NewSimDetected SimSwapState",
                Jargs.type("isMsisdnDifferentOnCache", true)
            )

            withContext(Dispatchers.Main) {
                simSwapState = SimSwapState.NewSimDetected.value
                simSwapStateListener?.onSimSwapStateChanged(simSwapState)
            }
        } else {
            val msisdnResponse = msisdnFetchManager.getMsisdnFromServer()
            when (msisdnResponse.status) {
                ApiResult.Status.SUCCESS -> {
                    val data = msisdnResponse.data
                    // A null body or one that fails isValidResponse is treated the same as an
                    // ERROR result.
                    if (data != null && data.isValidResponse()) {
                        val prefsMsisdn = prefs.msisdn.first().withoutPrefix()
                        // The stored MSISDN has its prefix removed with withoutPrefix before it is
                        // compared with the server value, which is used as returned.
                        val isMsisdnDifferent = prefsMsisdn != data.msisdn
                        Timber.tag("BaseViewModel").d(
                            "SimSwap getMsisdnFromServer",
                            Jargs.string("msisdnResponse", data.msisdn),
                            Jargs.string("prefs.msisdn", prefsMsisdn),
                            Jargs.bool("isMsisdnDifferent", isMsisdnDifferent)
                        )
                        if (isMsisdnDifferent) {
                            // The number is unregistered before the server's MSISDN is saved as
                            // the current SIM MSISDN, and NewSimDetected is reported only after
                            // both steps.
                            enhancedCallerInformationManager.unregisterNumber(
                                context,
                                challengeStatusListener
                            )
                            prefs.setCurrentSimMSISDN(MSISDN(data.msisdn))
                            withContext(Dispatchers.Main) {
                                simSwapState = SimSwapState.NewSimDetected.value
                                simSwapStateListener?.onSimSwapStateChanged(simSwapState)
                            }
                        } else {
                            // With the same MSISDN, the current serial becomes the saved baseline,
                            // so the next verifySimSwap compares against this SIM.
                            val newSerialNumber = prefs.currentSimSerial.first()
                            val oldSerialNumber = prefs.simSerialNumber.first()
                            Timber.tag("BaseVvmActivity").i(
                                "SimSwap -> Update SIM Serial Number",
                                Jargs.string("from:", oldSerialNumber),
                                Jargs.string("to:", newSerialNumber)
                            )

                            //Save current serial number
                            prefs.setSimSerialNumber(newSerialNumber)
                            withContext(Dispatchers.Main) {
                                simSwapState =
                                    SimSwapState.DifferentSimWithSameMsisdnDetected.value
                                simSwapStateListener?.onSimSwapStateChanged(simSwapState)
                            }
                        }
                    } else {
                        Timber.tag("BaseViewModel").w(
                            "SimSwap getMsisdnFromServer invalidResponse",
                            Jargs.type("msisdnResponse", msisdnResponse)
                        )
                        withContext(Dispatchers.Main) {
                            simSwapState = SimSwapState.VerifyMsisdnFailed.value
                            simSwapStateListener?.onSimSwapStateChanged(simSwapState)
                        }
                    }
                }

                // A server error gives the same VerifyMsisdnFailed state as an invalid response.
                ApiResult.Status.ERROR -> {
                    Timber.tag("BaseViewModel").w("SimSwap getMsisdnFromServer Error")
                    withContext(Dispatchers.Main) {
                        simSwapState = SimSwapState.VerifyMsisdnFailed.value
                        simSwapStateListener?.onSimSwapStateChanged(simSwapState)
                    }
                }
                // NetworkOffline is a blocking state, so checkSimState will not retry until
                // something else changes simSwapState.
                ApiResult.Status.NoNetworkConnection -> {
                    withContext(Dispatchers.Main) {
                        simSwapState = SimSwapState.NetworkOffline.value
                        simSwapStateListener?.onSimSwapStateChanged(simSwapState)
                    }
                }
            }
        }
    }

    /**
     * SimSerialCheck is set before the lookup, so checkSimState calls made while this runs return
     * early. Unlike verifyCurrentMsisdn, this method does not switch dispatchers, so its listener
     * calls run on the caller's context.
     */
    suspend fun verifySimSwap() {
        simSwapState = SimSwapState.SimSerialCheck.value
        Timber.tag("SimSwapManager").d("sim serial check")
        // The status is matched as an Int. A value matching none of the three branches leaves the
        // state at SimSerialCheck, which keeps blocking later checks.
        when (mUtility.getSimSerialStatus(context, prefs)) {
            SimSerialStatus.SIM_SERIAL_CHANGED.value -> {
                Timber.tag("SimSwapManager").i("SimSwap: SIM_SERIAL_CHANGED. Verify current Msisdn")
                verifyCurrentMsisdn()
            }

            SimSerialStatus.SIM_SERIAL_NOT_CHANGED.value -> {
                Timber.tag("BaseVvmActivity").d("SimSwap: SIM_SERIAL_NOT_CHANGED. Same SIM, Same MSISDN.")
                simSwapState = SimSwapState.SimNotChanged.value
                simSwapStateListener?.onSimSwapStateChanged(simSwapState)
            }

            // An empty serial is treated as the SIM still loading and reported as SimNotDetected,
            // which blocks later checks the same way onSimAbsent does.
            SimSerialStatus.SIM_SERIAL_EMPTY.value -> {
                Timber.tag("BaseVvmActivity").i("SimSwap: SIM_SERIAL_EMPTY. SIM still being loaded.")
                simSwapState = SimSwapState.SimNotDetected.value
                simSwapStateListener?.onSimSwapStateChanged(simSwapState)
            }
        }
    }
}
