/*
 * Records one network call as a session action: its route, provider, start and end times, HTTP
 * status, captured request and response maps and an error code. Both update methods parse the raw
 * response text into ApiResponse with the shared Gson instance. A response with an error has its
 * error code, bodies and messages copied out. updateFailedResponse writes the failure onto this
 * action's own inherited status and message fields. updateRemReport writes the outcome onto a
 * RemReport instead, then appends this action to that report.
 */
package com.valsaro.remreporting

import androidx.annotation.Keep

import com.google.gson.JsonSyntaxException
import com.google.gson.JsonElement
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import rem.ApiResponse

@Keep
data class NetworkSessionAction(override var apiRoute: String? = null,
                                var apiProvider: String? = null,
                                var apiStartTime: String = NetworkTime.getInstance().getFormattedTimeStamp(),
                                var apiEndTime: String? = null,
                                var apiHttpStatus: String? = null,
                                var apiResponseBody: MutableMap<String, String>? = null,
                                var apiRequest: MutableMap<String, String>? = null,
                                var apiErrorCode: String? = null
) : SessionActionData() {

    /**
     * Creates the map on first use; a repeated key overwrites the earlier value.
     */
    private fun updateRequestBodyMap(key: String, value: String) {
        apiRequest = apiRequest ?: mutableMapOf()
        apiRequest?.put(key, value)
    }

    private fun updateResponseBodyMap(key: String, value: String) {
        apiResponseBody = apiResponseBody ?: mutableMapOf()
        apiResponseBody?.put(key, value)
    }

    /**
     * Example: a response with userMessage "Bad PIN" and errorCode "E1" gives apiErrorCode "E1",
     * status "failed" and a failureReason ending in "API returned: Bad PIN". Gson returns null for
     * empty input, and that case is rethrown so it lands in the same catch as malformed JSON.
     */
    fun updateFailedResponse(responseStr: String, requestBodyStr: JsonElement) {
        try {
            val response = JsonUtils.gson.fromJson(responseStr, ApiResponse::class.java)
                ?: throw JsonSyntaxException("Empty response")
            // A user or system message in the response marks it as an error
            if (!response.userMessage.isNullOrEmpty() || !response.systemMessage.isNullOrEmpty()) {
                // errorCode wins over fallbackErrorCode; if both are empty, apiErrorCode keeps
                // whatever value it already had.
                if (!response.errorCode.isNullOrEmpty()) {
                    apiErrorCode = response.errorCode
                } else if (!response.fallbackErrorCode.isNullOrEmpty()) {
                    apiErrorCode = response.fallbackErrorCode
                }
                updateResponseBodyMap("responseBody", responseStr)

                apiRequest = apiRequest ?: mutableMapOf()
                apiRequest!!["requestBody"] = requestBodyStr.toString()
                systemMessage = JsonUtils.getStringOrEmpty(arrayOf(response.systemMessage, response.errorCode), "Not Found")
                userMessage = response.userMessage
                status = "failed"
                failureReason = "$apiRoute API returned: $userMessage"
            }
            // sessionNumber and uuid are recorded whether or not the response was an error.
            response.sessionNumber?.let { updateResponseBodyMap("sessionNumber", it) }
            response.uuid?.let { updateResponseBodyMap("uuid", it) }
        } catch (e: JsonSyntaxException) {
            status = "failed"
            updateRequestBodyMap("requestBody", requestBodyStr.toString())
            updateResponseBodyMap("response", responseStr)
        }
    }

    /**
     * Parsing runs only when both strings are given; otherwise the action is added to the report
     * unchanged. Returns this so calls can be chained.
     */
    fun updateRemReport(remReport: RemReport, responseStr: String? = null, requestBodyStr: String? = null): NetworkSessionAction {
        if (responseStr != null && requestBodyStr != null) {
            try {
                val response = JsonUtils.gson.fromJson(responseStr, ApiResponse::class.java)
                    ?: throw JsonSyntaxException("Empty response")
                if (!response.userMessage.isNullOrEmpty() || !response.systemMessage.isNullOrEmpty()) {
                    if (!response.errorCode.isNullOrEmpty()) {
                        apiErrorCode = response.errorCode
                    } else if (!response.fallbackErrorCode.isNullOrEmpty()) {
                        apiErrorCode = response.fallbackErrorCode
                    }

                    updateResponseBodyMap("responseBody", responseStr)
                    apiRequest = apiRequest ?: mutableMapOf()
                    apiRequest!!["requestBody"] = requestBodyStr
                    remReport.systemMessage = JsonUtils.getStringOrEmpty(arrayOf(response.systemMessage, response.errorCode), "Not Found")
                    remReport.userMessage = response.userMessage
                    remReport.status = "failed"
                    remReport.failureReason = "$apiRoute API returned: ${remReport.userMessage}"
                } else {
                    // A response with no user or system message counts as success for the report.
                    remReport.status = "success"
                }
                response.sessionNumber?.let { updateResponseBodyMap("sessionNumber", it) }
                response.uuid?.let { updateResponseBodyMap("uuid", it) }
            } catch (e: JsonSyntaxException) {
                // Here a parse failure only stores the raw text; the report's status is left as it
                // was.
                updateResponseBodyMap("response", responseStr)
            }
        }
        remReport.addAction(this)
        AsdkLog.v("NetworkSessionAction Added : $this")
        return this
    }

    /**
     * Only the eight constructor properties are compared, so inherited fields such as status and
     * messages do not affect equality; hashCode uses the same eight, keeping equal objects' hashes
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkSessionAction) return false

        if (apiRoute != other.apiRoute) return false
        if (apiProvider != other.apiProvider) return false
        if (apiStartTime != other.apiStartTime) return false
        if (apiEndTime != other.apiEndTime) return false
        if (apiHttpStatus != other.apiHttpStatus) return false
        if (apiResponseBody != other.apiResponseBody) return false
        if (apiRequest != other.apiRequest) return false
        if (apiErrorCode != other.apiErrorCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = apiRoute?.hashCode() ?: 0
        result = 31 * result + (apiProvider?.hashCode() ?: 0)
        result = 31 * result + apiStartTime.hashCode()
        result = 31 * result + (apiEndTime?.hashCode() ?: 0)
        result = 31 * result + (apiHttpStatus?.hashCode() ?: 0)
        result = 31 * result + (apiResponseBody?.hashCode() ?: 0)
        result = 31 * result + (apiRequest?.hashCode() ?: 0)
        result = 31 * result + (apiErrorCode?.hashCode() ?: 0)
        return result
    }

    /**
     * The log line in updateRemReport therefore prints the full JSON, including the captured
     * request and response bodies.
     */
    override fun toString(): String {
        return JsonUtils.prettyGson.toJson(this)
    }
}
