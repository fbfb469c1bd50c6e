package com.valsaro.visualvoicemail.metric

/**
 * Collection of constants to handle the [MetricsWorker]
 */
class MetricConstants {
    /**
     * K_BATCH_SIZE caps how many rows getMetricsBatch reads in one query.
     */
    companion object {
        // Amount of metrics to be sent
        const val K_BATCH_SIZE: Int = 100

        // Time to retry sending metrics
        const val K_RETRY_TIME: Long = 10L

        // Amount of metrics to be sent
        const val BATCH_SIZE: Int = 100

        // Time to retry sending metrics
        const val RETRY_TIME: Long = 10L
    }
}
