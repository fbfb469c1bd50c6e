/*
 * Returns a named database file's size in bytes, or 0 with a log line when the file does not
 * exist.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import com.valsaro.visualvoicemail.timber.Timber
import java.io.File

object DatabaseUtil {
  @Throws(Exception::class)
  fun getRoomDatabaseSize(context: Context, dbName: String): Long {
    val databasePath: File = context.getDatabasePath(dbName)
    if (!databasePath.exists()) {
      Timber.tag("DataBaseUtil").i("$databasePath doesn't exist")
      return 0
    }
    // Only the main file is measured, so SQLite side files such as the write-ahead log are not
    // counted.
    return databasePath.length()
  }
}
