package com.zaltevo.engage.core.repo

import android.content.Context
import android.content.SharedPreferences

/** The SDK's small key store ("cyd_storage"): bearer of the active registration, push token, flags. */
interface CredentialsProvider {
    fun getStorage(context: Context): SharedPreferences
    fun getBearer(context: Context): String
    fun setBearer(context: Context, bearer: String?)
    fun getPushToken(context: Context): String?
    fun isEnabled(context: Context): Boolean
    fun addIncomingCall(context: Context, number: String)

    companion object {
        @JvmField
        val instance: CredentialsProvider = CredentialsStore
    }
}
