package com.valsaro.datsdk.networkauthentication.model

import androidx.annotation.Keep

/**
 * The network device authentication service's answer: the authorization code to exchange for a
 * token, and the service's transaction id.
 */
@Keep
data class NDASAuthenticateSuccessResponseV1(
    val authorization_code: String,
    val sys_txn_id: String
)
