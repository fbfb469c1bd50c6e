/*
 * Ends a multi-message export by turning selection mode off.
 */
package com.valsaro.visualvoicemail.viewmodel

private fun InboxViewModel.finishExportMultipleVm() {
    setMessagesSelectionMode(false)
}
