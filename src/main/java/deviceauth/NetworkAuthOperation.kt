/*
 * Reports the outcome of network auth as a NetworkAuthResponse sent on the channel. Success
 * carries a token and failure an ASDKException, each with the session actions held for
 * operationData.
 */
package deviceauth

import com.valsaro.commonssdk.Event
import com.valsaro.commonssdk.Operation
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthResponse
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthToken
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.remreporting.CrashSessionAction
import com.valsaro.remreporting.RemTask
import kotlinx.coroutines.channels.SendChannel

/**
 * Operation that sends the network auth result to the channel
 */
internal class NetworkAuthOperation(@JvmField val channel: SendChannel<Event>) :
    Operation("NetworkAuth Operation", channel) {

    /**
     * The result must be a NetworkAuthToken; any other type throws from the cast.
     */
    override suspend fun sendResult(result: Any) {
        channel.send(
            NetworkAuthResponse(
                result as NetworkAuthToken,
                null,
                RemTask.getSessionActions(operationData)
            )
        )
    }

    /**
     * Crashes are recorded as a CrashSessionAction before the error reply, except
     * NoNetworkException, which skips that record.
     */
    override suspend fun sendResultOnCrash(ex: Exception) {
        if (ex is CustomException.NoNetworkException) {
            sendResultOnException(ex)
            return
        }
        RemTask.getSessionActions(operationData).add(CrashSessionAction(ex))
        sendResultOnException(ex)
    }

    /**
     * Other exception types are wrapped, keeping their message and cause, so the receiver always
     * gets an ASDKException.
     */
    override suspend fun sendResultOnException(ex: Exception) {
        channel.send(
            NetworkAuthResponse(
                null,
                if (ex is ASDKException) ex else ASDKException(ex.message, ex),
                RemTask.getSessionActions(operationData)
            )
        )
    }
}
