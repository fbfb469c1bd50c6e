/*
 * Holds a DAT string with its type and expiry time, and checks whether it stays unexpired past a
 * window measured from network or cached time.
 */
package com.valsaro.datsdk.dat.model

import androidx.annotation.Keep

import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException

@Keep
data class SimpleDAT(
    val datStr: String,
    val datType: DATType,
    val exp: Long
) {
    @Throws(CustomException.TimeNotAvailableException::class)
    fun isNotExpiredUntil(timePeriodFromNow: Long = (1000 * 60 * 60).toLong()): Boolean {
        // Exp is scaled by 1000 to match the clock value; with the default 3,600,000 ms this is
        // true only if the DAT outlives one more hour.
        return (NetworkTime.getInstance().getSystemOrCachedTime() + timePeriodFromNow) < (exp * 1000)
    }
}
