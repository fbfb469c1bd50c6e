/*
 * Room converter that stores OffsetDateTime as a UTC text string and parses it back.
 */
package com.valsaro.visualvoicemail.metric.db

import androidx.room.TypeConverter
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {

    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    @TypeConverter
    fun fromOffsetDateTime(date: OffsetDateTime): String {
        // Shifts to UTC first so the literal Z is correct: a time of 10:15 at +02:00 is stored as
        // 08:15:00.000Z.
        return date.withOffsetSameInstant(ZoneOffset.UTC).format(formatter)
    }

    @TypeConverter
    fun toOffsetDateTime(value: String): OffsetDateTime {
        // The parser reads the trailing Z as a zero offset, so values read back are in UTC.
        return OffsetDateTime.parse(value)
    }

}
