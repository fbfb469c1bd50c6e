/*
 * Keeps SDK credentials and flags in the private "cyd_storage" preferences, always opened through
 * the application context so that any context reaches the same file. The bearer reads as an empty
 * string when unset, which UploadEventsUseCase treats as a cue to send open events. Writes use
 * apply, so they reach disk asynchronously, but a read in the same process right after a write
 * already sees the new value.
 */
package com.zaltevo.engage.core.repo

import android.content.Context
import android.content.SharedPreferences

object CredentialsStore : CredentialsProvider, IEngageConfigRepository {
    private const val BEARER = "cyd_storage_apiKey"
    private const val PUSH_TOKEN = "cyd_storage_pushToken"
    private const val ENABLED = "cyd_storage_isEnabled"
    private const val INCOMING_CALLS = "_engage_incoming_calls_"

    override fun getStorage(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("cyd_storage", Context.MODE_PRIVATE)

    override fun getBearer(context: Context): String = getStorage(context).getString(BEARER, null) ?: ""

    /**
     * A null bearer removes the key, so getBearer then returns "".
     */
    override fun setBearer(context: Context, bearer: String?) {
        getStorage(context).edit().apply { if (bearer == null) remove(BEARER) else putString(BEARER, bearer) }.apply()
    }

    override fun getPushToken(context: Context): String? = getStorage(context).getString(PUSH_TOKEN, null)

    fun setPushToken(context: Context, token: String) {
        getStorage(context).edit().putString(PUSH_TOKEN, token).apply()
    }

    /** setEnabled may have stored the flag as a string when the boolean write failed. */
    override fun isEnabled(context: Context): Boolean = try {
        // The default is true, so a flag that was never stored counts as enabled.
        getStorage(context).getBoolean(ENABLED, true)
    } catch (e: ClassCastException) {
        getStorage(context).getString(ENABLED, "true").toBoolean()
    }

    /** Numbers of the calls in progress, comma separated, for IncomingCallHandler.cleanUpCalls. */
    override fun addIncomingCall(context: Context, number: String) {
        // Example: with "111" saved, adding "222" stores "111,222"; when the saved value is empty
        // or missing, only the number is stored.
        val saved = getStorage(context).getString(INCOMING_CALLS, "")
        getStorage(context).edit()
            .putString(INCOMING_CALLS, if (saved.isNullOrEmpty()) number else "$saved,$number").apply()
    }

    /**
     * Goes to a separate preferences file, not cyd_storage.
     */
    override fun saveBeaconIdentifier(context: Context, beaconIdentifier: String) {
        context.applicationContext.getSharedPreferences("CYD_APPLICATION_CONFIGURATION", Context.MODE_PRIVATE)
            .edit().putString("beaconIdentifier", beaconIdentifier).apply()
    }
}
