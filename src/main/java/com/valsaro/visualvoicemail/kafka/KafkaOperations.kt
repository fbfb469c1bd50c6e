/*
 * Defines the operations on the Kafka log store: add entries one at a time or as models, read,
 * count, delete in batches or all at once, and upload. doUploadKafkaLogs returns an integer status
 * that KafkaLogsWorker compares with KafkaUploadStatus values.
 */
package com.valsaro.visualvoicemail.kafka

import com.valsaro.visualvoicemail.kafka.model.KafkaDbModel
import org.koin.core.component.KoinComponent

/**
 * Stores Kafka log entries and uploads them.
 */

interface KafkaOperations: KoinComponent {
    suspend fun addLog(tag: String?, message: String?)
    suspend fun addLogs(log: KafkaDbModel)
    suspend fun getLogs(): List<KafkaDbModel>
    suspend fun deleteInBatch(logs: List<KafkaDbModel>)
    suspend fun deleteAllLogs()
    suspend fun getLogsCount(): Int
    suspend fun doUploadKafkaLogs(): Int
}
