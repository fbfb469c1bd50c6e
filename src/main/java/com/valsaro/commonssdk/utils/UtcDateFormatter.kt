package com.valsaro.commonssdk.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object UtcDateFormatter {
    /**
     * The pattern gives millisecond precision and a literal trailing 'Z', so the formatter keeps UTC.
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    @JvmField
    val utcTimeFormatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    @JvmStatic
    fun formatDefaultZone(time: Long): String {
        // The formatter's own zone, UTC, which its trailing 'Z' states.
        return formatInZone(time, utcTimeFormatter.timeZone)
    }

    fun formatInZone(time: Long, timeZone: TimeZone): String {
        val formatter = utcTimeFormatter.clone() as SimpleDateFormat
        formatter.timeZone = timeZone
        return formatter.format(time)
    }
}
