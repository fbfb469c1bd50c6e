/*
 * Decides whether a failed DAT call is retried, keeping a per-run counter in the shared task
 * params and allowing a retry only on the first pass.
 */
package deviceauth

import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.datsdk.dat.model.DatResponse

class DatRetryTask() : Task() {

    override suspend fun runTask(taskParams: HashMap<String, Any>, previousTaskResult: Result<Any>?): Result<Any> {
        val previousCount = if (taskParams["DAT_RETRY_COUNT"] != null) {
            taskParams["DAT_RETRY_COUNT"] as Int
        } else 0
        val count = previousCount + 1

        taskParams["DAT_RETRY_COUNT"] = count
        // The first run gives count 1 and retries if RETRY_DAT_CALL is exactly true; the second
        // run gives 2 and returns the stored DatResponse error.
        return if (count < 2 && true == taskParams["RETRY_DAT_CALL"]) {
            Result.Success(true)
        } else {
            val datResponse = taskParams["DAT_RESPONSE"] as DatResponse
            Result.ExceptionError(datResponse.asdkException!!)
        }
    }
}
