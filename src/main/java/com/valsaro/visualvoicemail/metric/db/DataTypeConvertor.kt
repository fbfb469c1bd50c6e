/*
 * Room converter that stores DataType as its int value and reads it back, mapping unknown ints to
 * null.
 */
package com.valsaro.visualvoicemail.metric.db

import androidx.room.TypeConverter
import com.valsaro.visualvoicemail.data.DataType

class DataTypeConvertor {

    /**
     * The when is exhaustive, so adding a DataType constant fails compilation here until it is
     * mapped.
     */
    @TypeConverter
    fun fromEnum(type: DataType): Int {
        return when (type) {
            DataType.Message -> DataType.Message.value
            DataType.Greetings -> DataType.Greetings.value
            DataType.Sync -> DataType.Sync.value
        }
    }

    @TypeConverter
    fun toEnum(type: Int): DataType? {
        return when (type) {
            DataType.Message.value -> DataType.Message
            DataType.Greetings.value -> DataType.Greetings
            DataType.Sync.value -> DataType.Sync
            else -> null
        }
    }
}
