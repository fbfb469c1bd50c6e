package deviceauth

import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode

/**
 * Succeeds when an active SIM belongs to one of the allowed carriers (or none are named).
 */
internal class CarrierCheckTask(private val simCarrierHelper: SimCarrierHelper) : Task() {

    override suspend fun runTask(opData: HashMap<String, Any>, result: Result<Any>?): Result<Any> =
        if (simCarrierHelper.hasAllowedCarrier()) {
            Result.Success(true)
        } else {
            with(ExceptionCode.UNSUPPORTED_CARRIER) {
                Result.ExceptionError(ASDKException(errorCode, errorDescription))
            }
        }
}
