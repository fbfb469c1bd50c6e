package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

/**
 * Utility class to handle various date operations:
 *
 * getCurrentDate - method to fetch current date
 * getAdvanceDate - method to get a date advanced by a number of days.
 */
class DateCalculator {
  companion object {
    /**
     * Uses dash-separated day-month-year, the form calculateDateDifference parses. DATE_PATTERN
     * uses slashes instead.
     */
    fun getCurrentDate(): String {
      val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
      return sdf.format(Date())
    }

    @OptIn(ExperimentalTime::class)
    fun calculateDateDifference(oldDate: String?, newDate: String?): Long {
      val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

      try {
        val newCycleDate = newDate?.let { dateFormat.parse(it)?.time } ?: 0L
        val oldCycleDate = oldDate?.let { dateFormat.parse(it)?.time } ?: 0L

        val timeDifference = newCycleDate - oldCycleDate

        return Duration.convert(timeDifference.toDouble(), DurationUnit.MILLISECONDS, DurationUnit.DAYS).toLong()
      } catch (e: Exception) {
        Timber.tag("DateCalculator").i("Date difference calculation failure", Jargs.exception("exception", e))
      }
      return 0
    }

    /**
     * This method gets the advanced date based on current Date passed as parameter and advance date days are in Int.
     *
     * @param currentDate date to be used for advance calculation
     * @param days number of day to be advance
     * @return the advance date.
     */
    fun getAdvanceDate(currentDate: Date, days: Int): Date {
      try {
        val dateFormat = SimpleDateFormat(Constants.DATE_PATTERN, Locale.US)
        val dateCalendar = Calendar.getInstance()
        dateCalendar.time = currentDate
        // Calendar.add rolls over month and year ends, and a negative count moves back.
        dateCalendar.add(Calendar.DAY_OF_MONTH, days)

        // Calendar.MONTH is zero-based, hence + 1. Formatting and reparsing drops the time of day,
        // leaving midnight in the default zone.
        val targetDateString =
          "${dateCalendar[Calendar.DAY_OF_MONTH]}/${dateCalendar[Calendar.MONTH] + 1}/${dateCalendar[Calendar.YEAR]}"

        // Return the date object
        return dateFormat.parse(targetDateString) ?: run {
          Timber.tag("DateCalculator").d("Target date returned null", Jargs.string("targetDateString", targetDateString))
          // The fallbacks return the current instant, time of day included, unlike the midnight
          // result above.
          Date()
        }
      } catch (e: ParseException) {
        Timber.tag("DateCalculator").d("Error parsing of advance date time", Jargs.exception("exception", e))
      }
      return Date()
    }
  }
}
