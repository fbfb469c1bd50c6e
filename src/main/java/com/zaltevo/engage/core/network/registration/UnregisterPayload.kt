/*
 * Body for RegistrationStatusDTO.unregisterNumber; the constructor arguments are stored in private
 * fields that Gson writes under the oldPhoneNumber and deviceIdentifier keys.
 */
package com.zaltevo.engage.core.network.registration

import com.google.gson.annotations.SerializedName

class UnregisterPayload(oldNumber: String, deviceId: String) {

    @SerializedName("oldPhoneNumber")
    private val oldPhoneNumber: String = oldNumber

    @SerializedName("deviceIdentifier")
    private val deviceIdentifier: String = deviceId
}
