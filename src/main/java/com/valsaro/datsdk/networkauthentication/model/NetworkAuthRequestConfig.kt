package com.valsaro.datsdk.networkauthentication.model

import androidx.annotation.Keep

/**
 * What the caller of a network authentication gives: its client id, the OAuth parameters of the
 * authorization request, its push token, and whether the saved AKA DAT may be used as it is.
 */
@Keep
data class NetworkAuthRequestConfig(
    val clientId: String,
    val oauthParams: MutableMap<String, String> = mutableMapOf(),
    val fcmId: String? = null,
    val useCurrentDat: Boolean = true
)
