/*
 * Wraps a Criterion list, serialized under the JSON key "criterion"; internal to this module.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

internal data class SearchCriteria(
    @field:SerializedName("criterion")
    val criterion: List<Criterion>
)
