/*
 * Exports the current selection by building an ExportMessages helper from the view model's
 * repository, metrics and file utilities.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.content.Context
import com.valsaro.visualvoicemail.model.inbox.ExportMessages

internal suspend fun InboxViewModel.runExportMultipleVm(context: Context) {
    val exportMessage = ExportMessages(
        context,
        dataRepository,
        metricOperations,
        fileUtil
    )
    // A null selection value is passed on as null, not as an empty list.
    exportMessage.exportMultipleVM(messagesSelectedList.value?.toList())
}
