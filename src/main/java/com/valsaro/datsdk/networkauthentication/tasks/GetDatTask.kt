/*
 * Fetches a DAT token through DatAgent as one step of a RemTask chain. On success it stores the
 * token in the shared taskParams map for later steps, and on failure it wraps the error as an
 * ExceptionError.
 */
package com.valsaro.datsdk.networkauthentication.tasks

import com.valsaro.commonssdk.Result
import com.valsaro.datsdk.dat.DatAgent
import com.valsaro.environmentsdk.Environment
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.remreporting.RemTask

class GetDatTask(val environment: String, val transId: String, val defaultClientID: String) :
    RemTask() {

    override suspend fun runTask(taskParams: HashMap<String, Any>, currentResult: Result<Any>?): Result<Any> {
        // Environment.valueOf throws if the environment string does not exactly match an enum
        // constant name, including case.
        val agent = DatAgent(
            defaultClientID,
            Environment.valueOf(environment),
            transId
        )
        val response = agent.getDat()
        val result =
            if (response.isSuccess) {
                val datToken = response.datToken!!
                taskParams["dat_string"] = datToken
                Result.Success(datToken)
            } else {
                Result.ExceptionError(response.asdkException ?:
                    ASDKException("Couldn't get DAT"))
            }
        // Session actions are forwarded on both success and failure, because this runs after the
        // result is chosen.
        response.sessionActions?.let{
            addSessionActions(it,taskParams)
        }

        return result
    }
}
