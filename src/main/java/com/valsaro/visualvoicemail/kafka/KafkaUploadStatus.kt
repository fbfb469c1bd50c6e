/*
 * Lists upload outcomes, each carrying a fixed integer code in value; the codes skip 2.
 */
package com.valsaro.visualvoicemail.kafka

enum class KafkaUploadStatus(val value: Int) {
    KafkaUploadNetworkFailure(0),
    KafkaUploadSuccess(1),
    KafkaUploadClientException(3),
    KafkaUploadServerException(4),
    KafkaUploadNotRequiredNoLogsFound(5)
}
