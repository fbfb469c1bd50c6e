/*
 * Gson-mapped reply holding a user status, where the errors list and its entries may be null.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class UserStatusResponse(

    @field:SerializedName("userStatus")
    val userStatus: UserStatus,

    @field:SerializedName("errors")
    val errors:List<ErrorsItem?>?

)
