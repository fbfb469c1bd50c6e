package com.valsaro.commonssdk.ntp

/**
 * A time reading: the wall-clock time taken from NTP (or the device), the elapsed realtime when it
 * was taken and the request's round trip; exception is set when no time could be read.
 */
data class TimeInfo(
    val timeFromLastNTPCall: Long,
    val timeSinceLastBoot: Long,
    val roundTripTime: Long
) {
    var exception: Exception? = null
}
