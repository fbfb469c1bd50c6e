package com.valsaro.visualvoicemail.metric

import com.valsaro.visualvoicemail.metric.model.Metric
import com.valsaro.visualvoicemail.metric.model.MetricModel
import kotlin.time.Duration
import org.koin.core.component.KoinComponent

/**
 * MetricOperationsImpl puts "vvm." in front of each featureId and silently drops any call whose
 * full ID is not whitelisted. Counter, gauge and timer calls return before the row is stored, so
 * an immediate getMetricsCount may not include it yet. Timer values are stored as whole
 * milliseconds in an Int. The default tags are a comma-separated list of key:value pairs.
 */
interface MetricOperations: KoinComponent {

    /**
     * Adds a new counter row to the temp storage
     * This function is only adding metrics if they are present in the metrics whitelist
     *
     * @param featureId is the suffix of the metric ID
     * @param value the integer paired with a metric ID
     * @param tags the labels or dimensions of the metric
     */
    fun incrementMetricCounter(
        featureId: String,
        value: Int = 1,
        tags: String = "env:prod,env2:mvno,influxdb_database:vmsvc")

    /**
     * Use this method to measure a code block's duration and write the end value on the metric database
     *
     * NOTE: if the feature is not white listed it will still run, just without logging time metrics
     *
     * @param featureId is the id of the metric
     * @param tags labels input with the metric
     * @param block is the code block to measure
     * @return result of the calculation
     */
    suspend fun <T> measureTimeElapsed(
        featureId: String,
        block: suspend () -> T,
        tags: String = "env:prod,env2:mvno,influxdb_database:vmsvc"): T

    /** The trailing-lambda form, with the default tags. */
    suspend fun <T> measureTimeElapsed(featureId: String, block: suspend () -> T): T =
        measureTimeElapsed(featureId, block, "env:prod,env2:mvno,influxdb_database:vmsvc")

    /**
     * Set a metric gauge of the given type
     *
     * @param featureId is the suffix of the metric ID
     * @param value the integer paired with a metric ID
     * @param tags the labels or dimensions of the metric
     */
    fun setMetricGauge(
        featureId: String,
        value: Int,
        tags: String = "env:prod,env2:mvno,influxdb_database:vmsvc")

    /**
     * Set a metric timer in timber and to the metrics DB
     *
     * @param featureId is the suffix of the metric ID
     * @param timerValue the duration to send
     * @param tags the labels or dimensions of the metric
     **/
    fun setMetricTimer(
        featureId: String,
        timerValue: Duration,
        tags: String = "env:prod,env2:mvno,influxdb_database:vmsvc")

    /**
     * Queries room for a batch of metrics
     *
     * @return list of metrics in room
     */
    suspend fun getMetricsBatch(): List<MetricModel>

    /**
     * Gets the metrics count
     *
     * @return int value of metrics count
     */
    suspend fun getMetricsCount(): Int

    /**
     * Deletes all metrics stored in room
     */
    suspend fun deleteAll()

    /**
     * Deletes a list of metrics stored in room
     *
     * @param metrics is the entry to be deleted from room
     */
    suspend fun deleteInBatch(metrics: List<Metric>)
}
