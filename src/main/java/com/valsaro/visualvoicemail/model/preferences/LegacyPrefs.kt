/*
 * Reads and writes two string values in the private shared preferences file VVM.Main, saving edits
 * asynchronously through apply.
 */
package com.valsaro.visualvoicemail.model.preferences

import android.content.Context
import android.content.SharedPreferences

class LegacyPrefs (context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("VVM.Main", Context.MODE_PRIVATE)

    /**
     * Yields an empty string when nothing is stored.
     */
    var legacyDatabaseId: String
        get() {return prefs.getString(DEFAULT_ACCOUNT_UUID, "")!!}
        set(value) {
            prefs.edit().putString(DEFAULT_ACCOUNT_UUID, value).apply()
        }


    /**
     * Reading prefers the msisdnFromServer key, then the Msisdn key, then an empty string; writing
     * only sets msisdnFromServer.
     */
    var legacyMsisdn: String
        get() {return prefs.getString(MSISDN_FROM_SERVER, null) ?: prefs.getString(
            MSISDN_DEFAULT, "")!!}
        set(value) {
            prefs.edit().putString(MSISDN_FROM_SERVER, value).apply()
        }


    companion object {
        private const val DEFAULT_ACCOUNT_UUID = "defaultAccountUuid"
        private const val MSISDN_DEFAULT = "Msisdn"
        private const val MSISDN_FROM_SERVER = "msisdnFromServer"
    }
}
