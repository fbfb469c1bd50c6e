/*
 * One metric sample: identifier, time taken, kind, integer value and a list of tag maps.
 */
package com.valsaro.visualvoicemail.metric.model

import com.google.gson.annotations.SerializedName
import java.time.OffsetDateTime

data class Metric (
    val id: String,
    val timestamp: OffsetDateTime,
    val type: Type,
    val value: Int,
    val tags: List<Map<String, String>>
) {
    /**
     * Gson writes and reads each kind as its lowercase name.
     */
    enum class Type(val value: String) {
        @SerializedName("timer" ) Timer("timer"),
        @SerializedName("counter" ) Counter("counter" ),
        @SerializedName("gauge" ) Gauge("gauge");
    }
}
