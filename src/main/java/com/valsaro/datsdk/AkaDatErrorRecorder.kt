/*
 * Error callback for a token request: turns the thrown error into the failure entry of a session
 * action and reports it. For an ASDKException the code becomes apiHttpStatus, and the message,
 * reduced to its error_description field when possible, becomes errorDescription. For any other
 * Throwable both stay empty. It then empties helper.sessions, which the success recorders append
 * to, before reporting under "dat_token".
 */
package com.valsaro.datsdk

import com.valsaro.commonssdk.sessionaction.SessionAction
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.remmodule.RemReportManager
import org.json.JSONException
import org.json.JSONObject

internal class AkaDatErrorRecorder(
    private val sessionActionBuilder: SessionAction.Builder,
    private val helper: AkaDatHelper
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        var errorCode: String? = ""
        var errorDesc: String? = ""

        if (e is ASDKException) {
            errorCode = e.code
            errorDesc = e.message
            
            if (errorDesc != null && errorDesc.contains("error_description")) {
                // The message is parsed as JSON only when it contains "error_description", and
                // when that field is present only that field is kept.
                try {
                    val jsonObject = JSONObject(errorDesc)
                    // For example, {"error_description":"expired"} gives expired. A JSON object
                    // without the field keeps the whole message as the optString fallback.
                    errorDesc = jsonObject.optString("error_description", errorDesc)
                } catch (ex: JSONException) {
                    // Not a JSON body; the message is reported as it is.
                }
            }
        }
        
        // apiEndTime is stamped with the helper's network-or-cached time. The inner errorCode
        // holds the exception's simple class name, not the status code.
        sessionActionBuilder.addTimestamp(
            "apiEndTime",
            helper.networkTime.systemOrCachedTime
        )
            .addExtraAction(
                Pair("apiHttpStatus", errorCode!!)
            )
            .addExtraActionWithInnerAction(
                "apiResponseBody",
                "errorCode",
                e.javaClass.simpleName
            )
            .addExtraActionWithInnerAction(
                "apiResponseBody",
                "errorDescription",
                errorDesc
            )
        helper.sessions.clear()
        RemReportManager.addSessionAction(helper.context, sessionActionBuilder.build(), "dat_token")
    }
}
