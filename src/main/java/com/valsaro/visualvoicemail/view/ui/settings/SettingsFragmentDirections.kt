/*
 * Gives the settings screen its navigation targets as NavDirections objects that a NavController
 * can follow. The four global actions forward to MainNavigationDirections, so they resolve the
 * same way from every screen that offers them. The settings-specific actions each wrap a single
 * action id with no arguments. The private constructor means callers reach everything through the
 * companion functions.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class SettingsFragmentDirections private constructor() {
    public companion object {
        public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * dialogScenario is passed through unchanged and is not range-checked here; this is the
         * only action in this class that takes an argument.
         */
        public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        public fun actionGlobalStorageFullFragment(): NavDirections =
                MainNavigationDirections.actionGlobalStorageFullFragment()

        /**
         * Each settings action wraps only its R.id action id in ActionOnlyNavDirections, whose
         * argument bundle is empty, so the target screen gets nothing from this side.
         */
        public fun actionSettingsFragmentToAboutFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_aboutFragment)

        public fun actionSettingsFragmentToAccountMainFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_accountMainFragment)

        public fun actionSettingsFragmentToEnhancedCallerInfoFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_enhancedCallerInfoFragment)

        public fun actionSettingsFragmentToGreetingsPinFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_greetingsPinFragment)

        public fun actionSettingsFragmentToLanguageSettingsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_languageSettingsFragment)

        public fun actionSettingsFragmentToOnOffVvmSuccessDialogFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_onOffVvmSuccessDialogFragment)

        public fun actionSettingsFragmentToOnOffVvmVerifyDialogFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_onOffVvmVerifyDialogFragment)

        public fun actionSettingsFragmentToVmTranscriptionsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_settingsFragment_to_VmTranscriptionsFragment)
    }
}
