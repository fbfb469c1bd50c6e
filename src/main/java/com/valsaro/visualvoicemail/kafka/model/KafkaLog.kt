/*
 * Wraps one set of log fields under a value key for upload.
 */
package com.valsaro.visualvoicemail.kafka.model

data class KafkaLog(
    val value: KafkaLogParameters
)
