/*
 * Schedules and runs a periodic WorkManager job that uploads stored Kafka logs. maybeEnqueueWork
 * schedules the job only when the build flag is set. It uses a unique name with KEEP, so repeated
 * calls leave an existing schedule in place. Each run requires a connected network and backs off
 * exponentially on retry. doWork first checks for a DAT token: if it is empty, it asks DatUtil for
 * one and fails the run. Otherwise it uploads through KafkaOperations and turns the integer status
 * into success, bounded retry or failure. The dependencies come from Koin.
 */
package com.valsaro.visualvoicemail.kafka

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.WorkRequest
import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/*
  Periodically uploads the stored Kafka logs.
 */
class KafkaLogsWorker(
    val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {
    companion object {
        private const val KAFKA_LOGS_WORKER_TAG = "KAFKA_LOGS_WORKER_TAG"
        /**
         * This can be called on every start: the KEEP policy below makes later calls no-ops while
         * the work is scheduled.
         */
        fun maybeEnqueueWork(context: Context) {
            if (BuildConfig.ENABLE_KAFKA_LOGGING) {
                Timber.tag(KAFKA_LOGS_WORKER_TAG).d("Start KafkaLogsWorker.")
                enqueueWork(context)
            }
        }

        private fun enqueueWork(context: Context) {
            val constraints: Constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // The repeat interval is read in minutes from Constants.MIN_REPEAT_INTERVAL.
            val kafkaLogsWorker = PeriodicWorkRequestBuilder<KafkaLogsWorker>(
                Constants.MIN_REPEAT_INTERVAL,
                TimeUnit.MINUTES
            )
                .addTag(KAFKA_LOGS_WORKER_TAG)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    WorkRequest.MIN_BACKOFF_MILLIS,
                    TimeUnit.MILLISECONDS
                )
                .build()
            // The tag also serves as the unique work name, so an existing request under that name
            // is kept instead of replaced.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                KAFKA_LOGS_WORKER_TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                kafkaLogsWorker
            )
        }
    }

    /**
     * These are resolved lazily from Koin the first time doWork touches them.
     */
    private val kafkaOperations: KafkaOperations by inject()
    private val prefs: Prefs by inject()
    private val datUtil: DatUtil by inject()

    override suspend fun doWork(): Result {
        // No DAT token yet: request one and fail this run
        return if (prefs.datToken.first().isEmpty()) {
            // For a periodic request, failure ends only this run; the job runs again at the next
            // interval, by which time a token may exist.
            datUtil.fetchDAT()
            Result.failure()
        } else {
            val kafkaUploadStatus = kafkaOperations.doUploadKafkaLogs()
            Timber.tag("KafkaLogsWorker").d("kafkaUploadStatus=$kafkaUploadStatus")
            when {
                // Statuses are plain ints compared against each enum entry's value. An upload that
                // found no logs also counts as success.
                kafkaUploadStatus == KafkaUploadStatus.KafkaUploadSuccess.value ||
                        kafkaUploadStatus == KafkaUploadStatus.KafkaUploadNotRequiredNoLogsFound.value -> {
                    Result.success()
                }
                // Server error: retry until the attempt limit is reached
                kafkaUploadStatus == KafkaUploadStatus.KafkaUploadServerException.value -> {
                    Timber.tag("KafkaLogsWorker").i("KafkaUploadServerException")
                    // runAttemptCount starts at 0, so server errors are retried after attempts 0,
                    // 1 and 2 and fail on attempt 3, giving at most four runs per period.
                    if (runAttemptCount >= 3) {
                        Result.failure()
                    } else {
                        // Retry with Backoff Policy
                        Result.retry()
                    }
                }
                // Client error: no retry
                kafkaUploadStatus == KafkaUploadStatus.KafkaUploadClientException.value -> {
                    Result.failure()
                }
                else -> {
                    // Any status not matched above, including unknown codes, fails without retry.
                    Result.failure()
                }
            }
        }
    }
}
