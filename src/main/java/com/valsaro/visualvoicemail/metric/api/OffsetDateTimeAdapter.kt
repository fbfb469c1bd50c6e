/*
 * Gives Gson a serializer for OffsetDateTime in metric request bodies; no deserializer is defined,
 * so only outgoing values use this format.
 */
package com.valsaro.visualvoicemail.metric.api

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter : JsonSerializer<OffsetDateTime> {
    override fun serialize(
        src: OffsetDateTime,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Keeps the value's own offset, so a time of 10:15 at +02:00 is written as 10:15:00+02:00,
        // not converted to UTC.
        return JsonPrimitive(DateTimeFormatter.ISO_ZONED_DATE_TIME.format(src))
    }
}
