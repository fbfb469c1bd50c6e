/*
 * Gson-mapped attribute name paired with a list of string values.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class AttributeItem(
        @SerializedName("name")
        var name: String = "",

        @SerializedName("value")
        var value: List<String>
)
