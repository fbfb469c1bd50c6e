/*
 * Parses each upstream JSON string into a UserStatus with Gson and emits it downstream.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.google.gson.Gson
import com.valsaro.visualvoicemail.account.model.UserStatus
import kotlinx.coroutines.flow.FlowCollector

class UserStatusCollector<T>(
    private val downstream: FlowCollector<UserStatus>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Nullable cast: a null value passes, while a non-String value throws ClassCastException.
        val jsonData: String? = value as String?
        val gson = Gson()
        val userStatus =
            gson.fromJson(jsonData, UserStatus::class.java)
        downstream.emit(userStatus)
    }
}
