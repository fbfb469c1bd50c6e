/*
 * Gson-mapped voicemail service profile whose lowercase JSON keys map to camelCase properties.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only vmToEmail, emailAddress and vmToSMS are var, so just those can be changed on a parsed
 * profile; emailAddress reads the plural key emailaddresses.
 */
data class VVMServiceProfile(
    @SerializedName("newusertutorial")
    val newUserTutorial: Boolean,
    @SerializedName("classofservice")
    val classOfService: String,
    @SerializedName("blocked")
    val blocked: Boolean,
    @SerializedName("language")
    val language: String,
    @SerializedName("vmtoemail")
    var vmToEmail: Boolean,
    @SerializedName("emailaddresses")
    var emailAddress: List<String>,
    @SerializedName("vvm")
    val vvm: Boolean,
    @SerializedName("vmtotranscriptlanguage")
    val vmToTranscriptLanguage: String,
    @SerializedName("vmtosms")
    var vmToSMS: Boolean
)
