/*
 * Base ViewModel that turns account status updates from prefs into the customer care number to
 * show.
 */
package com.valsaro.visualvoicemail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.CustomerTypeUtil
import kotlinx.coroutines.flow.map

open class UserAccountStatusCommonViewModel(val prefs: Prefs) : ViewModel() {

    /**
     * Recomputed whenever the status flow emits, while the LiveData is observed.
     */
    val customerCareNumber: LiveData<String> = prefs.userAccountStatusFlow
        .map { CustomerTypeUtil.getCustomerCareNumber(it) }
        .asLiveData()
}
