/*
 * Reports an operation's outcome as a DatResponse sent on the channel, along with the session
 * actions RemTask keeps for this operation's data. A success carries the result string. A crash or
 * exception carries an ASDKException. Crashes are first added as session actions, except for
 * no-network failures.
 */
package deviceauth

import com.valsaro.commonssdk.Event
import com.valsaro.commonssdk.Operation
import com.valsaro.datsdk.dat.model.DatResponse
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.remreporting.CrashSessionAction
import com.valsaro.remreporting.RemTask
import kotlinx.coroutines.channels.SendChannel

/**
 * Operation that sends the DAT result, with its session actions, to the channel
 */
internal class DatOperation(name: String, @JvmField val channel: SendChannel<Event>) :
    Operation(name, channel) {

    override suspend fun sendResult(result: Any) {
        // The result is cast to String, so any other result type throws ClassCastException here.
        channel.send(DatResponse(result as String, null, RemTask.getSessionActions(operationData)))
    }

    override suspend fun sendResultOnCrash(ex: Exception) {
        // A missing network is not recorded as a crash action; every other crash is appended
        // before the error response goes out.
        if (ex !is CustomException.NoNetworkException) {
            RemTask.getSessionActions(operationData).add(CrashSessionAction(ex))
        }
        sendResultOnException(ex)
    }

    override suspend fun sendResultOnException(ex: Exception) {
        // Exceptions that are not already ASDKException are wrapped with their message and cause,
        // so receivers only ever see ASDKException.
        channel.send(
            DatResponse(
                null,
                if (ex is ASDKException) ex else ASDKException(ex.message, ex),
                RemTask.getSessionActions(operationData)
            )
        )
    }
}
