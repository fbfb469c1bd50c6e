/*
 * Declares the Retrofit call that uploads a batch of log records, carrying caller and client
 * details as request headers.
 */
package com.valsaro.visualvoicemail.kafka.api

import com.valsaro.visualvoicemail.kafka.model.KafkaLogs
import com.valsaro.visualvoicemail.kafka.model.KafkaLogs201Response
import java.util.UUID
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface KafkaLogsApiService {
    /**
     * Path is relative to the Retrofit base URL; returning Response lets callers inspect the
     * status code.
     */
    @POST("vmlogs")
    suspend fun addKafkaLogs(
        @Header("X-Correlation-ID") xCorrelationID: UUID,
        @Header("User-Agent") userAgent: String,
        @Header("client-version") clientVersion: String,
        @Header("client-id") clientId: String,
        @Header("msisdn") msisdn: String,
        @Body kafkaLogs: KafkaLogs
    ): Response<KafkaLogs201Response>
}
