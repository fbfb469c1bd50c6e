/*
 * Builds the NavDirections objects that the inbox detail pager uses to reach its delete,
 * translation and transcription dialogs and the translate-language screen. Each object pairs a
 * fixed R.id action with an argument Bundle. The nested data classes carry typed arguments and
 * write them into a fresh Bundle on every getArguments call. The companion's factories construct
 * these classes, return ActionOnlyNavDirections for actions without arguments, and forward the
 * global actions to MainNavigationDirections. The Bundle keys must match the argument names the
 * target destinations read.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

/**
 * The private constructor means instances are never created; callers use only the companion
 * factories.
 */
class InboxDetailPagerFragmentDirections private constructor() {
    /**
     * messageId is stored with putLong, so the receiving destination must read it as a Long under
     * the same key.
     */
    data class ActionInboxDetailPagerFragmentToMessageDeleteDialogFragment(
        val messageId: Long
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_inboxDetailPagerFragment_to_messageDeleteDialogFragment

        override fun getArguments(): Bundle {
                // A new Bundle is built on each call, so changes a caller makes to one result do
                // not reach later calls.
                val __result = Bundle()
                __result.putLong("messageId", this.messageId)
                return __result
            }
    }

    /**
     * operationType is passed through as a plain Int with no range check here; the receiver
     * decides what each value means.
     */
    data class ActionInboxDetailPagerFragmentToTranslateLanguageFragment(
        val messageId: Long,
        val operationType: Int
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_inboxDetailPagerFragment_to_translateLanguageFragment

        override fun getArguments(): Bundle {
                val __result = Bundle()
                __result.putLong("messageId", this.messageId)
                __result.putInt("operationType", this.operationType)
                return __result
            }
    }

    data class ActionInboxDetailPagerFragmentToTranslationFailedDialog(
        val messageId: Long,
        val transcribeOrTranslate: Int,
        val languageCode: String
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_inboxDetailPagerFragment_to_translationFailedDialog

        /**
         * All three arguments are non-null, so the Bundle always contains every key, including a
         * languageCode that may be empty.
         */
        override fun getArguments(): Bundle {
                val __result = Bundle()
                __result.putLong("messageId", this.messageId)
                __result.putInt("transcribeOrTranslate", this.transcribeOrTranslate)
                __result.putString("languageCode", this.languageCode)
                return __result
            }
    }

    /**
     * isTranslation defaults to false, so the argument-free form opens the dialog in its
     * non-translation case.
     */
    data class ActionInboxDetailPagerFragmentToCannotTranslateDialog(
            val isTranslation: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_inboxDetailPagerFragment_to_cannotTranslateDialog

        override fun getArguments(): Bundle {
                val __result = Bundle()
                // The flag is written even when it is false, so the key is always present in the
                // Bundle.
                __result.putBoolean("isTranslation", this.isTranslation)
                return __result
            }
    }

    /**
     * The factories declare NavDirections as their return type, which lets callers navigate
     * without depending on the concrete nested classes.
     */
    companion object {
        fun actionInboxDetailPagerFragmentToMessageDeleteDialogFragment(messageId: Long):
                NavDirections =
        ActionInboxDetailPagerFragmentToMessageDeleteDialogFragment(messageId)

        fun actionInboxDetailPagerFragmentToTranslateLanguageFragment(
            messageId: Long,
            operationType: Int
        ): NavDirections =
                ActionInboxDetailPagerFragmentToTranslateLanguageFragment(messageId, operationType)

        /**
         * The global actions delegate to MainNavigationDirections, so this fragment can trigger
         * them through its own directions class.
         */
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections =
                MainNavigationDirections.actionGlobalStorageFullFragment()

        fun actionInboxDetailPagerFragmentToTranslationFailedDialog(
            messageId: Long,
            transcribeOrTranslate: Int,
            languageCode: String
        ): NavDirections =
                ActionInboxDetailPagerFragmentToTranslationFailedDialog(messageId,
                transcribeOrTranslate, languageCode)

        /**
         * ActionOnlyNavDirections carries only the action id together with an empty argument
         * Bundle.
         */
        fun actionInboxDetailPagerFragmentToTranscriptionFailedDialog(): NavDirections =
                ActionOnlyNavDirections(R.id.action_inboxDetailPagerFragment_to_transcriptionFailedDialog)

        fun actionInboxDetailPagerFragmentToTranslationLangNotDetectedDialog(): NavDirections =
                ActionOnlyNavDirections(R.id.action_inboxDetailPagerFragment_to_translationLangNotDetectedDialog)

        /**
         * The default matches the data class default, so calling this with no argument gives
         * isTranslation = false.
         */
        fun actionInboxDetailPagerFragmentToCannotTranslateDialog(
                isTranslation: Boolean = false
        ): NavDirections = ActionInboxDetailPagerFragmentToCannotTranslateDialog(isTranslation)
    }
}
