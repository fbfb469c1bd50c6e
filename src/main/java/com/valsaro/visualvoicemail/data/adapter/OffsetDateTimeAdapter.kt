package com.valsaro.visualvoicemail.data.adapter

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.time.DateTimeException
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * OffsetDateTimeAdapter maps DateTime Strings to OffsetDateTime and OffsetDateTime to DateTime Strings.
 *
 */
class OffsetDateTimeAdapter {

    /**
     * Output always has three fractional digits and a literal Z suffix; toOffsetDateTime does not
     * use this formatter.
     */
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    /**
     * Map OffsetDateTime to DateTime string
     *
     * @param date OffsetDateTime to map to DateTime String
     * @return DateTime String for the provided OffsetDateTime
     */
    fun fromOffsetDateTime(date: OffsetDateTime?): String? = date?.let {
        // A formatting failure is logged and returns null, the same result as a null input.
        try {
            it.withOffsetSameInstant(ZoneOffset.UTC).format(formatter)
        } catch (e: DateTimeException) {
            Timber.tag("OffsetDateTimeAdapter").e(
                "Could not convert OffsetDateTime to String",
                Jargs.type("OffsetDateTime", it),
                Jargs.exception("e", e)
            )
            null
        }
    }

    /**
     * Map DateTime String to OffsetDateTime
     *
     * @param value DateTime String
     * @return OffsetDateTime from the provided String
     */
    fun toOffsetDateTime(value: String?): OffsetDateTime? = value?.let {
        try {
            // Parses with the ISO offset format, so input must include an offset such as Z or
            // +01:00.
            OffsetDateTime.parse(it)
        } catch (e: DateTimeParseException) {
            Timber.tag("OffsetDateTimeAdapter").e(
                "Could not parse String to OffsetDateTime",
                Jargs.string("dateValue", it),
                Jargs.exception("e", e)
            )
            null
        }
    }
}
