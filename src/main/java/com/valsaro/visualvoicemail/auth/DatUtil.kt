/*
 * Fetches a token through DatAgentImpl on a background coroutine and stores it in Prefs. fetchDAT
 * returns at once, and the launched job calls getLDat and passes the response to accept. accept
 * writes the token, or an empty string on failure. Exceptions are logged and sent to Crashlytics
 * instead of being thrown.
 */
package com.valsaro.visualvoicemail.auth

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.valsaro.datsdk.dat.DatAgentImpl
import com.valsaro.datsdk.dat.model.DatResponse
import com.valsaro.environmentsdk.Environment
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Timber
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DatUtil(val prefs: Prefs) {
    private suspend fun accept(datResponse: DatResponse): Boolean {
        Timber.tag("DatUtil").d("accept()")
        if (!datResponse.isSuccess) {
            Timber.tag("DatUtil").e("accept() Error getting DAT: " + datResponse.asdkException?.message)
            // A failed response clears any token stored earlier, so readers see an empty value
            // rather than an old one.
            prefs.setDatToken("")
            return false
        }
        val datJwt = datResponse.datToken
        // The token itself is a credential and is kept out of the log
        Timber.tag("DatUtil").d("accept() datJwt received")
        prefs.setDatToken(datJwt ?: "")
        return true
    }

    fun fetchDAT() {
        // Each call makes a new scope that is not stored, so overlapping calls can race on the
        // stored token.
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            try {
                val datAgent = DatAgentImpl("VVMOTT", Environment.PROD, UUID.randomUUID().toString())
                Timber.tag("DatUtil").d("Calling getLDat()")
                val response = datAgent.getLDat()
                if (accept(response)) {
                    return@launch
                }
            }catch (e: Exception){
                Timber.tag("DatUtil").e(e, "fetchDAT() exception getting LDAT")
                Firebase.crashlytics.recordException(e)
            }
        }
    }
}
