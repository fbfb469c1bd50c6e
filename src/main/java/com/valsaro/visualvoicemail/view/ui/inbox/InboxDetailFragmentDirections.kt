/*
 * Builds the navigation directions that leave the inbox detail screen, each pairing an action id
 * with a Bundle of arguments for the destination. Global actions are delegated to
 * MainNavigationDirections. Argument-free local actions use ActionOnlyNavDirections. Actions that
 * carry arguments use the nested data classes. The outer class has a private constructor, so
 * callers reach these only through the companion functions.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class InboxDetailFragmentDirections private constructor() {
    data class ActionInboxDetailFragmentToTranslationFailedDialog(
        val messageId: Long, val transcribeOrTranslate: Int, val languageCode: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_inboxDetailFragment_to_translationFailedDialog

        /**
         * A fresh Bundle is built on every call, with each value stored under a key spelled like
         * its property. For example, messageId 42 becomes the Long 42 under "messageId". A lookup
         * under any other spelling finds nothing.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putLong("messageId", this@ActionInboxDetailFragmentToTranslationFailedDialog.messageId)
            putInt("transcribeOrTranslate", this@ActionInboxDetailFragmentToTranslationFailedDialog.transcribeOrTranslate)
            putString("languageCode", this@ActionInboxDetailFragmentToTranslationFailedDialog.languageCode)
        }
    }

    /**
     * Because isTranslation defaults to false, a call with no argument still writes
     * isTranslation=false into the bundle rather than leaving the key absent.
     */
    data class ActionInboxDetailFragmentToCannotTranslateDialog(
        val isTranslation: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_inboxDetailFragment_to_cannotTranslateDialog

        override fun getArguments(): Bundle = Bundle().apply {
            putBoolean("isTranslation", this@ActionInboxDetailFragmentToCannotTranslateDialog.isTranslation)
        }
    }

    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * The dialogScenario value is passed through unchanged.
         */
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections =
            MainNavigationDirections.actionGlobalStorageFullFragment()

        /**
         * This action carries no arguments, so its arguments bundle is empty.
         */
        fun actionInboxDetailFragmentToTranscriptionFailedDialog(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_inboxDetailFragment_to_transcriptionFailedDialog)

        fun actionInboxDetailFragmentToTranslationFailedDialog(
            messageId: Long, transcribeOrTranslate: Int, languageCode: String
        ): NavDirections = ActionInboxDetailFragmentToTranslationFailedDialog(
            messageId, transcribeOrTranslate, languageCode
        )

        fun actionInboxDetailFragmentToCannotTranslateDialog(
            isTranslation: Boolean = false
        ): NavDirections = ActionInboxDetailFragmentToCannotTranslateDialog(
            isTranslation
        )
    }
}
