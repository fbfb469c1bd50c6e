/*
 * Gson-mapped response with a response code, message id, service fingerprint and number. Each
 * check method hands responseCode, plus the authentication type for isAuthFailed, to the matching
 * SesResponseCode function, so classification is decided there.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName
import com.valsaro.visualvoicemail.model.AuthenticationType

data class MSISDNResponse(
    @SerializedName("response-code")
    var responseCode: Int = 0,
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("service-fingerprint")
    var serviceFingerprint: String = "",
    @SerializedName("msisdn")
    var msisdn: String = "",
) {
    fun isAkaChallenge(): Boolean = SesResponseCode.isAkaChallenge(responseCode)

    fun isErrorResponseCode(): Boolean {
        return SesResponseCode.isErrorResponseCode(responseCode)
    }

    fun isValidResponse(): Boolean {
        return SesResponseCode.isValidResponse(responseCode)
    }

    fun isAuthFailed(authType: AuthenticationType): Boolean {
        return SesResponseCode.isAuthFailed(authType, responseCode)
    }
}
