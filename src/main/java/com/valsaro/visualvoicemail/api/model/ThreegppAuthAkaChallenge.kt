/*
 * Models a JSON reply holding a response code, message id and challenge string; each check method
 * classifies responseCode by delegating to SesResponseCode.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName
import com.valsaro.visualvoicemail.model.AuthenticationType

data class ThreegppAuthAkaChallenge(
    @SerializedName("response-code")
    var responseCode: Int = 0,
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("aka-challenge")
    var akaChallenge: String = "",
) {
    fun isAkaChallenge(): Boolean {
        return SesResponseCode.isAkaChallenge(responseCode)
    }

    /**
     * Passes authType along, so the same responseCode can be judged differently for each
     * authentication type.
     */
    fun isAuthFailed(authType: AuthenticationType): Boolean {
        return SesResponseCode.isAuthFailed(authType, responseCode)
    }

    fun isValidResponse(): Boolean {
        return SesResponseCode.isValidResponse(responseCode)
    }

    fun isSomethingWentWrong(): Boolean {
        return SesResponseCode.isErrorResponseCode(responseCode)
    }
}
