/*
 * One event record with read-only fields. The timestamp defaults to Clock.now() at construction,
 * and @JvmOverloads gives Java callers constructors that omit trailing defaults.
 */
package com.zaltevo.engage.core.service.analytics

import androidx.annotation.Keep
import com.zaltevo.engage.core.util.Clock
import com.zaltevo.engage.core.network.analytics.EventParameters

@Keep
class TelemetryEvent @JvmOverloads constructor(
    val tid: String?,
    val ctid: String?,
    val event: Event,
    val message: String? = null,
    parameters: EventParameters? = null,
    val measurement: Double? = null,
    val timestamp: Long = Clock.now(),
) {
    val parameters: EventParameters? = parameters
}
