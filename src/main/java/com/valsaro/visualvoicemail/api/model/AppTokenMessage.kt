/*
 * Gson-mapped token response whose numeric response code is classified by getters that each
 * delegate to SesResponseCode and are recomputed on every access.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName
import com.valsaro.visualvoicemail.model.AuthenticationType

data class AppTokenMessage(
        @SerializedName("response-code")
        var responseCode: Int = 0,

        @SerializedName("app-token")
        var appToken: String = "",

        @SerializedName("message-id")
        var messageId: Int = 0
) {
    val isAkaChallenge: Boolean get() = SesResponseCode.isAkaChallenge(responseCode)

    /**
     * Takes the authentication type because the failure check depends on it.
     */
    fun isAuthFailed(authType: AuthenticationType) = SesResponseCode.isAuthFailed(authType, responseCode)

    val isSomethingWentWrong: Boolean get() = SesResponseCode.isErrorResponseCode(responseCode)

    val isValidResponse: Boolean get() = SesResponseCode.isValidResponse(responseCode)
}
