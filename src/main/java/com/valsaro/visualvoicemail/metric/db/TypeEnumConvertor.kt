/*
 * Room converter that stores the metric Type as a lowercase name and reads it back without regard
 * to case.
 */
package com.valsaro.visualvoicemail.metric.db

import androidx.room.TypeConverter
import com.valsaro.visualvoicemail.metric.model.MetricModel.Type
import java.util.Locale

class TypeEnumConvertor {

    @TypeConverter
    fun fromEnum(type: Type): String {
        return when (type) {
            Type.Timer -> "timer"
            Type.Counter -> "counter"
            Type.Gauge -> "gauge"
        }
    }

    @TypeConverter
    fun toEnum(type: String): Type {
        // Unrecognised text falls back to Counter instead of failing: TIMER gives Timer, and
        // histogram gives Counter.
        return when (type.lowercase(Locale.ROOT)) {
            "timer" -> Type.Timer
            "counter" -> Type.Counter
            "gauge" -> Type.Gauge
            else -> Type.Counter
        }
    }
}
