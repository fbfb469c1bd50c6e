/*
 * Starts deleting the greeting being edited. It first marks the deletion as in progress, then
 * deletes the greeting on the server if it exists there, or else deletes the local recording.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.GreetingType

internal suspend fun RecordNewGreetingFragment.deleteSelectedGreeting() {
    binding.greetingsDetailsProgressBar.contentDescription = getString(R.string.deleting_greeting)
    viewModel.isDeleteInProgress = true
    if (viewModel.isGreetingExist) {
        greetingViewModel.deleteGreetingFromServer(
            viewModel.resourceUri, viewModel.greetingType
        )
    } else {
        val isDeleted = viewModel.deleteGreetingLocal(
            viewModel.filePath
        )
        // Only the local branch reports a result here. The success text depends on whether
        // greetingType equals GreetingType.Personal.value.
        if (isDeleted) {
            if (viewModel.greetingType == GreetingType.Personal.value) viewModel.showSnackBar(
                R.string.personal_greeting_deleted
            )
            else viewModel.showSnackBar(R.string.name_greeting_deleted)
        } else viewModel.showSnackBar(R.string.greeting_delete_error)
    }
}
