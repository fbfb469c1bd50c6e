/*
 * Runs as a WorkManager worker that reads the oldest row of ContentRetryQueue, rebuilds it as a
 * challenge-start push message and hands it to the content-push use case with the label "retry".
 * The query orders by ROWID ascending with a limit of one, so each run handles at most one row,
 * and an empty queue ends in success. Errors while reading close the cursor and are rethrown,
 * failing the work. Errors while dispatching are logged and still report success.
 */
package com.zaltevo.engage.core.service.task

import android.content.Context
import android.database.Cursor
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.PushMessage
import com.zaltevo.engage.core.domain.usecase.ProcessContentPush
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.log.L
import org.json.JSONObject
import com.zaltevo.engage.core.EngageInjector

class RetryTask(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val contentStore = EngageContentStore.instance!!
        contentStore.checkOpen()

        // Read the oldest entry of the retry queue
        var cursor: Cursor? = null
        val oldestContent = try {
            val database = contentStore.database!!
            // The arguments are the table, all columns, no selection or grouping, ordering by
            // "ROWID ASC" and a limit of "1".
            cursor = database.query("ContentRetryQueue", null, null, null, null, null, "ROWID ASC", "1")
            if (cursor!!.count > 1) {
                throw EngageInternalException("Selected more than one content record.")
            }
            if (cursor.moveToNext()) {
                // Column 12 holds the variables as JSON text; a parse failure becomes
                // EngageInternalException, which the outer catch rethrows after closing the
                // cursor.
                val variables = try {
                    JSONObject(cursor.getString(12))
                } catch (ex: Throwable) {
                    throw EngageInternalException("Unable to parse variables as json.")
                }
                // Columns 0 to 13 are read by position, so the table's column order must match
                // this constructor. Column 9 becomes true for any value above zero, e.g. 1 gives
                // true and 0 gives false.
                PushMessage.ChallengeStartMessage(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9) > 0,
                    cursor.getLong(10),
                    cursor.getLong(11),
                    variables,
                    cursor.getInt(13)
                )
            } else {
                null
            }
        } catch (ex: Throwable) {
            cursor?.close()
            throw ex
        }
        // The cursor is closed on the success path here and on the error path in the catch above.
        cursor!!.close()
        if (oldestContent == null) {
            return Result.success()
        }

        try {
            val processContentPush = EngageInjector.processContentPush()
            // Dispatched with a null callback, so the worker does not wait for or inspect the
            // outcome.
            processContentPush.executeAsync(
                ProcessContentPush.Params(
                    applicationContext,
                    oldestContent!!,
                    false,
                    "retry"
                ),
                null
            )
        } catch (ex: Throwable) {
            L.e("Encountered an error while doing background task.", ex)
        }
        return Result.success()
    }
}
