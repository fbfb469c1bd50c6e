/*
 * Carries one resourceURL string under the JSON key "resourceURL"; internal to this module.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

internal data class SearchScope(
    @field:SerializedName("resourceURL")
    val resourceURL: String
)
