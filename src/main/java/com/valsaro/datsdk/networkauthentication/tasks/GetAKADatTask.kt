/*
 * Fetches an AKA DAT through a DatAgent built from the run-time data's client id, environment and
 * transaction id, and returns it as the task result. On success the token is also written into the
 * shared taskParams under aka_dat_string, and any session actions the response carries are added
 * to taskParams on both success and failure.
 */
package com.valsaro.datsdk.networkauthentication.tasks

import com.valsaro.commonssdk.Result
import com.valsaro.datsdk.dat.DatAgent
import com.valsaro.environmentsdk.Environment
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.remreporting.RemTask
import deviceauth.NetworkAuthRunTimeData

class GetAKADatTask(val runTimeData: NetworkAuthRunTimeData) : RemTask() {

    override suspend fun runTask(taskParams: HashMap<String, Any>, previousResult: Result<Any>?): Result<Any> {
        // Environment.valueOf throws IllegalArgumentException when runTimeData.environment does
        // not exactly match an Environment constant name.
        val datAgent = DatAgent(
            clientId = runTimeData.networkAuthConfig.clientId,
            environment = Environment.valueOf(runTimeData.environment),
            transactionId = runTimeData.transId
        )
        // The flag passed is the inverse of useCurrentDat, so useCurrentDat = true passes false.
        val datResponse = datAgent.getAKADat(!runTimeData.networkAuthConfig.useCurrentDat)
        val result =  if (datResponse.isSuccess) {
            // The non-null assertion assumes a successful response always carries datToken; a null
            // token throws NullPointerException here.
            val akaDat = datResponse.datToken!!.also { aka ->
                taskParams["aka_dat_string"] = aka
            }
            Result.Success(akaDat)
        } else {
            // Falls back to a generic ASDKException when the failed response holds no exception of
            // its own.
            Result.ExceptionError(
                datResponse.asdkException
                    ?: ASDKException("Couldn't get AKA DAT")
            )
        }
        // Runs after the result is chosen, so session actions are recorded whatever the outcome.
        datResponse.sessionActions?.also { sessionActions ->
            addSessionActions(sessionActions,taskParams)
        }
        return result
    }
}
