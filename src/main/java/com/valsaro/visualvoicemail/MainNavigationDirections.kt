package com.valsaro.visualvoicemail

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Creates NavDirections for the main graph's global actions. Three of them carry no arguments and
 * wrap only an action id in ActionOnlyNavDirections. The offline dialog action carries an Int
 * scenario in its Bundle.
 */
class MainNavigationDirections private constructor() {
    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_mainMandatoryPermissionsFragment)

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_notificationPermissionsFragment)

        fun actionGlobalStorageFullFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_storageFullFragment)

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                ActionGlobalOfflineDialogFragment(dialogScenario)
    }

    /**
     * As a data class, two instances with the same dialogScenario compare equal.
     */
    data class ActionGlobalOfflineDialogFragment(
        val dialogScenario: Int
    ) : NavDirections {
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The key must match the one the destination reads; for example, scenario 2 gives
                // a Bundle holding dialogScenario=2.
                result.putInt("dialogScenario", this.dialogScenario)
                return result
            }

        override fun getActionId(): Int = R.id.action_global_offlineDialogFragment
    }
}
