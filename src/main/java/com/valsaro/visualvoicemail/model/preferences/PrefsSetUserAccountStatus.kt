package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson
import com.valsaro.visualvoicemail.account.model.UserStatus

internal fun applyUserAccountStatus(it: MutablePreferences, userStatus: UserStatus)
{
    val gson = Gson()
    // Saved as Gson JSON text, the form UserStatusCollector parses back into UserStatus.
    val mssdnDataJSONString: String = gson.toJson(userStatus)
    it[Prefs.USER_ACCOUNT_STATUS_DATA] = mssdnDataJSONString
}
