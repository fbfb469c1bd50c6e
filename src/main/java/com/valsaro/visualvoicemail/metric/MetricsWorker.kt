package com.valsaro.visualvoicemail.metric

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.metric.api.MetricApiProvider
import com.valsaro.visualvoicemail.metric.model.Metric
import com.valsaro.visualvoicemail.metric.model.MetricModel
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.DeviceUtil
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Periodically sends the metrics stored by MetricOperations to the metrics service, one batch of
 * MetricConstants.BATCH_SIZE at a time, and deletes each batch once the service has taken it.
 */
class MetricsWorker(
    val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {
    companion object {
        private const val METRICS_WORKER_TAG = "METRICS_WORKER_TAG"

        fun enqueueWork(context: Context) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val metricsWorker = PeriodicWorkRequestBuilder<MetricsWorker>(Constants.MIN_REPEAT_INTERVAL, TimeUnit.MINUTES)
                .addTag(METRICS_WORKER_TAG)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, MetricConstants.RETRY_TIME, TimeUnit.SECONDS)
                .build()
            // KEEP leaves an existing schedule alone, so each app start does not restart it.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                METRICS_WORKER_TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                metricsWorker
            )
        }
    }

    private val metricOperations: MetricOperations by inject()
    private val metricApiProvider: MetricApiProvider by inject()
    private val prefs: Prefs by inject()
    private val datUtil: DatUtil by inject()

    override suspend fun doWork(): Result {
        // No DAT token yet: request one and retry later
        if (prefs.datToken.first().isEmpty()) {
            datUtil.fetchDAT()
            return Result.retry()
        }
        val service = metricApiProvider.getMetricApiService()
        return try {
            while (metricOperations.getMetricsCount() > 0) {
                val metrics = metricOperations.getMetricsBatch().map { it.toMetric() }
                if (metrics.isEmpty()) break
                val response = service.addMetrics(
                    url = "",
                    xCorrelationID = UUID.randomUUID(),
                    userAgent = DeviceUtil.getUserAgent(),
                    clientVersion = "12",
                    clientId = "YOUR_API_KEY",
                    msisdn = prefs.msisdn.first().withPrefix(),
                    xTenantId = "mvno",
                    metrics = metrics
                )
                if (!response.isSuccessful) {
                    Timber.tag("MetricsWorker").e("Metrics upload failed", Jargs.int("responseCode", response.code()))
                    return Result.retry()
                }
                metricOperations.deleteInBatch(metrics)
            }
            Result.success()
        } catch (e: Exception) {
            Timber.tag("MetricsWorker").e("Metrics upload failed", Jargs.exception("exception", e))
            Result.retry()
        }
    }

    /**
     * The metric's name is its id, the key deleteInBatch removes sent rows by. Tags are stored as
     * "key:value" pairs joined by commas; each pair becomes one map.
     */
    private fun MetricModel.toMetric() = Metric(
        id = metricId,
        timestamp = time,
        type = Metric.Type.valueOf(metricType.name),
        value = mValue,
        tags = tags.split(",").filter { it.contains(":") }.map {
            mapOf(it.substringBefore(":") to it.substringAfter(":"))
        }
    )
}
