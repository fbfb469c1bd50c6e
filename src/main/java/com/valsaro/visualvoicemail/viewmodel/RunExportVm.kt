/*
 * Exports one message by wrapping its id in a single-element list for the same multi-message
 * export path.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.content.Context
import com.valsaro.visualvoicemail.model.inbox.ExportMessages

internal suspend fun InboxViewModel.runExportVm(context: Context, messageId: Long) {
    val exportMessage = ExportMessages(
        context,
        dataRepository,
        metricOperations,
        fileUtil
    )
    exportMessage.exportMultipleVM(listOf(messageId))
}
