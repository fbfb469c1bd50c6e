/*
 * Room entity for the metrics table, one metric per row, with its tags held as one string.
 */
package com.valsaro.visualvoicemail.metric.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.time.ZoneOffset

@Entity(tableName = "metrics")
class MetricModel(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    @ColumnInfo(name = "metricId") var metricId: String,
    @ColumnInfo(name = "time") var time: OffsetDateTime = OffsetDateTime.now(ZoneOffset.UTC),
    @ColumnInfo(name = "metricType") var metricType: Type,
    @ColumnInfo(name = "mValue") var mValue: Int,
    @ColumnInfo(name = "tags") var tags: String
) {
    enum class Type(val value: String) {
        Timer("timer"),
        Counter("counter" ),
        Gauge("gauge");
    }
}
