/*
 * Holds a Gson-parsed token response whose status is judged only by its response code; each check
 * hands that code to SesResponseCode, so the classification rules live there.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName
import com.valsaro.visualvoicemail.model.AuthenticationType

data class ThreegppAuthToken (
    @SerializedName("response-code") var responseCode: Int = 0,
    @SerializedName("app-token") var appToken: String = "",
    @SerializedName("message-id") var messageId: Int = 0,
    @SerializedName("aka-token") var akaToken: String = "",
) {
    fun isValidResponse(): Boolean {
        return SesResponseCode.isValidResponse(responseCode)
    }
    /**
     * Passes the authentication type along with the code, since this failure check takes both.
     */
    fun isAuthFailed(authType: AuthenticationType): Boolean {
        return SesResponseCode.isAuthFailed(authType, responseCode)
    }
    fun isAkaChallenge(): Boolean {
        return SesResponseCode.isAkaChallenge(responseCode)
    }
    fun isSomethingWentWrong(): Boolean {
        return SesResponseCode.isErrorResponseCode(responseCode)
    }
}
