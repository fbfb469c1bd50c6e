package com.valsaro.visualvoicemail.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads a date stored by getStringTimeStampWithDate (Constants.DATE_PATTERN). Text of another
 * form throws ParseException.
 */
fun String.getDateWithServerTimeStamp(): Date? = SimpleDateFormat(Constants.DATE_PATTERN, Locale.US).parse(this)

/**
 * The form in which dates such as the install date are stored: the day, in Constants.DATE_PATTERN.
 */
fun Date.getStringTimeStampWithDate(): String = SimpleDateFormat(Constants.DATE_PATTERN, Locale.US).format(this)
