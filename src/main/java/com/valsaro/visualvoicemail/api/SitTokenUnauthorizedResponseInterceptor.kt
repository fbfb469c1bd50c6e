package com.valsaro.visualvoicemail.api

import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.RetryHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class SitTokenUnauthorizedResponseInterceptor constructor(
    val prefs: Prefs
) : UnauthorizedResponseInterceptor() {

    /**
     * Handles an invalid sit token response.
     *
     * The stored sit token is cleared only if it still matches the rejected bearer token,
     * so a newly fetched token is not overwritten.
     */
    override fun invalidTokenHandler(bearerToken: String) {
        // Launched in a separate coroutine scope
        CoroutineScope(Dispatchers.IO).launch {
            // Reads the stored token once. If it differs, a newer token was saved after this
            // request was sent, and clearing it would discard a valid token.
            if (bearerToken != prefs.sitToken.first()) {
                Timber.tag("SitTokenUnauthorizedInterceptor").i(
                    "401 Received for Old Sit-Token which replaced by newly fetched token. So not clearing the new sitToken to avoid race condition"
                )
            } else {
                // Runs in a new, unscoped coroutine, so the clear can finish after this handler
                // returns.
                prefs.setSitToken("")
                Timber.tag("SitTokenUnauthorizedInterceptor").i(
                    "Cleared Invalid SitToken from prefs"
                )
            }
        }
    }

    override fun clientErrorHandler(code: Int) {
        // Every registered listener is notified of the 4xx code, in list order.
        RetryHandler.getListeners().forEach { listener ->
            listener.on4xxError(code)
        }
    }
}
