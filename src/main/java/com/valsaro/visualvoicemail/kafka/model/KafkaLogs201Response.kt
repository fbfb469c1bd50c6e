/*
 * Response body of the upload call; status is optional and may be absent.
 */
package com.valsaro.visualvoicemail.kafka.model

data class KafkaLogs201Response(
    val status: String? = null
)
