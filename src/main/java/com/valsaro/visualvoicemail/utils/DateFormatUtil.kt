/*
 * Converts between date text and Date or epoch values. It gives today at midnight, turns an
 * ISO-8601 instant into epoch millis with a one-month fallback, and counts the whole minutes
 * between two timestamps.
 */
package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale

object DateFormatUtil {

  fun getCurrentDate(): Date {
    // Formatting with a day-only pattern and parsing the result back drops the time of day,
    // leaving midnight of today in the default time zone.
    val dateFormat = SimpleDateFormat(Constants.DATE_PATTERN, Locale.US)
    val dateString = dateFormat.format(Date())
    return dateFormat.parse(dateString)
  }

  fun getEpochFromTimestamp(timestamp: String): Long {
    return try {
      Instant.parse(timestamp).toEpochMilli()
    } catch (ex: DateTimeParseException) {
      Timber.tag("DateFormatUtil").d(
        "Error parsing of timestamp exception", Jargs.string("timestamp", timestamp),
        Jargs.exception("exception", ex))
      Timber.tag("DateFormatUtil").d("Could not parse timestamp. Returning epoch one month from now.")
      // The fallback is the current time plus ONE_MONTH_EPOCH, about 30.44 days later.
      Date().time + Constants.ONE_MONTH_EPOCH
    }
  }

  fun getLegacyDateDifference(fromDate: String, toDate: String): Long {
    val df: SimpleDateFormat = SimpleDateFormat(Constants.DATETIME_PATTERN, Locale.US)
    val firstDate: Date? = df.parse(fromDate)
    val secondDate: Date? = df.parse(toDate)
    // A null date counts as 0 ms. Malformed text makes parse throw ParseException, which this
    // method does not catch.
    val milliseconds = (secondDate?.time ?: 0L) - (firstDate?.time ?: 0L)
    // Integer division truncates, so 90,000 ms gives 1 minute, and a toDate earlier than fromDate
    // gives a negative result.
    val minutes = milliseconds / (1000 * 60)
    if (secondDate != null && firstDate != null) {
      Timber.tag("DateFormatUtil").d(
        "getLegacyDateDifference=" + minutes, Jargs.string("end", secondDate.time.toString()),
        Jargs.string("bgn", firstDate.time.toString())
      )
    }
    return minutes
  }
}
