/*
 * Lists the navigation actions reachable from the voicemail transcriptions screen. The four global
 * actions delegate to MainNavigationDirections, and the one local action leads to the email
 * settings screen.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class VmTranscriptionsFragmentDirections private constructor() {
    public companion object {
        public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        public fun actionGlobalStorageFullFragment(): NavDirections =
                MainNavigationDirections.actionGlobalStorageFullFragment()

        /**
         * Carries only the action id in ActionOnlyNavDirections, so the email settings screen
         * receives no arguments through this direction.
         */
        public fun actionVmTranscriptionsFragmentToEmailSettingsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_vmTranscriptionsFragment_to_emailSettingsFragment)
    }
}
