/*
 * Declares the single metrics upload call, which posts a list of metrics to a caller-supplied URL
 * with correlation, client, subscriber and tenant headers.
 */
package com.valsaro.visualvoicemail.metric.api

import com.valsaro.visualvoicemail.metric.model.Metric
import com.valsaro.visualvoicemail.metric.model.Metrics201Response
import java.util.UUID
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface MetricApiService {

    /**
     * Because the result is wrapped in Response, non-2xx replies do not throw, and callers must
     * check the status code themselves.
     */
    @POST
    suspend fun addMetrics(
        @Url url: String,
        @Header("X-Correlation-ID") xCorrelationID: UUID,
        @Header("User-Agent") userAgent: String,
        @Header("client-version") clientVersion: String,
        @Header("client-id") clientId: String,
        @Header("msisdn") msisdn: String,
        @Header("x-tenant-id") xTenantId: String,
        @Body metrics: List<Metric>
    ): Response<Metrics201Response>
}
