/*
 * Task step that fetches the carrier token and stores it in the shared request map. It first
 * requires carrier privileges. It then runs CarrierTokenCallable synchronously inside the suspend
 * function. On success the CarrierTokenInfo goes into requestMap under CARRIER_TOKEN_INFO for
 * later steps and is also returned as the result.
 */
package deviceauth

import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider

internal class CarrierTokenTask(
    private val environment: String,
    private val allowedCarriers: List<String>
) : Task() {

    override suspend fun runTask(requestMap: HashMap<String, Any>, prevResult: Result<Any>?): Result<Any> = with(requestMap) {
        // Without carrier privileges the task returns a typed error at once and never touches the
        // SIM or the network.
        if (!SimCarrierHelper.hasCarrierPrivileges()) {
            with(ExceptionCode.NO_CARRIER_PRIVILEGES) {
                return Result.ExceptionError(
                    CustomException.NoCarrierPrivilegesException(
                        errorCode,
                        errorDescription
                    )
                )
            }
        }

        CarrierTokenCallable(
            environment = environment,
            allowedCarriers = allowedCarriers,
            context = AsdkContextProvider.context
        ).call()?.let {
            // An empty token gets its own error; a null from call, whether from no allowed SIM or
            // from a caught failure, maps to the "No active sim" error below.
            if (it.carrierToken.isEmpty()) {
                Result.ExceptionError(ASDKException("Error getting carrier token from Network."))
            } else {
                put("CARRIER_TOKEN_INFO", it)
                Result.Success(it)
            }
        } ?: Result.ExceptionError(ASDKException("No active sim found supported within allowed carriers"))
    }
}
