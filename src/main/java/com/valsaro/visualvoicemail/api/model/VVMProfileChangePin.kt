/*
 * Request body carrying the old and new voicemail PINs plus a new-user tutorial flag.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has both a kotlinx and a Gson annotation with the same lowercase key, so either
 * serializer uses identical JSON names.
 */
@Serializable
data class VVMProfileChangePin(
    @SerialName("newusertutorial")
    @SerializedName("newusertutorial")
    val newUserTutorial: Boolean,
    @SerialName("oldvmpin")
    @SerializedName("oldvmpin")
    val oldVmPin: String,
    @SerialName("newvmpin")
    @SerializedName("newvmpin")
    val newVmPin: String
)
