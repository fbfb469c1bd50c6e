/*
 * Gson-mapped criterion made of order, type and value strings, none with defaults.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class Criterion(
        @SerializedName("order")
        val order: String,

        @SerializedName("type")
        val type: String,

        @SerializedName("value")
        val value: String
)
