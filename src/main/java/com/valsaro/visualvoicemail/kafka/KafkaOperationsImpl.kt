/*
 * Buffers log events in a Room-backed SQLite table and uploads them to a remote logs API in
 * batches. addLog wraps a tag and a message into a KafkaDbModel row. doUploadKafkaLogs counts the
 * stored rows, then repeatedly reads up to 100 of them, turns them into a KafkaLogs payload
 * through getBatchedLogs, and sends that payload through uploadLogs. Sent rows are deleted only
 * after a successful response. When a batch fails, the loop stops and leaves its rows for a later
 * run, and it clears the whole table if the database file has reached the size limit.
 */
package com.valsaro.visualvoicemail.kafka

import android.content.Context
import android.database.sqlite.SQLiteFullException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.kafka.api.KafkaLogsApiService
import com.valsaro.visualvoicemail.kafka.dao.KafkaDAO
import com.valsaro.visualvoicemail.kafka.db.KafkaDatabase
import com.valsaro.visualvoicemail.kafka.model.KafkaDbModel
import com.valsaro.visualvoicemail.kafka.model.KafkaLog
import com.valsaro.visualvoicemail.kafka.model.KafkaLogParameters
import com.valsaro.visualvoicemail.kafka.model.KafkaLogs
import com.valsaro.visualvoicemail.kafka.model.KafkaLogs201Response
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs.Companion.tag
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.DatabaseUtil
import com.valsaro.visualvoicemail.utils.DeviceUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import retrofit2.Response
import java.lang.reflect.Type
import java.util.UUID

/**
 * Implementation for operations on Kafka Logs.
 * This class delegates the calls to Room for SqLite operations.
 */
@OpenForTesting
class KafkaOperationsImpl(
    private val context: Context,
    private val kafkaDatabase: KafkaDatabase,
    val preferences: Prefs,
    val kafkaLogsApiService: KafkaLogsApiService,
    private val datUtil: DatUtil
) : KafkaOperations {

    /**
     * Converts each stored row into a KafkaLog in input order. The logMeta JSON object is parsed,
     * its ts, tag, level and deviceId entries are lifted into their own fields, and the remaining
     * keys are serialized again as the last parameter.
     */
    private suspend fun getBatchedLogs(logs: List<KafkaDbModel>): KafkaLogs {

        val rows = ArrayList<KafkaLog>()
        val gson: Gson = GsonBuilder().create()
        val mapOfStringObject: Type = object : TypeToken<MutableMap<String, Any>>() {}.type

        val unneededParams = listOf(
            "ts", "tag", "level", "deviceId"
        )
        logs.forEach {
            val map: MutableMap<String, Any> = gson.fromJson(it.logMeta, mapOfStringObject)
            // An empty msisdn is replaced with Constants.NOT_APPLICABLE_MSISDN, so every uploaded
            // row carries a value.
            val msisdn = it.msisdn.ifEmpty {
                Constants.NOT_APPLICABLE_MSISDN
            }
            // These casts throw if any of the four keys is absent or is not a JSON string, because
            // a null value cannot be cast to String.
            val ts = map["ts"] as String
            val tag = map["tag"] as String
            val level = map["level"] as String
            val deviceId = map["deviceId"] as String
            unneededParams.forEach { params ->
                map.remove(params)
            }
            val logParameters = KafkaLogParameters(
                it.eventType,
                msisdn,
                it.ban,
                BuildConfig.VERSION_NAME,
                deviceId,
                ts,
                tag,
                level,
                gson.toJson(map),
            )
            rows.add(
                KafkaLog(
                    logParameters
                )
            )
        }

        return KafkaLogs(
            rows
        )
    }

    /**
     * Maps the HTTP outcome to a status code: 2xx gives success, 4xx a client exception, 5xx a
     * server exception, and any other unsuccessful code gives -1. Any thrown exception is reported
     * as a network failure. For example, a 503 response yields KafkaUploadServerException.value.
     */
    private suspend fun uploadKafkaLogs(kafkaLogs: KafkaLogs): Int {
        return try {
            val response = uploadLogs(kafkaLogs)
            when (response.isSuccessful) {
                true -> KafkaUploadStatus.KafkaUploadSuccess.value
                false -> when (response.code()) {
                    in 400..499 -> KafkaUploadStatus.KafkaUploadClientException.value
                    in 500..599 -> KafkaUploadStatus.KafkaUploadServerException.value
                    else -> -1
                }
            }
        } catch (e: Exception) {
            KafkaUploadStatus.KafkaUploadNetworkFailure.value
        }
    }

    /**
     * Reads the current msisdn once and stores it without its prefix. A null tag or message
     * becomes an empty string, and ban is left empty. SQLiteFullException from the insert is
     * absorbed here rather than thrown to the caller.
     */
    override suspend fun addLog(tag: String?, message: String?) {
        val msisdn = preferences.msisdn.first()
        try {
            val kafkaModel = KafkaDbModel(
                eventType = tag.orEmpty(),
                msisdn = msisdn.withoutPrefix(),
                logMeta = message.orEmpty(),
                ban = ""
            )

            addLogs(kafkaModel)
        } catch (e: SQLiteFullException) {
        }
    }


    override suspend fun addLogs(log: KafkaDbModel) {
        getKafkaDAO().saveLog(log)
    }

    override suspend fun deleteAllLogs() {
        getKafkaDAO().deleteAllLogs()
    }

    /**
     * Gathers the ids of the given rows, skipping any whose id is null, and removes them in a
     * single DAO call.
     */
    override suspend fun deleteInBatch(logs: List<KafkaDbModel>) {
        val ids = ArrayList<Int>()
        for (log in logs) {
            log.id?.let {
                ids.add(it)
            }
        }
        getKafkaDAO().deleteLogs(ids)
    }

    override suspend fun doUploadKafkaLogs(): Int {
        var uploadStatus = KafkaUploadStatus.KafkaUploadNotRequiredNoLogsFound.value
        val totalLogsCount = getLogsCount()
        Timber.tag("KafkaLogsWorker").d("<Worker Invoked!> ", totalLogsCount tag "Count of Logs")
        if (totalLogsCount == 0) {
            Timber.tag("KafkaLogsWorker").d("No Logs Found. Nothing will be Uploaded.")
            uploadStatus = KafkaUploadStatus.KafkaUploadNotRequiredNoLogsFound.value
            return uploadStatus
        }
        // i only numbers batches for the log output. logsLeft starts at the total count and drops
        // by each uploaded batch size. For example, 250 logs go up as batches of 100, 100 and 50,
        // after which logsLeft reaches 0.
        var i = 1 //BatchNumber && TotalLogsLeft
        var logsLeft = totalLogsCount
        while (logsLeft > 0) {
            Timber.tag("KafkaLogsWorker").d("Logs remaining to upload ($logsLeft).")
            // Uploaded rows are deleted before the next read, so they are not fetched again.
            val batchedLogs = getLogs()
            // An empty read ends the loop even while logsLeft is still positive, such as when rows
            // were deleted after the count was taken.
            if (batchedLogs.isNotEmpty()) {
                Timber.tag("KafkaLogsWorker").d("Uploading Batch number $i to server by worker batch size = ${batchedLogs.size}.")
                val kafkaLogs = getBatchedLogs(batchedLogs)
                uploadStatus = uploadKafkaLogs(kafkaLogs)
                if (uploadStatus == KafkaUploadStatus.KafkaUploadSuccess.value) {
                    Timber.tag("KafkaLogsWorker").d("Cleaning up batch number $i processed logs.")
                    i++
                    logsLeft -= batchedLogs.size
                    // Deletion follows success only, so a failed batch stays stored for a retry.
                    // The one-second delay spaces out consecutive requests.
                    deleteInBatch(batchedLogs)
                    delay(1000)
                } else {
                    Timber.tag("KafkaLogsWorker")
                        .e("Upload for batch $i failed. Upload Operation will be try again in next Cycle.")
                    // On failure, the file size in megabytes decides whether to discard
                    // everything. At or above MAX_METRICS_DB_SIZE_IN_MB, all logs are deleted so
                    // the store stops growing. The loop then breaks and returns the failure code.
                    val dbSize =
                        DatabaseUtil.getRoomDatabaseSize(context, Constants.DEFAULT_KAFKA_DB_NAME) / Constants.MEGABYTE

                    Timber.tag("KafkaLogsWorker").d("Db Room Size $dbSize MB")

                    if (dbSize >= Constants.MAX_METRICS_DB_SIZE_IN_MB)
                        deleteAllLogs()
                    break
                }
            } else {
                break
            }
        }

        return uploadStatus
    }

    /**
     * Sends one batch with a fresh random correlation id per request and with the msisdn's prefix
     * restored.
     */
    suspend fun uploadLogs(kafkaLogs: KafkaLogs): Response<KafkaLogs201Response> {
        return kafkaLogsApiService.addKafkaLogs(
            xCorrelationID = UUID.randomUUID(),
            userAgent = DeviceUtil.getUserAgent(),
            clientVersion = "12",
            clientId = "YOUR_API_KEY",
            msisdn = preferences.msisdn.first().withPrefix(),
            kafkaLogs = kafkaLogs,
        )
    }

    private fun getKafkaDAO(): KafkaDAO {
        return kafkaDatabase.kafkaDao()
    }

    /**
     * Reads at most 100 rows, and a null DAO result becomes an empty list.
     */
    override suspend fun getLogs(): List<KafkaDbModel> =
        getKafkaDAO().getAllLogs(100).orEmpty()

    override suspend fun getLogsCount(): Int = getKafkaDAO().getLogsCount()
}
