/*
 * Logs failures of the message flows under the InboxViewModel tag, splitting SQLite errors from
 * concurrent-modification errors.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteException
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.util.ConcurrentModificationException

internal fun logMessagesFlowError(throwable: Throwable) {
    when (throwable) {
        is SQLiteException, is SQLiteDatabaseCorruptException ->
            Timber.tag("InboxViewModel").e("get message flows failed", Jargs.exception("Exception", throwable as Exception))
        is ConcurrentModificationException ->
            Timber.tag("InboxViewModel").e("process message flows failed", Jargs.exception("Exception", throwable))
        else -> throw throwable
    }
}
