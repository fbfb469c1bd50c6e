/*
 * Describes object-count and storage limits alongside current usage, annotated for both Gson and
 * kotlinx.serialization so either library reads the same wire keys.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four counts are required Int values without defaults, so kotlinx.serialization decoding
 * fails when a key is absent; currentObjectCount is read from the key curentobjectcount.
 */
@Serializable
data class Quota(
    @SerializedName("maxnumberofallowedobjects")
    @SerialName("maxnumberofallowedobjects")
    val maxNumberOfAllowedObjects: Int,
    @SerializedName("curentobjectcount")
    @SerialName("curentobjectcount")
    val currentObjectCount: Int,
    @SerializedName("maxallowedstorage")
    @SerialName("maxallowedstorage")
    val maxAllowedStorage: Int,
    @SerializedName("utilizedstorage")
    @SerialName("utilizedstorage")
    val utilizedStorage: Int
) {
    /**
     * Computed on each read from the counts: max 40, count 35 gives 5; negative if count exceeds max.
     */
    val offset: Int get() = maxNumberOfAllowedObjects - currentObjectCount
}
