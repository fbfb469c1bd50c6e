/*
 * Gson wrapper for a list of attribute items that may be null.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class Attributes(
        @SerializedName("attribute")
        var attribute: List<AttributeItem>?
)
