package com.valsaro.commonssdk.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object UtcDateFormatter {
    /**
     * The pattern gives millisecond precision and a literal trailing 'Z'. Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    @JvmField
    val utcTimeFormatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

    @JvmStatic
    fun formatDefaultZone(time: Long): String {
        return formatInZone(time, TimeZone.getDefault())
    }

    fun formatInZone(time: Long, timeZone: TimeZone): String {
        val formatter = utcTimeFormatter.clone() as SimpleDateFormat
        formatter.timeZone = timeZone
        return formatter.format(time)
    }
}
