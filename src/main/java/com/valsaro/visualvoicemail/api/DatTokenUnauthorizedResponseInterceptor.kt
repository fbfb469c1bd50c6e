/*
 * Handles a 401 for a DAT bearer token by clearing the stored token and fetching a new one, unless
 * the stored token has already changed. The work runs in a new IO coroutine, so
 * invalidTokenHandler returns at once and the failed request is not held up by the refresh.
 */
package com.valsaro.visualvoicemail.api

import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DatTokenUnauthorizedResponseInterceptor(
    val prefs: Prefs,
    private val datUtil: DatUtil
) : UnauthorizedResponseInterceptor() {
    override fun invalidTokenHandler(bearerToken: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val oldDatToken = bearerToken
            // first() reads the currently stored value once instead of collecting further updates.
            val newDatToken = prefs.datToken.first()
            //In case of race condition where old DatToken request(init DAT) fails as soon as request(sync/subscribe)
            // is made with new DatToken, just return if oldDatToken doesnt match
            if (oldDatToken != newDatToken) {
                Timber.tag("DatTokenUnauthorizedInterceptor")
                    .i("401 Received for Old Dat-Token which replaced by newly fetched token. So not clearing the new DatToken to avoid race condition")
                return@launch
            }

            // Clearing before fetchDAT means the rejected token is no longer stored while the new
            // one is fetched.
            prefs.setDatToken("")
            Timber.tag("DatTokenUnauthorizedInterceptor").i("Cleared Invalid DatToken from prefs")
            datUtil.fetchDAT()
            Timber.tag("DatTokenUnauthorizedInterceptor").d("Fetch new DAT token due to 401 auth failure.")
        }

    }
}
