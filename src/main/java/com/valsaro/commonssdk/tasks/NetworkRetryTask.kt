/*
 * Acts as a retry gate in a task chain: each run succeeds until retryCount runs have passed, then
 * returns a failure, and the limit is also written into the caller's map at construction.
 */
package com.valsaro.commonssdk.tasks

import androidx.annotation.Keep
import com.valsaro.commonssdk.Event
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException

@Keep
class NetworkRetryTask(val opData: HashMap<String, Any>,
                       private val retryCount: Int = DEFAULT_RETRY_COUNT) : Task() {
    @Keep
    companion object {
        const val RETRY_FAILED_RESULT = "RetryFailedResult"
        const val DEFAULT_RETRY_COUNT = 2
        const val RETRY_COUNT_KEY = "RETRY_COUNT"
    }
    var tries = 0

    init {
        opData[RETRY_COUNT_KEY] = retryCount
    }

    override suspend fun runTask(
        opData: HashMap<String, Any>,
        result: Result<Any>?
    ): Result<Any> {
        // With the default of 2, runs one and two succeed and run three fails; tries is never
        // reset here. The failure branch reads the opData parameter, not the property, turning a
        // stored Event into Result.Error and anything else into RetryFailedException.
        return if (tries < retryCount) {
            tries++
            Result.Success(true)
        } else {
            (opData[RETRY_FAILED_RESULT] as? Event)?.let { Result.Error(it) }
                ?: Result.ExceptionError(CustomException.RetryFailedException())
        }
    }
}
