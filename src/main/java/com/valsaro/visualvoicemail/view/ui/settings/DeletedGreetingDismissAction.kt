/*
 * Dismiss handler for snackbars: after a greeting deletion message, it leaves the record screen
 * and resets the deletion status.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import com.valsaro.visualvoicemail.R

internal class DeletedGreetingDismissAction(
    private val fragment: RecordNewGreetingFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.greetingViewModel.getDeletionStatus().value == R.string.personal_greeting_deleted || fragment.greetingViewModel.getDeletionStatus().value == R.string.name_greeting_deleted) {
            fragment.viewModel.popBackOrResetRecordScreen()
            // Setting the status to 0 means later dismissals fail the check above, so the screen
            // is not popped a second time.
            fragment.greetingViewModel.setDeletionStatus(0)
        }
    }
}
