/*
 * Relays an in-app "SQLite full" broadcast to one callback set on a receiver instance. The
 * companion supplies the matching filter and a sender that limits delivery to this app's package.
 */
package com.valsaro.visualvoicemail.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class StorageFullReceiver : BroadcastReceiver() {
//Callback closure to be executed when SQLite is full
    private var onSqliteFull: () -> Unit = {}

    fun setOnSqliteFull(onSqliteFull: () -> Unit) {
        this.onSqliteFull = onSqliteFull
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Actions other than ACTION_SQLITE_FULL are ignored.
        when (intent.action) {
            ACTION_SQLITE_FULL -> {
                onSqliteFull()
            }
        }
    }

    companion object {
        const val ACTION_SQLITE_FULL = "com.elvalin.service.vvm.action.SQLITE_FULL"
        val intentFilter = IntentFilter(ACTION_SQLITE_FULL)
        fun sendSqliteFullBroadcast(context: Context) {
            val intent = Intent(ACTION_SQLITE_FULL)
            intent.setPackage(context.getPackageName())
            context.sendBroadcast(intent)
        }
    }
}
