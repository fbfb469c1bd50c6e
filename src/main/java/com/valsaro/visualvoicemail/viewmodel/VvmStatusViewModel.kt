package com.valsaro.visualvoicemail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel exposing the VVM status as LiveData
 */
class VvmStatusViewModel : ViewModel() {

    private val _vvmStatus = MutableLiveData<Boolean>()
    /**
     * Exposed read-only, so only setVvmStatus can change the status.
     */
    val vvmStatus: LiveData<Boolean> = _vvmStatus

    /**
     * Update VVM status.
     */
    fun setVvmStatus(status: Boolean) {
        // Setting value must happen on the main thread.
        _vvmStatus.value = status
    }
}
