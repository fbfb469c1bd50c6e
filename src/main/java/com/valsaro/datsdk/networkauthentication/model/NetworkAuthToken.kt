package com.valsaro.datsdk.networkauthentication.model

import androidx.annotation.Keep

/**
 * The tokens a network authentication ends with.
 */
@Keep
data class NetworkAuthToken(
    val accessToken: String,
    val accessTokenType: String,
    val accessTokenTtl: String,
    val userId: String,
    val tmobileId: String,
    val idTokens: List<Map<String, String>>
)
