package com.valsaro.visualvoicemail.metric

import android.database.sqlite.SQLiteFullException
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.metric.dao.MetricDAO
import com.valsaro.visualvoicemail.metric.db.MetricDatabase
import com.valsaro.visualvoicemail.metric.model.Metric
import com.valsaro.visualvoicemail.metric.model.MetricModel
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OpenForTesting
internal class MetricOperationsImpl(
    private val metricDatabase: MetricDatabase
): MetricOperations {

    /**
     * Looked up on every access rather than cached.
     */
    private val metricsDao: MetricDAO
        get() = metricDatabase.metricsDao()

    /**
     * Adds a new row to the temp storage if the metric is white listed
     *
     * @param metricId is the suffix of the metric ID
     * @param metricValue the integer paired with a metric ID
     * @param tags the labels or dimensions of the metric
     * @param metricType the type associated with the metric (counter, gauge or timer)
     */
    private fun setMetric(metricId: String, metricType: MetricModel.Type, metricValue: Int, tags: String) {
        // The check uses the full "vvm."-prefixed ID, so whitelist entries must include the
        // prefix.
        if (!Constants.METRICS_WHITELIST.contains(metricId))
            return

        // Each call gets a new IO scope that nothing awaits or cancels. The caller returns before
        // the insert runs, and several calls may insert in any order.
        CoroutineScope(Dispatchers.IO).launch {
            // Only SQLiteFullException is caught here.
            try {
                val metric = MetricModel(
                    metricId = metricId,
                    metricType = metricType,
                    mValue = metricValue,
                    tags = tags
                )
                // The row is saved before the analytics event, so a failed insert skips the
                // Firebase log too.
                metricsDao.saveMetric(metric)

                // Log metrics in firebase Analytics
                val parsedMetricId = metricId.replace(".", "_")
                // Dots become underscores for the event name, e.g. "vvm.call.ok" becomes
                // "vvm_call_ok".
                FirebaseAnalyticsHelper.logMetric(parsedMetricId, metricType.value, metricValue, tags)
                // Capitalizes the type's first letter, e.g. a value of "gauge" gives "Gauge metric
                // added to queue".
                Timber.tag("MetricsWorker").v(
                    "${metricType.value.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }} metric added to queue",
                    Jargs.string("metricId", metricId),
                    Jargs.int("metricValue", metricValue)
                )
            } catch(ex: SQLiteFullException) {
                // Exception should not propagate to prevent a crash
                FirebaseAnalyticsHelper.logAnalytic("vvm_metrics", "setMetric", ex.toString(), false)
            }
        }
    }

    /**
     * Add an increment metric to the Metrics temp storage
     *
     * @param featureId is the suffix of the metric ID
     * @param value the integer paired with a metric ID
     * @param tags the labels or dimensions of the metric
     */
    override fun incrementMetricCounter(featureId: String, value: Int, tags: String) {
        // For featureId "login" the stored ID is "vvm.login".
        val basicFeatureId = String.format("vvm.%s", featureId)
        setMetric(basicFeatureId, MetricModel.Type.Counter, value, tags)
    }

    /**
     * Measure the time a block of code takes to compute and set it into the metrics DB
     *
     * NOTE: if the feature is not white listed it will still run, just without logging time metrics
     *
     * @param featureId is the id of the metric
     * @param block is the lambda to execute
     */
    override suspend fun <T> measureTimeElapsed(featureId: String, block: suspend () -> T, tags: String): T {
        val basicFeatureId = String.format("vvm.%s", featureId)
        val start = TimeSource.Monotonic.markNow()
        // If block throws, no timer is recorded and the exception reaches the caller.
        val value = block()
        val duration = start.elapsedNow()
        // Fractions of a millisecond are dropped, e.g. 1.7 ms is stored as 1. Durations beyond Int
        // range are clamped.
        setMetric(basicFeatureId, MetricModel.Type.Timer, duration.toInt(DurationUnit.MILLISECONDS), tags)
        // Returns once the insert is launched, not once it completes.
        return value
    }

    /**
     * Set a metric gauge in the metrics DB
     *
     * @param featureId is the suffix of the metric ID
     * @param value the integer paired with a metric ID
     * @param tags the labels or dimensions of the metric
     */
    override fun setMetricGauge(featureId: String, value: Int, tags: String) {
        val basicFeatureId = String.format("vvm.%s", featureId)
        setMetric(basicFeatureId, MetricModel.Type.Gauge, value, tags)
    }

    /**
     * Set a metric timer in timber and to the metrics DB
     *
     * @param featureId is the suffix of the metric ID
     * @param timerValue the duration to send
     * @param tags the labels or dimensions of the metric
     **/
    override fun setMetricTimer(featureId: String, timerValue: Duration, tags: String) {
        val basicFeatureId = String.format("vvm.%s", featureId)
        // Same millisecond conversion as measureTimeElapsed.
        setMetric(basicFeatureId,
            MetricModel.Type.Timer,
            timerValue.toInt(DurationUnit.MILLISECONDS), tags)
    }

    /**
     * Queries room for a batch of metrics
     *
     * @return list of metrics in room
     */
    override suspend fun getMetricsBatch(): List<MetricModel> {
        // Reads at most K_BATCH_SIZE (100) rows per call.
        val listMetrics = metricsDao.getMetricsBatch(MetricConstants.K_BATCH_SIZE)
        listMetrics.forEach {
            // A null id is logged as 0.
            Timber.tag("MetricsWorker").d(
                "Metric info",
                Jargs.string("metricId", it.metricId),
                Jargs.int("metricValue", it.mValue),
                Jargs.int("id", it.id ?: 0),
                Jargs.dateTime("time", it.time),
                Jargs.string("tags", it.tags)
            )
        }
        return listMetrics
    }

    /**
     * Gets the metrics count
     *
     * @return int value of metrics count
     */
    override suspend fun getMetricsCount(): Int =
        metricsDao.getMetricsCount()

    /**
     * Deletes all metrics stored in room
     */
    override suspend fun deleteAll() =
        metricsDao.deleteAll()

    /**
     * Deletes a list of metrics stored in room
     *
     * @param metrics is the entry to be deleted from room
     */
    override suspend fun deleteInBatch(metrics: List<Metric>) {
        // Rows are deleted by id only, so the other fields of each Metric are ignored.
        val metricsIds = metrics.map { it.id }
        metricsDao.deleteMetrics(metricsIds)
    }

}
