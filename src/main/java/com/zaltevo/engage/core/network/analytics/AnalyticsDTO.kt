/*
 * Retrofit endpoints that post a TelemetryEventsPayload batch to fixed paths on the base URL, each
 * returning an unexecuted Call with the raw response body.
 */
package com.zaltevo.engage.core.network.analytics

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import retrofit2.http.Headers

interface AnalyticsDTO {

    @Headers("X-Purpose: Engage Open")
    @POST("/tel/v2/open/add")
    fun sendOpenEvents(@Body telemetryEvents: TelemetryEventsPayload): Call<ResponseBody>

    /**
     * Unlike sendOpenEvents, this one carries an Authorization header whose value is the bearer
     * string exactly as passed, so it must include any scheme prefix.
     */
    @POST("/tel/v2/add")
    fun sendEvents(
        @Header("Authorization") bearer: String,
        @Body telemetryEvents: TelemetryEventsPayload
    ): Call<ResponseBody>
}
