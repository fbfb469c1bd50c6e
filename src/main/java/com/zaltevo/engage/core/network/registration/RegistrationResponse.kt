package com.zaltevo.engage.core.network.registration

import com.google.gson.annotations.SerializedName

class RegistrationResponse {
    // unique ID associated to the phone number
    @SerializedName("platformIdentifier")
    var platformIdentifier: String? = null
        /**
         * Private setters do not stop Gson, which assigns fields reflectively.
         */
        private set

    // api key to access the platform APIs
    @SerializedName("apiKey")
    var apiKey: String? = null
        private set
}
