/*
 * Holds the screen state for importing messages from a user-chosen folder and hands the import
 * itself to ImportMessagesWorker. The screen sets directory and updates the enabled, folder-text
 * and in-progress values through the setters. importMessages then enqueues work with the folder's
 * URI, or posts a count of zero when no folder was chosen. The setters assign value directly, so
 * they must run on the main thread.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.data.ImportMessagesWorker
import kotlinx.coroutines.launch

/**
 * ViewModel to store the data for importing messages
 */
class ImportViewModel : ViewModel() {
    /**
     * Starts false, so isImporting reports false until setImportInProgress is called.
     */
    private val _isImportInProgress = MutableLiveData(false)
    val isImportInProgress: LiveData<Boolean> get() = _isImportInProgress

    /**
     * Has no initial value; in this class it only receives 0, when an import is requested with no
     * folder chosen.
     */
    private var _importMessageCount = MutableLiveData<Int>()
    val importMessageCount = _importMessageCount as LiveData<Int>

    private var _importEnabled = MutableLiveData<Boolean>()
    val importEnabled = _importEnabled as LiveData<Boolean>

    private var _importFolderText = MutableLiveData<String>()
    val importFolderText: LiveData<String> get() = _importFolderText

    var directory: DocumentFile? = null

    /**
     * Returns the launched Job; directory is copied to a local first, so the null check and the
     * URI use see the same folder.
     */
    fun importMessages(context: Context) =
        viewModelScope.launch {
            val directoryChosen = directory
            if (directoryChosen != null) {
                ImportMessagesWorker.enqueueImportMessagesWork(
                    context,
                    directoryChosen.uri
                )
            } else {
                _importMessageCount.postValue(0)
            }
        }

    fun isImporting(): Boolean {
        // LiveData's value is nullable as seen from Kotlin, so null falls back to false.
        return _isImportInProgress.value ?: false
    }

    fun setImportEnabled(enabled: Boolean) {
        _importEnabled.value = enabled
    }

    fun setImportFolderText(value: String) {
        _importFolderText.value = value
    }

    fun setImportInProgress(inProgress: Boolean) {
        _isImportInProgress.value = inProgress
    }
}
