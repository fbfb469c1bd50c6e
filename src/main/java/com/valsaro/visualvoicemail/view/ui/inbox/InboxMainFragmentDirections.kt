/*
 * Builds the NavDirections objects for every move out of the inbox main screen. Moves without
 * arguments wrap an action id in ActionOnlyNavDirections. Global moves hand off to
 * MainNavigationDirections. The two moves that carry data use nested data classes, which pack
 * their fields into a Bundle only when getArguments is called. The returned object holds the
 * action id and arguments that a NavController needs to navigate.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

/**
 * The private constructor prevents instances, so everything is reached through the companion.
 */
class InboxMainFragmentDirections private constructor() {
    companion object {
        fun actionInboxMainFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_settingsFragment)

        fun actionInboxMainFragmentToInboxContactsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_inboxContactsFragment)

        /**
         * The defaults match those of the data class, so a call with no arguments yields position
         * 0 and no notification action or id.
         */
        fun actionInboxMainFragmentToInboxDetailPagerFragment(
            messagesPosition: Int = 0,
            notificationMessageAction: String? = null,
            notificationMessageId: String? = null,
        ): NavDirections =
            ActionInboxMainFragmentToInboxDetailPagerFragment(
                messagesPosition = messagesPosition,
                notificationMessageAction = notificationMessageAction,
                notificationMessageId = notificationMessageId,
            )

        fun actionInboxMainFragmentToMessageDeleteDialogFragment(messageId: Long): NavDirections =
            ActionInboxMainFragmentToMessageDeleteDialogFragment(messageId)

        fun actionInboxMainFragmentToImportFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_importFragment)

        fun actionInboxMainFragmentToMultipleMessageDeleteDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_multipleMessageDeleteDialogFragment)

        fun actionInboxMainFragmentToTrialDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_trialDialogFragment)

        fun actionInboxMainFragmentToRejectedTrialDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_rejectedTrialDialogFragment)

        /**
         * No action id is defined here. The result is whatever MainNavigationDirections builds for
         * the global action.
         */
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionInboxMainFragmentToAccountMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_accountMainFragment)

        fun actionInboxMainFragmentToAboutFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inboxMainFragment_to_aboutFragment)

        fun actionGlobalStorageFullFragment(): NavDirections =
            MainNavigationDirections.actionGlobalStorageFullFragment()

        /**
         * dialogScenario is passed through unchanged. Its meaning is decided by the destination.
         */
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)
    }

    /**
     * As a data class, two instances with equal fields compare equal and share a hashCode.
     */
    data class ActionInboxMainFragmentToInboxDetailPagerFragment(
        val messagesPosition: Int = 0,
        val notificationMessageAction: String? = null,
        val notificationMessageId: String? = null,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_inboxMainFragment_to_inboxDetailPagerFragment
        /**
         * A new Bundle is built on each call. The key strings must match the argument names the
         * destination reads, so renaming one here breaks the receiver. Null strings are still
         * stored under their keys. For example, position 3 with no notification gives
         * messagesPosition=3 and both notification keys set to null.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("messagesPosition", this.messagesPosition)
                result.putString("notificationMessageAction", this.notificationMessageAction)
                result.putString("notificationMessageId", this.notificationMessageId)
                return result
            }
    }

    /**
     * Unlike the pager action, messageId has no default, so every caller must supply one.
     */
    data class ActionInboxMainFragmentToMessageDeleteDialogFragment(val messageId: Long) : NavDirections {
        override fun getActionId(): Int = R.id.action_inboxMainFragment_to_messageDeleteDialogFragment
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The id is stored as a Long, which is what the delete dialog reads back as
                // args.messageId.
                result.putLong("messageId", this.messageId)
                return result
            }
    }
}
