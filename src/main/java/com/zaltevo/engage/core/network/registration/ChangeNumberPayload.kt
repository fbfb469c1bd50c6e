/*
 * Body for RegistrationStatusDTO.changeNumber; every field is private, set once through the
 * constructor, and read only by Gson's reflection.
 */
package com.zaltevo.engage.core.network.registration

import com.google.gson.annotations.SerializedName

class ChangeNumberPayload(
    @SerializedName("oldPhoneNumber")
    private val oldPhoneNumber: String,

    @SerializedName("newPhoneNumber")
    private val newPhoneNumber: String,

    @SerializedName("carrierInfo")
    private val carrierInfo: String?,

    @SerializedName("deviceIdentifier")
    private val deviceIdentifier: String
)
