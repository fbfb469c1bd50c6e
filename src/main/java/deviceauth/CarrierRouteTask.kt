package deviceauth

import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode

/**
 * Picks the active SIM of an allowed carrier that the network authentication goes through.
 */
internal class CarrierRouteTask(private val simCarrierHelper: SimCarrierHelper) : Task() {

    override suspend fun runTask(opData: HashMap<String, Any>, result: Result<Any>?): Result<Any> =
        simCarrierHelper.getCarrierTokenInfo()?.let { Result.Success(it) }
            ?: with(ExceptionCode.UNSUPPORTED_CARRIER) {
                Result.ExceptionError(ASDKException(errorCode, errorDescription))
            }
}
