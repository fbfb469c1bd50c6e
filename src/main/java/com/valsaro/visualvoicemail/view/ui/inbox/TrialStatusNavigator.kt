/*
 * Navigates from the detail pager to one destination chosen by account flags that are tested in a
 * fixed order. Only the premium branch uses the message id, and it opens the translate-language
 * screen in Translate mode.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate

class TrialStatusNavigator(
    private val isPrepaidUser: Boolean,
    private val fragment: InboxDetailPagerFragment,
    private val isPremiumUser: Boolean,
    private val isNonPAHUser: Boolean,
    private val isTrailEligibleUser: Boolean
) : (Long) -> Unit {
    override fun invoke(messageId: Long) {
        // The first true flag wins, so order matters: a user flagged both prepaid and premium gets
        // the prepaid upgrade dialog, not translation.
        when {
            isPrepaidUser -> {
                fragment.findNavController()
                    .navigate(R.id.prepaidUpgradeDialogFragment, null)
            }
            isPremiumUser -> {
                // Passes the message id and the Translate mode value through the generated
                // navigation action.
                fragment.findNavController()
                    .navigate(
                        InboxDetailPagerFragmentDirections.actionInboxDetailPagerFragmentToTranslateLanguageFragment(
                            messageId,
                            TranscribeOrTranslate.Translate.value
                        )
                    )
            }
            isNonPAHUser -> {
                fragment.findNavController()
                    .navigate(R.id.NPAHBasicLearnMoreFragment, null)
            }
            isTrailEligibleUser -> {
                fragment.findNavController()
                    .navigate(R.id.startTrialDialogFragment, null)
            }
            else -> {
                // Reached only when all four flags are false.
                fragment.findNavController()
                    .navigate(R.id.trialBasicExpiredBuyPremDialogFragment, null)
            }
        }
    }

}
