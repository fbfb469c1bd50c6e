/*
 * Maps a WorkManager sync job's state onto the inbox view model's loading, refresh-indicator and
 * syncing flags, and queues snackbar messages. isRefresh picks between two paths. A
 * pull-to-refresh run clears the refresh indicator and reports both success and failure. Any other
 * sync clears the loading flag and reports only failure. Null or enqueued states change nothing.
 */
package com.valsaro.visualvoicemail.viewmodel

import androidx.work.WorkInfo
import androidx.work.WorkInfo.State.BLOCKED
import androidx.work.WorkInfo.State.CANCELLED
import androidx.work.WorkInfo.State.ENQUEUED
import androidx.work.WorkInfo.State.FAILED
import androidx.work.WorkInfo.State.RUNNING
import androidx.work.WorkInfo.State.SUCCEEDED
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

internal suspend fun InboxViewModel.handleVoicemailSyncState(state: WorkInfo?, isRefresh: Boolean) {
    // A null WorkInfo gives a null state here, which falls to the no-op branch at the end.
    when (state?.state) {
        RUNNING -> {
            _isVoicemailsSyncing.value = true
            // Only a non-refresh sync raises the loading flag; a refresh leaves it untouched.
            if (!isRefresh) isVoicemailLoading.value = true
        }

        SUCCEEDED -> {
            if (isRefresh) {
                refreshIndicatorOn.value = false
                snackBarState.emit(
                    SnackbarState(
                        R.string.inboxMainSyncComplete,
                        R.string.dismiss
                    )
                )
            } else {
                isVoicemailLoading.value = false
            }

            _isVoicemailsSyncing.value = false
        }

        // BLOCKED and CANCELLED get the same handling as FAILED, including the failure snackbar.
        FAILED,
        BLOCKED,
        CANCELLED -> {
            if (isRefresh) {
                refreshIndicatorOn.value = false
                snackBarState.emit(
                    SnackbarState(
                        R.string.refresh_failed,
                        R.string.dismiss
                    )
                )
            } else {
                isVoicemailLoading.value = false
                snackBarState.emit(
                    SnackbarState(
                        R.string.inboxMainSyncFailed,
                        R.string.dismiss
                    )
                )
            }

            _isVoicemailsSyncing.value = false
        }

        null,
        ENQUEUED -> return
    }
}
