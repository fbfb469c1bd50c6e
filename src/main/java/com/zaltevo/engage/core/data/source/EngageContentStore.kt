/*
 * Reads and writes content, number mappings, metadata, analytics backups and registration rows in
 * the database that CydDatabaseHelper defines. One shared instance comes from getInstance.
 * Creating it opens a writable database and enables foreign key enforcement, so deleting metadata
 * cascades to its mappings and content. Every data method calls checkOpen first and then works on
 * the database field. getContentByNumber joins the metadata, content and mapping tables on cvid to
 * rebuild an EngageContent. Content and mappings can only be stored once their metadata row
 * exists, because metadataId references CydMetadata(cvid).
 */
package com.zaltevo.engage.core.data.source

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.zaltevo.engage.core.data.DataSource2
import com.zaltevo.engage.core.domain.model.ContactRecord
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.EngageContentMetadata
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.log.L

import com.google.gson.Gson

import java.util.concurrent.locks.ReentrantLock

import org.json.JSONObject

internal class EngageContentStore(context: Context) : DataSource2 {
    init {
        ReentrantLock()
    }

    /**
     * Opened once at construction. Enabling foreign keys here is what makes the schema's ON DELETE
     * CASCADE and REFERENCES checks take effect on this connection. The field is public and
     * nullable, and checkOpen guards against it being null.
     */
    @JvmField
    var database: SQLiteDatabase? = CydDatabaseHelper(context).writableDatabase.also {
        it?.setForeignKeyConstraintsEnabled(true)
    }

    /**
     * where and args go straight into the query, so a null where returns every metadata row. ctid
     * is selected, but only cvid and tid are read into each ContactRecord.
     */
    override fun findContentIds(where: String?, args: Array<String>?): List<ContactRecord> {
        checkOpen()
        val contentIds = mutableListOf<ContactRecord>()
        val database = this.database!!

        var cursor = database.query(
            "CydMetadata",
            arrayOf("CydMetadata.cvid", "CydMetadata.tid", "CydMetadata.ctid"),
            where,
            args,
            null,
            null,
            null
        )

        while (cursor.moveToNext()) {
            val cvid = cursor.getString(0)
            val tid = cursor.getString(1)

            contentIds.add(ContactRecord(cvid, tid))
        }
        cursor.close()
        return contentIds
    }

    /**
     * Expects the ten-column layout of the getContentByNumber query, with indexes 0 to 6 from
     * metadata and 7 to 9 from content. It reads from the cursor's current position to the end,
     * then moves back to the first row.
     */
    fun logCursor(cursor: Cursor) {
        L.d("++++++++++++++++++++++++++\n", true)
        L.d("Cursor length is ${cursor.count}", true)
        while (cursor.moveToNext()) {
            L.d("tid: ${cursor.getString(0)}", true)
            L.d("ctid: ${cursor.getString(1)}", true)
            L.d("cvid: ${cursor.getString(2)}", true)
            L.d("spid: ${cursor.getString(3)}", true)
            L.d("exp: ${cursor.getLong(4)}", true)
            L.d("keep: ${cursor.getShort(5).toInt() == 1}", true)
            L.d("nbf: ${cursor.getLong(6)}", true)
            L.d("variables: ${cursor.getString(7)}", true)
            L.d("content: ${cursor.getString(8)}", true)
            L.d("contactId: ${cursor.getLong(9)}", true)
            L.d("------------------------\n", true)
        }
        cursor.moveToFirst()
    }

    /**
     * id is put as null so SQLite assigns the INTEGER PRIMARY KEY. metadataId must match an
     * existing cvid, or the foreign key check makes insert return -1, which becomes an exception.
     */
    override fun insertContent(content: EngageContent, contactId: Long) {
        checkOpen()
        val values = ContentValues().apply {
            putNull("id")
            put("metadataId", content.metadata.cvid)
            put("variables", content.variables.toString())
            put("content", content.content.toString())
            put("contactId", contactId)
        }
        val rowId = database!!.insert(TABLE_CONTENT, null, values)
        if (rowId < 0L) {
            throw EngageInternalException("Inserting a content record failed.")
        }
    }

    /**
     * For each number, every existing mapping of that number is deleted before the new one is
     * inserted, so each listed number ends up mapped only to programId. Numbers not in the list
     * keep their mappings. A failed insert throws mid-loop, leaving earlier numbers already
     * replaced.
     */
    override fun replaceNumberMappings(programId: String, numbers: List<String>) {
        checkOpen()
        numbers.forEach { aNumber ->
            L.v(
                "Is aNumber $aNumber deleted: " +
                        database!!.delete(
                            TABLE_MAPPING, "aNumber = ?", arrayOf(aNumber)
                        ),
                true
            )
            val values = ContentValues().apply {
                putNull("id")
                put("metadataId", programId)
                put("aNumber", aNumber)
            }
            val rowId = database!!.insert(TABLE_MAPPING, null, values)
            if (rowId < 0L) {
                throw EngageInternalException("Inserting a number mapping record failed.")
            }
        }
    }

    /**
     * Returns false when a row with the same cvid exists, because CONFLICT_IGNORE leaves the old
     * row untouched and returns -1. keep is stored as 1 or 0.
     */
    override fun insertMetadata(engageMetadata: EngageContentMetadata): Boolean = with(engageMetadata) {
        checkOpen()
        val values = ContentValues().apply {
            put("tid", tid)
            put("ctid", ctid)
            put("cvid", cvid)
            put("spid", spid)
            put("exp", exp)
            put("keep", if (keep) 1 else 0)
            put("nbf", nbf)
        }
        database!!
            .insertWithOnConflict(
                TABLE_METADATA,
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE
            ) != -1L
    }

    /**
     * Runs one delete per cvid, reusing a single argument array. Each deletion cascades to the
     * mapping and content rows with that metadataId, and an empty list deletes nothing.
     */
    override fun deleteMetadata(cvids: List<String>) {
        checkOpen()
        val whereArgs = arrayOf("")
        for (cvid in cvids) {
            whereArgs[0] = cvid
            database!!.delete(TABLE_METADATA, "cvid = ?", whereArgs)
        }
    }

    /**
     * Find the content that maps to the given phone number at store if one exists.
     *
     * @param aNumber the phone number that may or may not have content attached to it
     * @return the content found at the phone number, or null if none
     */
    override fun getContentByNumber(aNumber: String): EngageContent? {
        checkOpen()
        var cursor: Cursor? = null
        // try/finally so that errors reading the DB are not swallowed
        try {
            // The three tables are listed together and joined in the where clause: the mapping's
            // metadataId must equal both the metadata cvid and the content metadataId. For
            // example, one mapping with two content rows under the same cvid yields two result
            // rows.
            cursor = database!!.query(
                "$TABLE_METADATA, $TABLE_CONTENT, $TABLE_MAPPING",
                arrayOf(
                    "$TABLE_METADATA.tid",
                    "$TABLE_METADATA.ctid",
                    "$TABLE_METADATA.cvid",
                    "$TABLE_METADATA.spid",
                    "$TABLE_METADATA.exp",
                    "$TABLE_METADATA.keep",
                    "$TABLE_METADATA.nbf",
                    "$TABLE_CONTENT.variables",
                    "$TABLE_CONTENT.content",
                    "$TABLE_CONTENT.contactId"
                ),
                "$TABLE_MAPPING.aNumber = ? AND " +
                        "$TABLE_MAPPING.metadataId = $TABLE_METADATA.cvid AND " +
                        "$TABLE_MAPPING.metadataId = $TABLE_CONTENT.metadataId",
                arrayOf(aNumber),
                null,
                null,
                null
            )
            // Several rows are accepted only when they all share one cvid and spid pair.
            // Collecting the pairs into a set and checking for size 1 tests this: rows (a,x),(a,x)
            // pass, while (a,x),(b,x) throw.
            if (cursor!!.count > 1) {
                val multiContentSets = mutableListOf<Pair<String, String>>()
                while (cursor.moveToNext()) {
                    val cvid = cursor.getString(2)
                    val spid = cursor.getString(3)
                    multiContentSets.add(Pair(cvid, spid))
                }
                cursor.moveToFirst()
                if (multiContentSets.toSet().size != 1) {
                    L.e("One number maps to different contents")
                    // Log all rows from the cursor and then throw an exception
                    logCursor(cursor)
                    throw EngageInternalException("One number maps to different contents")
                }
                L.v(
                    "Multiple contents found the aNumber but they are all the same"
                )
            }
            // With at most one row, the cursor is still before it, so this reads that row. After
            // the multi-row branch, it moves on from the first row to the second.
            if (cursor.moveToNext()) {
                val tid = cursor.getString(0)
                val ctid = cursor.getString(1)
                val cvid = cursor.getString(2)
                val spid = cursor.getString(3)
                val exp = cursor.getLong(4)
                // Only a stored 1 reads as true for keep.
                val keep = cursor.getShort(5).toInt() == 1
                val nbf = cursor.getLong(6)
                val rawVars = cursor.getString(7)
                val rawContent = cursor.getString(8)
                val contactId = cursor.getLong(9)

                // Malformed JSON in either stored column raises EngageInternalException instead of
                // returning partial content.
                val variables = runCatching {
                    JSONObject(rawVars)
                }.getOrElse {
                    throw EngageInternalException("Unable to parse variables as json.")
                }
                val content = runCatching {
                    JSONObject(rawContent)
                }.getOrElse {
                    throw EngageInternalException("Unable to parse content as json.")
                }

                val metadata = EngageContentMetadata(tid, ctid, cvid, spid, exp, keep, nbf)
                // The list argument is always empty for content rebuilt from storage.
                return EngageContent(metadata, content, variables, listOf(), contactId)
            }
            return null
        } finally {
            // Closes the cursor on both the return and the exception paths.
            cursor?.close()
        }
    }

    /**
     * Each event is keyed by its timestamp. An event whose timestamp is already stored is skipped
     * without error, and the insert result is not checked.
     */
    override fun backupAnalytics(events: List<TelemetryEvent>) {
        checkOpen()
        val gson = Gson()
        events.forEach { event ->
            val values = ContentValues().apply {
                put("firedAt", event.timestamp)
                put("eventBody", (gson.toJsonTree(event)).toString())
            }

            database!!.insertWithOnConflict(
                TABLE_ANALYTICS_BACKUP,
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE
            )
        }
    }

    /**
     * checkOpen can still throw before the try. After that, any error while querying or reading is
     * logged, and the rows collected so far are returned instead of propagating the failure.
     */
    override fun getRegistrationStatuses(): List<RegisteredNumber> {
        checkOpen()
        var cursor: Cursor? = null
        val registered = mutableListOf<RegisteredNumber>()
        try {
            cursor = database!!.query(
                "RegistrationStatus",
                null,
                null,
                null,
                null,
                null,
                null
            )

            while (cursor.moveToNext()) {
                val number = cursor.getString(cursor.getColumnIndex("number"))
                val bearer = cursor.getString(cursor.getColumnIndex("bearer"))
                val info = cursor.getString(cursor.getColumnIndex("info"))

                registered.add(
                    RegisteredNumber(
                        number,
                        bearer,
                        info
                    )
                )
            }
        } catch (error: Throwable) {
            L.e(
                error.message
                    ?: "error when getting list of registration statuses"
            )
        } finally {
            cursor?.close()
        }

        return registered
    }

    /**
     * Every data method calls this first, so a null database fails with EngageInternalException
     * before any of the !! dereferences.
     */
    fun checkOpen() {
        if (database == null) throw EngageInternalException("Database is not open.")
    }

    companion object {
        private const val TABLE_METADATA = "CydMetadata"
        private const val TABLE_CONTENT = "CydContent"
        private const val TABLE_MAPPING = "ANumberMappings"
        private const val TABLE_ANALYTICS_BACKUP = "AnalyticsBackup"

        @JvmField
        var instance: EngageContentStore? = null

        /**
         * Synchronized so that concurrent first calls build only one store. Once an instance
         * exists, the context argument is ignored and that instance is returned.
         */
        @Synchronized
        fun getInstance(context: Context): EngageContentStore {
            if (instance == null) instance = EngageContentStore(context)
            return instance!!
        }
    }
}
