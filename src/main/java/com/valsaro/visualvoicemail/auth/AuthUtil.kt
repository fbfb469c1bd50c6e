/*
 * Keeps the stored SIM identity, meaning MSISDN and serial number, and the AKA token in Prefs, and
 * detects when the SIM's number differs from the saved one. Every read takes one snapshot of a
 * Prefs flow with first(), which suspends until that flow emits. Current-SIM values and saved
 * values are kept apart. Current values are refreshed from the device or the caller, and saved
 * values are copied from them by setMSISDN and setSimSerialNumber.
 */
package com.valsaro.visualvoicemail.auth

import android.app.Application
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Utility
import kotlinx.coroutines.flow.first

@OpenForTesting
class AuthUtil(private val mApplication: Application, private val preferences: Prefs, private val mUtility: Utility ) {


    /**
     * An empty saved number counts as first use: the current SIM number is adopted and false is
     * returned. For example, with saved empty and current X, X is saved and the result is false.
     */
    suspend fun isMsisdnChange(): Boolean {

        var isCurrentNumberDifferent =
            (preferences.msisdn.first() != preferences.currentSimMsisdn.first())
        if (isCurrentNumberDifferent && preferences.msisdn.first().isEmpty) {
            preferences.setMsisdn(preferences.currentSimMsisdn.first())
            isCurrentNumberDifferent = false
        }
        // This logs after any adoption, so prefs.msisdn shows the value that was just saved.
        Timber.tag("AuthUtil").d(
            "isMsisdnChange=${isCurrentNumberDifferent}",
            Jargs.string("prefs.msisdn", preferences.msisdn.first().withoutPrefix()),
            Jargs.string("prefs.currentSimMsisdn", preferences.currentSimMsisdn.first().withoutPrefix())
        )
        return isCurrentNumberDifferent
    }

    /**
     * This copies the stored current serial rather than reading the device, so
     * setCurrentSimSerialNumber must run first for it to be fresh.
     */
    suspend fun setSimSerialNumber() {
        val simSerial = preferences.currentSimSerial
        preferences.setSimSerialNumber(simSerial.first())
    }

    suspend fun setCurrentSimMSISDN(currentSimMsisdn: String) {
        preferences.setCurrentSimMSISDN(MSISDN(currentSimMsisdn))
    }

    suspend fun getAuthType(): AuthenticationType = preferences.authenticationType.first()
    suspend fun setMSISDN() = preferences.setMsisdn(preferences.currentSimMsisdn.first())

    suspend fun getSavedMSISDN(): MSISDN= preferences.msisdn.first()
    suspend fun getSavedAkaToken(): String = preferences.akaToken.first()
    suspend fun setAkaToken(akaToken: String) = preferences.setAkaToken(akaToken)
    /**
     * Clearing stores an empty string rather than removing the preference.
     */
    suspend fun clearAkaToken() = setAkaToken("")

    suspend fun setSimSerialNumber(simSerialNumber: String) = preferences.setSimSerialNumber(simSerialNumber)

    /**
     * The device serial is stored only as the current value; the saved serial stays unchanged
     * until setSimSerialNumber runs.
     */
    suspend fun setCurrentSimSerialNumber() {
        val simSerial = mUtility.getSimSerialNumber(mApplication.applicationContext)
        preferences.setCurrentSimSerial(simSerial)
    }
}
