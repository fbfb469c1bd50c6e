/*
 * Upload handler: it passes the view model's current file path, greeting type and file name to
 * uploadGreetingAsync when invoked.
 */
package com.valsaro.visualvoicemail.view.ui.settings

internal class UploadGreetingAction(private val fragment: RecordNewGreetingFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.uploadGreetingAsync(
            fragment.viewModel.filePath, fragment.viewModel.greetingType, fragment.viewModel.fileName
        )
    }
}
