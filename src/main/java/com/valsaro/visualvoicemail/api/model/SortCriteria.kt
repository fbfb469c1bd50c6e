/*
 * Wraps a Criterion list under the JSON key "criterion", the same shape as SearchCriteria.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

internal data class SortCriteria(
    @field:SerializedName("criterion")
    val criterion: List<Criterion>
)
