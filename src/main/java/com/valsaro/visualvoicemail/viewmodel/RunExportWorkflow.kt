/*
 * Exports the given message when an id is present; otherwise exports the selection.
 */
package com.valsaro.visualvoicemail.viewmodel

private suspend fun InboxViewModel.runExportWorkflow(messageId: Long?) {
    if (messageId != null) {
        exportVm(messageId)
    } else {
        exportMultipleVM()
    }
}
