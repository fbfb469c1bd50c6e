/*
 * Lists the navigation actions reachable from the transcription language screen: only the four
 * global ones. Each delegates to MainNavigationDirections, so every screen that offers them yields
 * the same directions.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class TranscriptionLanguageFragmentDirections private constructor() {
    public companion object {
        public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * The dialog scenario integer is forwarded unchanged, with no check on its value.
         */
        public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        public fun actionGlobalStorageFullFragment(): NavDirections =
                MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
