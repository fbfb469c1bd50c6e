/*
 * Serializes a VMProfileBody to Gson JSON text and stores it under the voicemail service profile
 * key of a preferences edit.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson
import com.valsaro.visualvoicemail.api.model.VMProfileBody

internal fun applyVMProfileBody(preferences: MutablePreferences, vmProfileBody: VMProfileBody)
{
    val gson = Gson()
    val vmProfileServiceModelJsonString: String = gson.toJson(vmProfileBody)
    preferences[Prefs.VVM_SERVICE_PROFILE] = vmProfileServiceModelJsonString
}
