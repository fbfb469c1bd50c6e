/*
 * Envelope for a telemetry batch that pairs app, host and SDK identity with the event list,
 * serialized by Gson under the SerializedName keys.
 */
package com.zaltevo.engage.core.network.analytics

import com.google.gson.annotations.SerializedName

/**
 * deviceIdentifier is private, so it is fixed at construction and cannot be read back from Kotlin,
 * yet Gson still writes it.
 */
data class TelemetryEventsPayload(
    @SerializedName("engageAppId") val appID: String,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("hostVersion") val hostAppVersion: String,
    @SerializedName("sdkVersion") val engageSdkVersion: String,
    @SerializedName("events") val events: List<EventPayload>?,
    @SerializedName("platformIdentifier") val platformIdentifier: String?,
    @SerializedName("deviceIdentifier") private val deviceIdentifier: String
)
