/*
 * Success callback for a token request. It stamps apiEndTime with the helper's network-or-cached
 * time, sets apiHttpStatus to 200, builds the action, appends it to helper.sessions and reports it
 * under "dat_token". The emitted value is ignored, and the error recorder empties the same list.
 */
package com.valsaro.datsdk

import com.valsaro.commonssdk.sessionaction.SessionAction
import com.valsaro.remmodule.RemReportManager

internal class AkaDatSuccessRecorder(
    private val sessionActionBuilder: SessionAction.Builder,
    private val helper: AkaDatHelper
) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        sessionActionBuilder.addTimestamp(
            "apiEndTime",
            helper.networkTime.systemOrCachedTime
        )
            .addExtraAction(
                Pair("apiHttpStatus", "200")
            )
        val action = sessionActionBuilder.build()
        helper.sessions.add(action)
        RemReportManager.addSessionAction(helper.context, action, "dat_token")
    }
}
