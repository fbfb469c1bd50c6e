/*
 * Stores the given integer under the PIN setup failed flow key of a preferences edit.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyVmPinSetupFailedFlow(preferences: MutablePreferences, vmPinSetupFailedFlow: Int)
{
    preferences[Prefs.VM_PIN_SETUP_FAILED_FLOW] = vmPinSetupFailedFlow
}
