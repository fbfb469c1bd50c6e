/*
 * Gson wrapper that nests a service profile under the key vmprofile.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class VVMServiceProfileObject(
    @SerializedName("vmprofile")
    var vmProfile: VVMServiceProfile
)
