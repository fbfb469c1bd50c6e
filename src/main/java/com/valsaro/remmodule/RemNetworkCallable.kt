/*
 * Wraps the base network call so each returned OkHttp response is also recorded into a session
 * action and the shared RemReportData before it goes back to the caller. updateRemReport peeks at
 * the body without consuming it. It stamps the request and response times and the HTTP status,
 * then fills the success or failure fields. On failure it also attaches the parsed response and
 * request bodies. The built action is handed to RemReportManager under the report's flow. Any
 * exception from reporting is swallowed in call, so reporting never changes what the caller
 * receives.
 */
package com.valsaro.remmodule

import android.content.Context

import androidx.annotation.Keep

import com.google.firebase.B2
import com.google.firebase.D1
import com.google.gson.o
import com.valsaro.commonssdk.sessionaction.SessionAction
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.networkhandler.operations.NetworkCallable

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

@Keep
internal class RemNetworkCallable<T>(
        val context: Context,
        val initRegSessionActionBuilder: SessionAction.Builder,
        val primaryAppParams: RemReportData
) : NetworkCallable<T>() {

    override fun call(): Any? {
        val response = super.call() as Response?
        if (response != null) {
            try {
                updateRemReport(response)
            } catch (e: Exception) {
                // The report is best effort; the response still goes back to the caller.
            }
        }
        return response
    }

    @Throws(ASDKException::class, IOException::class)
    fun updateRemReport(response: Response) {
        // peekBody leaves the body readable for the caller but copies at most 16384 bytes, so a
        // longer JSON body is cut off, fails to parse and ends up in the catch below.
        val responseBody = response.peekBody(BUF_SIZE).string()
        initRegSessionActionBuilder.addTimestamp("apiStartTime", response.sentRequestAtMillis)
        initRegSessionActionBuilder.addTimestamp("apiEndTime", response.receivedResponseAtMillis)
                .addExtraAction("apiHttpStatus" to response.code.toString())
        try {
            val gson = JsonUtils.getGson() //NOSONAR
            // Only exactly 200 counts as success; e.g. a 204 with an empty body takes the failure
            // path, where JSONObject("") throws and only the raw text is attached.
            if (response.code == HttpURLConnection.HTTP_OK) {
                primaryAppParams.status = "success"
                // Clearing these fields keeps values left by an earlier failure on the same object
                // from carrying over.
                primaryAppParams.systemMessage = null
                primaryAppParams.userMessage = null
                primaryAppParams.failureReason = null
            } else {
                val jsonObject = JSONObject(responseBody)
                // Stays empty when the body has neither key.
                var errorCode: String? = ""
                if (jsonObject.has(SYS_ERROR_DETAIL)) {
                    // The error detail is parsed again with Gson, and its error code is read one
                    // of two ways depending on the parsed value's type.
                    val jsonElement: Any = gson.fromJson(jsonObject.get(SYS_ERROR_DETAIL).toString(), o::class.java) //NOSONAR
                    errorCode = if (jsonElement is JSONObject) {
                        jsonElement.D1(ERROR_DESC1, ERROR_DESC2, SYS_ERROR_CODE)
                    } else {
                        (jsonElement as o).B2()
                    }
                } else if (jsonObject.has(ERROR)) {
                    errorCode = jsonObject.D1(ERROR_DESC1, ERROR_DESC2, SYS_ERROR_CODE)
                }

                // The system message is read from the body whichever key matched above.
                this.primaryAppParams.systemMessage = jsonObject.D1(ERROR_CODE1, ERROR_CODE2, ERROR)
                this.primaryAppParams.userMessage = errorCode
                this.primaryAppParams.status = "failed"
                this.primaryAppParams.failureReason = "$url API returned: ${this.primaryAppParams.userMessage}"
                initRegSessionActionBuilder.addExtraAction("apiErrorCode" to this.primaryAppParams.systemMessage)
                initRegSessionActionBuilder.addExtraActionWithJsonInnerAction("apiResponseBody", "responseBody", jsonObject)
                if (payload != null) {
                    // A payload that is not valid JSON throws here and also lands in the catch
                    // below.
                    initRegSessionActionBuilder.addExtraActionWithJsonInnerAction("apiRequest", "requestBody", JSONObject(payload!!))
                }
            }
        } catch (e: JSONException) {
            // Non-JSON error bodies, such as an HTML page, are kept as raw text.
            initRegSessionActionBuilder.addExtraActionWithInnerAction("apiResponseBody", "response", responseBody)
        }
        // Reached on both success and failure, but an exception other than JSONException skips it
        // and is swallowed in call.
        RemReportManager.addSessionAction(context, initRegSessionActionBuilder.build(), primaryAppParams.flow)
    }

    companion object {
        const val NOT_FOUND = "Not Found"
        /**
         * Upper bound in bytes for the peeked response body.
         */
        const val BUF_SIZE = 16384L
        /**
         * The error keys come in hyphen and underscore spellings; both spellings are passed to
         * each lookup.
         */
        const val ERROR_CODE1 = "error-code"
        const val ERROR_CODE2 = "error_code"
        const val ERROR = "error"
        const val SYS_ERROR_DETAIL = "sys_error_detail"
        const val SYS_ERROR_CODE = "sys_error_code"
        const val ERROR_DESC1 = "error_description"
        const val ERROR_DESC2 = "error-description"
    }
}
