/*
 * Gson-mapped holder, nested as the parameters of an EventPayload.
 */
package com.zaltevo.engage.core.network.analytics

import com.google.gson.annotations.SerializedName

class EventParameters {
    @SerializedName("additionalProperties")
    private var additionalProperties: String? = null
}
