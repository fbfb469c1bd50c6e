/*
 * Reports network availability as a task result: success with true when NetworkUtils finds a
 * network, otherwise an error result wrapping a NO_NETWORK exception.
 */
package com.valsaro.commonssdk.tasks

import androidx.annotation.Keep
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.commonssdk.ntp.NetworkUtils
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler

@Keep
class CheckNetworkTask : Task() {
    override suspend fun runTask(
        opData: HashMap<String, Any>,
        result: Result<Any>?
    ): Result<Any> {
        return if (!NetworkUtils.isNetworkAvailable()) {
            // The exception's message is the NO_NETWORK code's own error description.
            ExceptionHandler.getInstance().createException(
                ExceptionCode.NO_NETWORK,
                ExceptionCode.NO_NETWORK.errorDescription
            ).let { exception -> Result.ExceptionError(exception) }
        } else {
            Result.Success(true)
        }

    }

}
