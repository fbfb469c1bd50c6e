package com.valsaro.datsdk.dat.tasks

import androidx.annotation.Keep
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.datsdk.dat.model.JWT
import com.valsaro.datsdk.utils.DatUtils
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.remreporting.RemTask
import deviceauth.RunTimeData
import kotlinx.coroutines.flow.first
import kotlin.math.abs

/**
 * This task checks if the current phone time is within 30 mins of the DAT issued-at (IAT) time.
 * If not, it refreshes the network time and marks the system time as incorrect.
 */
@Keep
internal class VerifyTimeTask(
    private val runTimeData: RunTimeData
) : RemTask() {

    /**
     * Passes the previous result through unchanged; the only side effects are refreshing the
     * network time or flagging the system time.
     */
    override suspend fun runTask(opData: HashMap<String, Any>, prevSuccessResult: Result<Any>?): Result<Any> {
        val networkTime = NetworkTime.getInstance()

        // If we're using network time then we don't need to update the systemTime we just return the jwt
        if (!networkTime.isAutoDateTimeSettingsDisabled() || prevSuccessResult !is Result.Success || prevSuccessResult.data == null) {
            // With no previous result there is nothing to pass on, so a server error is returned
            // instead.
            return prevSuccessResult ?: Result.ExceptionError(
                CustomException.TMOErrorServerError()
            )
        }

        try {
            val systemTime = networkTime.getSystemOrCachedTime()
            val datToken = prevSuccessResult.data as? String ?: return prevSuccessResult

            AsdkLog.d("VerifyTimeTask: DAT isExpired: ${DatUtils.isTokenExpired(datToken)}")

            // Calculate time in MS
            val datGenerationTime = (JWT.createJWT(datToken).iat * 1000)
            val timeDiff = datGenerationTime - systemTime

            AsdkLog.d("VerifyTimeTask: ASDK time: $systemTime DAT time: $datGenerationTime diff: ${abs(timeDiff)}")

            // E.g. a clock 40 minutes behind gives a diff of 2,400,000 ms, which exceeds
            // 1,800,000, so it is flagged.
            if (abs(timeDiff) > THIRTY_MINS) {
                // The abs time difference between the DAT time and system time is more than 30 mins.
                // Refresh the network time and mark the system time as incorrect
                networkTime.getNetworkTime.first()
                NetworkTime.getInstance().setSystemTimeIsIncorrect(systemTime, datGenerationTime)
            }
        } catch (e: Exception) {
            // Something failed, so fetch the network time again
            networkTime.getNetworkTime.first()
        }
        // Reached on both the flagged and the failure path, so this check never fails the chain.
        return prevSuccessResult
    }

    companion object {
        // Max time diff in milli seconds before the system time is
        // marked as incorrect
        const val THIRTY_MINS = 1800000L
    }
}
