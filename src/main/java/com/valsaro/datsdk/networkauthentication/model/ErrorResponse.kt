package com.valsaro.datsdk.networkauthentication.model

import androidx.annotation.Keep

// Error Response Model
@Keep
data class ErrorResponse(
    val error: String,
    val error_description: String,
    val errorReason: String
)
