/*
 * Fields of one uploaded log entry, all strings including the timestamp ts and level.
 */
package com.valsaro.visualvoicemail.kafka.model

data class KafkaLogParameters(
    val eventType: String,
    val msisdn: String,
    val ban: String,
    val appVersion: String,
    val deviceId: String,
    val ts: String,
    val tag: String,
    val level: String,
    val logMeta: String
)
