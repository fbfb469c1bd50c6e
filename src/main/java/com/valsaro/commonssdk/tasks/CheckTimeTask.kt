/*
 * Runs a clock-drift check as a task step and always succeeds unless an ASDKException is thrown,
 * which becomes an error result; other exceptions propagate.
 */
package com.valsaro.commonssdk.tasks

import androidx.annotation.Keep
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import kotlinx.coroutines.flow.first
import kotlin.math.abs

@Keep
class CheckTimeTask : Task() {
    companion object {
        const val ONE_MINUTE = 60 * 1000
    }
    override suspend fun runTask(
        opData: HashMap<String, Any>,
        result: Result<Any>?
    ): Result<Any> {
        return try {
            val networkTime = NetworkTime.getInstance()
            // When isAutoDateTimeSettingsDisabled() returns false, the task succeeds at once
            // without reading any time.
            if (!networkTime.isAutoDateTimeSettingsDisabled()) {
                Result.Success(true)
            } else {
                val systemTime = System.currentTimeMillis()
                // The gap is taken in either direction against ONE_MINUTE (60,000 ms): a gap of
                // 90,000 ms waits for a network time, while 30,000 ms does not.
                if (abs(networkTime.getSystemOrCachedTime() - systemTime) > ONE_MINUTE) {
                    // The fetched value is discarded; only completion or a thrown ASDKException
                    // affects the result.
                    networkTime.getNetworkTime.first()
                }
                Result.Success(true)
            }
        } catch (ase: ASDKException) {
            Result.ExceptionError(ase)
        }
    }
}
