/*
 * One telemetry event as Gson sends it; the JSON keys come from each SerializedName, not from the
 * Kotlin property names, so renaming a property leaves the wire format unchanged.
 */
package com.zaltevo.engage.core.network.analytics

import com.google.gson.annotations.SerializedName

/**
 * params is private and defaults to null, so it can only be given through the constructor.
 */
data class EventPayload(
    @SerializedName("id") val telID: String?,
    @SerializedName("code") val telCode: Int,
    @SerializedName("status") val telStatus: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("cid") val customID: String?,
    @SerializedName("measurement") val measurement: Double?,
    @SerializedName("parameters") private val params: EventParameters? = null
)
