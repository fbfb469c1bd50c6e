/*
 * Request body for the upload call; records defaults to null.
 */
package com.valsaro.visualvoicemail.kafka.model

data class KafkaLogs(
    val records: List<KafkaLog>? = null
)
