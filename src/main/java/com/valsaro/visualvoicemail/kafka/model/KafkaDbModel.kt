package com.valsaro.visualvoicemail.kafka.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room assign the key on insert. The four text columns must be non-null.
 */
@Entity(tableName = "kafka_db_table")
class KafkaDbModel(
    @field:ColumnInfo(name = "id") @field:PrimaryKey(autoGenerate = true) var id: Int? = null,
    @field:NonNull @field:ColumnInfo(name = "event_type") var eventType: String,
    @field:NonNull @field:ColumnInfo(name = "msisdn") var msisdn: String,
    @field:NonNull @field:ColumnInfo(name = "log_meta") var logMeta: String,
    @field:NonNull @field:ColumnInfo(name = "ban") var ban: String
)
