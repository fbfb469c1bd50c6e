/*
 * Waits for a current time value as a task step when isAutoDateTimeSettingsDisabled() returns
 * true, without any drift test, and succeeds; an ASDKException becomes an error result.
 */
package com.valsaro.commonssdk.tasks

import androidx.annotation.Keep
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import kotlinx.coroutines.flow.first

@Keep
class CurrentTimeTask : Task() {
    override suspend fun runTask(
        opData: HashMap<String, Any>,
        result: Result<Any>?
    ): Result<Any> {
        return try {
            val networkTime = NetworkTime.getInstance()
            // The time taken from the flow is discarded, so the result depends only on completion
            // or an exception.
            if (!networkTime.isAutoDateTimeSettingsDisabled()) {
                Result.Success(true)
            } else networkTime.getSystemOrNetworkTime().first().let { Result.Success(true) }
        } catch (ase: ASDKException) {
            Result.ExceptionError(ase)
        }
    }
}
