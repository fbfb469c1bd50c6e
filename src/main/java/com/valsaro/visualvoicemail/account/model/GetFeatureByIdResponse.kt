/*
 * Holds a user status and a list of errors, each null unless set.
 */
package com.valsaro.visualvoicemail.account.model

data class GetFeatureByIdResponse(
    val userStatus: UserStatus? = null,
    val errors: List<Error>? = null
)
