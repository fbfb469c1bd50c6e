/*
 * Defines the Room database for voicemail messages, greetings, sync info, operations and sync
 * state, and carries data forward from older on-disk schemas. getInstance and
 * getInstanceWithPrepopulatedData build the database under a name derived from a number. Either
 * may seed it from an older file, and both register a chain of migrations with a destructive
 * fallback. The 33 and 34 migrations rebuild the schema: legacy messages and attachments are
 * staged in a temporary table, completed by the doMigrate helpers, moved into vm_messages_table,
 * and the legacy tables are dropped. Later migrations add columns, deduplicate message ids,
 * rewrite greeting names and move base64 audio into files, and the helpers reach content through
 * the static context that a builder must set first.
 */
package com.valsaro.visualvoicemail.data.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.TranscriptionResult
import com.valsaro.visualvoicemail.data.TranscriptionStatus
import com.valsaro.visualvoicemail.data.daos.GreetingDao
import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.data.daos.OperationDao
import com.valsaro.visualvoicemail.data.daos.SyncInfoDao
import com.valsaro.visualvoicemail.data.daos.SyncStateDao
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.Operation
import com.valsaro.visualvoicemail.data.model.SyncInfo
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.model.preferences.LegacyPrefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.FileUtil
import com.valsaro.visualvoicemail.utils.UtilityImpl
import com.valsaro.visualvoicemail.utils.ValidationUtil
import com.valsaro.visualvoicemail.utils.isBase64
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/**
 * Room generates the concrete subclass from this annotation. After migrating, Room checks the
 * resulting tables against these entities, so the SQL in the migrations below has to produce
 * exactly the schema the entity classes describe. The version constant is the target every
 * migration chain must reach.
 */
@androidx.room.Database(
    entities = [Message::class, Greetings::class, SyncInfo::class, Operation::class, SyncState::class],
    version = Constants.DEFAULT_DB_VERSION,
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room implements these accessors in the generated subclass, so callers obtain DAOs only
     * through a built instance.
     */
    abstract fun messageDao(): MessageDao
    abstract fun greetingDao(): GreetingDao
    abstract fun syncInfoDao(): SyncInfoDao
    abstract fun operationDao(): OperationDao
    abstract fun syncStateDao(): SyncStateDao

    companion object {
        /**
         * Only the authority part of this URI is used, by replaceContentProviderInUri, to redirect
         * legacy attachment URIs to this app's provider.
         */
        private const val CONTENT_URI = "content://com.elvalin.service.vvm.provider"
        private const val PROVIDER_NAME = "com.elvalin.service.vvm"
        /**
         * Marker value of the legacy messages.flags column. doMigrateGeneralParts compares against
         * it to mark imported messages as read.
         */
        private const val IMPORTED = "IMPORTED"
        /**
         * Shared by every migration helper that opens attachment streams or resolves storage
         * paths. Both builder functions assign it before building, and Room runs migrations only
         * when it opens the database. The order therefore holds as long as a builder is called
         * first; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        /**
         * Points a legacy attachment URI at this app's provider (CONTENT_URI), keeping its path.
         */
        private fun replaceContentProviderInUri(contentUri: String): String =
            Uri.parse(contentUri).buildUpon().authority(Uri.parse(CONTENT_URI).authority).build().toString()

        /**
         * Rebuilds the schema from a version 33 database whose legacy tables include messages and
         * attachments. The steps run in a fixed order. First the target tables are recreated empty
         * and legacy rows are staged in temp_vm_messages_table. Then the helpers fill in the
         * staged rows while the legacy tables still exist. Finally the staged rows are copied to
         * vm_messages_table and the legacy tables are dropped, since dropping them earlier would
         * leave the helpers nothing to query.
         */
        private val MIGRATION_33_36 = object : Migration(33, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("MIGRATION_33_36")
                // DROP IF EXISTS before each CREATE means a table already present under the same
                // name never makes CREATE TABLE fail.
                database.execSQL("DROP TABLE IF EXISTS temp_vm_messages_table")
                // The staging table mirrors vm_messages_table plus temp_id, which holds the legacy
                // messages.id. Every helper finds its rows through temp_id, because the staged id
                // is a fresh autoincrement value.
                database.execSQL(
                    "CREATE TABLE temp_vm_messages_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "temp_id INTEGER, resource_uri TEXT, utcTimestamp TEXT, flag INTEGER NOT NULL, `from` TEXT NOT NULL, c_name TEXT," +
                        " audio_content_type TEXT, audio_local_file TEXT, transcription TEXT," +
                        " transcription_result INTEGER, transcription_status TEXT, vm_sync_status INTEGER," +
                        " vm_local_content_status INTEGER, message_id TEXT NOT NULL, duration INTEGER," +
                        " delete_pending INTEGER NOT NULL, audio_checksum TEXT NOT NULL)",
                )
                // vm_greetings_table, sync_info_table and operation are created empty; no legacy
                // data is copied into them by this migration.
                database.execSQL("DROP TABLE IF EXISTS vm_greetings_table")
                database.execSQL(
                    "CREATE TABLE vm_greetings_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, resource_uri TEXT," +
                        " name TEXT NOT NULL, utcTimestamp TEXT, audio_content_type TEXT NOT NULL," +
                        " audio_local_file TEXT NOT NULL, greeting_id TEXT NOT NULL, duration INTEGER," +
                        " delete_pending INTEGER NOT NULL, type TEXT, flag TEXT, local_default INTEGER NOT NULL)",
                )
                database.execSQL("DROP TABLE IF EXISTS vm_messages_table")
                database.execSQL(
                    "CREATE TABLE vm_messages_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, resource_uri TEXT," +
                        " utcTimestamp TEXT, flag INTEGER NOT NULL, `from` TEXT NOT NULL, c_name TEXT," +
                        " audio_content_type TEXT, audio_local_file TEXT, transcription TEXT," +
                        " transcription_result INTEGER, transcription_status TEXT, vm_sync_status INTEGER," +
                        " vm_local_content_status INTEGER, message_id TEXT NOT NULL, duration INTEGER," +
                        " delete_pending INTEGER NOT NULL, audio_checksum TEXT NOT NULL)",
                )
                database.execSQL("DROP TABLE IF EXISTS sync_info_table")
                database.execSQL(
                    "CREATE TABLE sync_info_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, resource_uri TEXT," +
                        " last_synced_timestamp TEXT)",
                )
                database.execSQL("DROP TABLE IF EXISTS operation")
                database.execSQL(
                    "CREATE TABLE operation (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " `action` INTEGER NOT NULL, arg1 INTEGER NOT NULL, arg2 INTEGER NOT NULL)",
                )
                // Stages one row for each pairing of a voice message with one of its attachments
                // whose mime type is not text/plain. A message with two such attachments is
                // therefore staged twice under the same temp_id. A NULL mime type is excluded,
                // because the NOT comparison evaluates to NULL, and the uid welcome-voicemail is
                // left out. vm_sync_status is 2 when flags is IMPORTED and 1 otherwise. `from` and
                // audio_checksum are NOT NULL, hence the IFNULL and the empty string.
                database.execSQL(
                    "INSERT INTO temp_vm_messages_table(temp_id, resource_uri, flag, `from`, c_name," +
                        " audio_content_type, transcription_result, vm_sync_status," +
                        " vm_local_content_status, message_id, duration, delete_pending, audio_checksum)" +
                        " select m.id, '' AS resource_uri, m.flag_seen, IFNULL(m.sender_list,''), '' AS c_name," +
                        " a.mime_type,1 AS transcription_result, " +
                        "case when m.flags = 'IMPORTED' then 2 else 1 end as vm_sync_status," +
                        "1 AS vm_local_content_status," +
                        " m.uid AS message_id, m.length AS duration, m.delete_pending," +
                        " '' AS audio_checksum" +
                        " FROM messages m INNER JOIN attachments a ON a.message_id = m.id" +
                        " WHERE NOT a.mime_type = 'text/plain' AND NOT m.uid = 'welcome-voicemail'" +
                        " AND (m.subject = 'voice-message' OR m.subject = 'Voice message'" +
                        " OR m.flags = 'IMPORTED')",
                )

                // Must run after the staging insert and before the legacy tables are dropped. The
                // three helpers update staged rows by temp_id, one after another.
                doMigrateComplexMessageColumns(database)

                // Copies every staged column except id and temp_id. vm_messages_table therefore
                // assigns new ids, and the link to legacy ids ends here.
                database.execSQL(
                    "INSERT INTO" +
                        " vm_messages_table(resource_uri, utcTimestamp, flag, `from`, c_name, audio_content_type," +
                        " audio_local_file, transcription, transcription_result, transcription_status, vm_sync_status," +
                        " vm_local_content_status, message_id, duration, delete_pending, audio_checksum)" +
                        " SELECT resource_uri, utcTimestamp, flag, `from`, c_name, audio_content_type," +
                        " audio_local_file, transcription, transcription_result, transcription_status, vm_sync_status," +
                        " vm_local_content_status, message_id, duration, delete_pending, audio_checksum" +
                        " FROM temp_vm_messages_table",
                )
                database.execSQL("DROP TABLE temp_vm_messages_table")

                // Legacy tables are dropped last, each with IF EXISTS, so a database lacking some
                // of them still migrates.
                database.execSQL("DROP TABLE IF EXISTS messages")
                database.execSQL("DROP TABLE IF EXISTS attachments")
                database.execSQL("DROP TABLE IF EXISTS folders")
                database.execSQL("DROP TABLE IF EXISTS pending_commands")
                database.execSQL("DROP TABLE IF EXISTS remote_store_data")
                database.execSQL("DROP TABLE IF EXISTS senders")
            }
        }

        /**
         * Same as [MIGRATION_33_36], except that the sync status is taken from the
         * flag_imported column of the legacy messages table.
         */
        val MIGRATION_34_36: Migration = object : Migration(34, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("MIGRATION_34_36")
                database.execSQL("DROP TABLE IF EXISTS temp_vm_messages_table")
                database.execSQL(
                    "CREATE TABLE temp_vm_messages_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "temp_id INTEGER, resource_uri TEXT, utcTimestamp TEXT, flag INTEGER NOT NULL, `from` TEXT NOT NULL, c_name TEXT," +
                        " audio_content_type TEXT, audio_local_file TEXT, transcription TEXT," +
                        " transcription_result INTEGER, transcription_status TEXT, vm_sync_status INTEGER," +
                        " vm_local_content_status INTEGER, message_id TEXT NOT NULL, duration INTEGER," +
                        " delete_pending INTEGER NOT NULL, audio_checksum TEXT NOT NULL)",
                )
                database.execSQL("DROP TABLE IF EXISTS vm_greetings_table")
                database.execSQL(
                    "CREATE TABLE vm_greetings_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, resource_uri TEXT," +
                        " name TEXT NOT NULL, utcTimestamp TEXT, audio_content_type TEXT NOT NULL," +
                        " audio_local_file TEXT NOT NULL, greeting_id TEXT NOT NULL, duration INTEGER," +
                        " delete_pending INTEGER NOT NULL, type TEXT, flag TEXT, local_default INTEGER NOT NULL)",
                )
                database.execSQL("DROP TABLE IF EXISTS vm_messages_table")
                database.execSQL(
                    "CREATE TABLE vm_messages_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, resource_uri TEXT," +
                        " utcTimestamp TEXT, flag INTEGER NOT NULL, `from` TEXT NOT NULL, c_name TEXT," +
                        " audio_content_type TEXT, audio_local_file TEXT, transcription TEXT," +
                        " transcription_result INTEGER, transcription_status TEXT, vm_sync_status INTEGER," +
                        " vm_local_content_status INTEGER, message_id TEXT NOT NULL, duration INTEGER," +
                        " delete_pending INTEGER NOT NULL, audio_checksum TEXT NOT NULL)",
                )
                database.execSQL("DROP TABLE IF EXISTS sync_info_table")
                database.execSQL(
                    "CREATE TABLE sync_info_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, resource_uri TEXT," +
                        " last_synced_timestamp TEXT)",
                )
                database.execSQL("DROP TABLE IF EXISTS operation")
                database.execSQL(
                    "CREATE TABLE operation (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " `action` INTEGER NOT NULL, arg1 INTEGER NOT NULL, arg2 INTEGER NOT NULL)",
                )
                // Differs from the 33 variant only in how sync status is derived. Example:
                // flag_imported 0 gives vm_sync_status 1, and flag_imported 1 gives 2. The row
                // filter still tests flags = 'IMPORTED', as the 33 variant does.
                database.execSQL(
                    "INSERT INTO temp_vm_messages_table(temp_id, resource_uri, flag, `from`, c_name," +
                        " audio_content_type, transcription_result, vm_sync_status," +
                        " vm_local_content_status, message_id, duration, delete_pending, audio_checksum)" +
                        " select m.id, '' AS resource_uri, m.flag_seen, IFNULL(m.sender_list,''), '' AS c_name," +
                        " a.mime_type,1 AS transcription_result, 1+m.flag_imported AS vm_sync_status," +
                        "1 AS vm_local_content_status," +
                        " m.uid AS message_id, m.length AS duration, m.delete_pending," +
                        " '' AS audio_checksum" +
                        " FROM messages m INNER JOIN attachments a ON a.message_id = m.id" +
                        " WHERE NOT a.mime_type = 'text/plain' AND NOT m.uid = 'welcome-voicemail'" +
                        " AND (m.subject = 'voice-message' OR m.subject = 'Voice message'" +
                        " OR m.flags = 'IMPORTED')",
                )

                // Same helper sequence as in the 33 variant. It needs both the staged rows and the
                // legacy tables, so its place between the inserts and the drops is fixed.
                doMigrateComplexMessageColumns(database)

                database.execSQL(
                    "INSERT INTO" +
                        " vm_messages_table(resource_uri, utcTimestamp, flag, `from`, c_name, audio_content_type," +
                        " audio_local_file, transcription, transcription_result, transcription_status, vm_sync_status," +
                        " vm_local_content_status, message_id, duration, delete_pending, audio_checksum)" +
                        " SELECT resource_uri, utcTimestamp, flag, `from`, c_name, audio_content_type," +
                        " audio_local_file, transcription, transcription_result, transcription_status, vm_sync_status," +
                        " vm_local_content_status, message_id, duration, delete_pending, audio_checksum" +
                        " FROM temp_vm_messages_table",
                )
                database.execSQL("DROP TABLE temp_vm_messages_table")

                database.execSQL("DROP TABLE IF EXISTS messages")
                database.execSQL("DROP TABLE IF EXISTS attachments")
                database.execSQL("DROP TABLE IF EXISTS folders")
                database.execSQL("DROP TABLE IF EXISTS pending_commands")
                database.execSQL("DROP TABLE IF EXISTS remote_store_data")
                database.execSQL("DROP TABLE IF EXISTS senders")
            }
        }

        /**
         * Only logs. For a fresh install, Room creates the tables from the entities, and this
         * callback inserts no seed data.
         */
        private val roomCallback: Callback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("Creating database version 40")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("Opening database version 40")
            }
        }

        /**
         * Brings a version 35 table to 36 by adding audio_checksum only when it is missing,
         * leaving existing data untouched.
         */
        val MIGRATION_35_36: Migration = object : Migration(35, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("MIGRATION_35_36")
                // Reads no rows. The query is opened only to learn the column names, and use
                // closes the cursor before the table is altered.
                val columnNames = database.query("SELECT * FROM vm_messages_table").use { it.columnNames }
                if (!columnNames.contains("audio_checksum")) {
                    // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given,
                    // so existing rows receive an empty checksum.
                    database.execSQL("ALTER TABLE vm_messages_table ADD COLUMN audio_checksum TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Migration to add sync_state_table and fix duplicate values in message_id column.
         *
         * This migration:
         * 1. Creates a new sync_state_table
         * 2. Finds and fixes rows where message_id is empty
         * 3. Deletes duplicate rows based on message_id, keeping only the first occurrence
         * 4. Sets message_id as unique to prevent future duplicates
         */
        val MIGRATION_36_37: Migration = object : Migration(36, 37) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("MIGRATION_36_37")

                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS sync_state_table (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `sync_type` TEXT, 
                        `status` TEXT, 
                        `last_sync_time` TEXT)
                """,
                )

                // Rows are updated while a cursor over the same table is still open. Only
                // message_id changes, so the id used in the where clause stays valid.
                database.query("SELECT * FROM vm_messages_table").use { cursor ->
                    val idIndex = cursor.getColumnIndex("id")
                    val messageIdIndex = cursor.getColumnIndex("message_id")

                    while (cursor.moveToNext()) {
                        val id = cursor.getInt(idIndex)
                        val messageId = cursor.getString(messageIdIndex)

                        // Empty or null ids would fall into shared groups in the GROUP BY below,
                        // and all but one of them would be deleted. Giving each its own random
                        // UNKNOWN_ value keeps every such row and makes it unique. Example: two
                        // rows with an empty message_id both survive under different ids.
                        if (messageId.isNullOrEmpty()) {
                            val values = android.content.ContentValues()
                            values.put("message_id", "UNKNOWN_${UUID.randomUUID()}")
                            database.update("vm_messages_table", 0, values, "id=$id", null)
                        }
                    }
                }
                // Keeps the lowest id for each message_id. Example: rows 3 and 7 that share
                // message_id m1 leave only row 3. This step must precede the unique index, whose
                // creation fails while duplicates remain.
                database.execSQL(
                    "DELETE FROM vm_messages_table WHERE id NOT IN (SELECT MIN(id) FROM vm_messages_table GROUP BY message_id)",
                )
                // The index name follows Room's index_<table>_<column> pattern, which Room
                // compares against the entity's declared index when validating the schema.
                database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS index_vm_messages_table_message_id ON vm_messages_table(message_id)",
                )
            }
        }

        /**
         * Rewrites greeting names through decodeGreetingName. A null result keeps the stored name,
         * and any other result overwrites it. Only name is updated, while the cursor over the same
         * table stays open.
         */
        val MIGRATION_37_38: Migration = object : Migration(37, 38) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").i("MIGRATION_37_38")

                database.query("SELECT * FROM vm_greetings_table").use { cursor ->
                    val idIndex = cursor.getColumnIndex("id")
                    val nameIndex = cursor.getColumnIndex("name")

                    while (cursor.moveToNext()) {
                        val id = cursor.getInt(idIndex)
                        val name = cursor.getString(nameIndex)
                        val newName = ValidationUtil.decodeGreetingName(
                            name = name,
                        )
                        if (newName != null) {
                            val values = ContentValues()
                            values.put("name", newName)
                            database.update("vm_greetings_table", 0, values, "id=$id", null)
                        }
                    }
                }
            }
        }

        /**
         * Voicemail rows are converted before greetings. The two helpers touch separate tables and
         * share only the static context.
         */
        val MIGRATION_38_39: Migration = object : Migration(38, 39) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("MIGRATION_38_39")
                doMigrateVoicemailAudioPayload(database)
                doMigrateGreetingsAudioPayload(database)
            }
        }

        val MIGRATION_39_40: Migration = object : Migration(39, 40) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("AppDatabase").d("MIGRATION_39_40")
                // Both new columns are nullable, so SQLite fills existing rows with NULL and no
                // data copy is needed.
                database.execSQL("ALTER TABLE vm_messages_table ADD COLUMN transcription_lang_code TEXT;")
                database.execSQL("ALTER TABLE vm_messages_table ADD COLUMN expiry_date_time TEXT DEFAULT NULL")
            }
        }

        /**
         * Order matters here. Both doMigrateGeneralParts and doMigrateTranscripts write
         * transcription, transcription_result and transcription_status. Because transcripts run
         * last, a finished text attachment's outcome overwrites the value derived from
         * text_content.
         */
        private fun doMigrateComplexMessageColumns(database: SupportSQLiteDatabase) {
            doMigrateGeneralParts(database)
            doMigrateVoiceMailAudios(database)
            doMigrateTranscripts(database)
        }

        /**
         * Fills each staged row from its legacy messages row. It sets message_id from uid and
         * utcTimestamp from the epoch-millisecond date. It derives the transcription fields from
         * transcription_state and text_content and vm_local_content_status from
         * flag_downloaded_full, and flags imported messages as read. It walks every legacy
         * message; rows that were never staged match no temp_id, so their update changes nothing.
         */
        private fun doMigrateGeneralParts(database: SupportSQLiteDatabase) {
            var messagesCursor = database.query("SELECT * FROM messages")

            messagesCursor.use { cursor ->

                Timber.tag("AppDatabase").d(
                    "GeneralCount:",
                    Jargs.type("rows:", cursor.count),
                    Jargs.int("col:", cursor.columnCount),
                    Jargs.type("names:", cursor.columnNames),
                )

                // Get column indices
                val idIndex = cursor.getColumnIndex("id")
                val dateIndex = cursor.getColumnIndex("date")
                val uidIndex = cursor.getColumnIndex("uid")
                val transcriptionStateIndex = cursor.getColumnIndex("transcription_state")
                val flagDownloadedFullIndex = cursor.getColumnIndex("flag_downloaded_full")
                val textContentIndex = cursor.getColumnIndex("text_content")
                val importedFlagsIndex = cursor.getColumnIndex("flags")
                val senderListIndex = cursor.getColumnIndex("sender_list")
                val subjectIndex = cursor.getColumnIndex("subject")
                // sender_list and subject are not part of this check. If any checked column is
                // missing, the helper returns, and staged rows keep what the staging INSERT gave
                // them, with utcTimestamp and transcription_status left NULL.
                if (idIndex == -1 ||
                    dateIndex == -1 ||
                    uidIndex == -1 ||
                    transcriptionStateIndex == -1 ||
                    flagDownloadedFullIndex == -1 ||
                    textContentIndex == -1 ||
                    importedFlagsIndex == -1
                ) {
                    Timber.tag("AppDatabase").d(
                        "One or more columns index is nonexistent",
                        Jargs.int("idIndex", idIndex),
                        Jargs.int("dateIndex", dateIndex),
                        Jargs.int("uidIndex", uidIndex),
                        Jargs.int("transcriptionStateIndex", transcriptionStateIndex),
                        Jargs.int("flagDownloadedFullIndex", flagDownloadedFullIndex),
                        Jargs.int("importedFlagsIndex", importedFlagsIndex),
                    )
                    return@use
                }
                while (cursor.moveToNext()) {
                    val generalId = cursor.getInt(idIndex)
                    val date = cursor.getLong(dateIndex)
                    var uid = cursor.getString(uidIndex)
                    val transcriptionState = if (cursor.isNull(transcriptionStateIndex)) {
                        null
                    } else {
                        cursor.getInt(transcriptionStateIndex)
                    }
                    val flagDownloadedFull = if (cursor.isNull(flagDownloadedFullIndex)) {
                        null
                    } else {
                        cursor.getInt(flagDownloadedFullIndex)
                    }
                    val textContent = if (cursor.isNull(textContentIndex)) {
                        null
                    } else {
                        cursor.getString(textContentIndex)
                    }
                    val importedFlags = if (cursor.isNull(importedFlagsIndex)) {
                        null
                    } else {
                        cursor.getString(importedFlagsIndex)
                    }
                    val senderList = if (cursor.isNull(senderListIndex)) {
                        null
                    } else {
                        cursor.getString(senderListIndex)
                    }
                    val subject = if (cursor.isNull(subjectIndex)) {
                        null
                    } else {
                        cursor.getString(subjectIndex)
                    }

                    Timber.tag("AppDatabase").d(
                        "msg row:",
                        Jargs.int("id:", generalId),
                        Jargs.type("sender", senderList),
                        Jargs.string("subject", subject),
                        Jargs.string("uid", uid),
                        Jargs.string("flags", importedFlags),
                    )

                    // A uid ending in "%3a" followed by digits is replaced by those digits
                    var mNum = ""
                    val length = uid.length
                    // Scans from the end, collecting digits into mNum until it meets a non-digit.
                    // Example: uid abc%3a123 collects 123, then reaches the a of %3a and becomes
                    // 123. uid stays unchanged in three cases: the marker has no digits after it,
                    // the digits overflow Int so toIntOrNull is null, or another character ends
                    // the scan. A uid made only of digits is also left as it is.
                    for (i in length - 1 downTo 0) {
                        if (uid[i] == 'a' && ((i - 2) >= 0 && uid.subSequence(i - 2, i + 1) == "%3a")) {
                            if (mNum.toIntOrNull() != null) {
                                uid = mNum
                            }
                            break
                        }
                        if (uid[i] in '0'..'9') {
                            mNum = uid[i] + mNum
                        } else {
                            break
                        }
                    }

                    // Example: a date of 0 becomes 1970-01-01T00:00Z once stored through toString.
                    val utcTimestamp =
                        OffsetDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneOffset.UTC)

                    // A null state gives Blank. A state of 0 gives Ready only when text_content is
                    // non-empty. Any other state gives Ready even when there is no text.
                    val newTranscriptionState = when {
                        transcriptionState == null -> {
                            TranscriptionStatus.Blank.value
                        }

                        transcriptionState == 0 -> {
                            if (textContent.isNullOrEmpty()) {
                                TranscriptionStatus.Blank.value
                            } else {
                                TranscriptionStatus.Ready.value
                            }
                        }

                        else -> {
                            TranscriptionStatus.Ready.value
                        }
                    }

                    // A NULL flag_downloaded_full becomes 0, replacing the 1 that the staging
                    // INSERT wrote.
                    val vmLocalContentStatus = flagDownloadedFull ?: 0
                    val valuesToUpdate = ContentValues()
                    // Only an exact IMPORTED value sets the flag to Read. Otherwise flag keeps the
                    // staged flag_seen value.
                    if (importedFlags == IMPORTED) valuesToUpdate.put(
                        "flag",
                        Flags.Read.value,
                    )
                    // Non-empty legacy text_content counts as a successful transcription.
                    // doMigrateTranscripts may overwrite it later.
                    if (!textContent.isNullOrEmpty()) {
                        valuesToUpdate.put("transcription", textContent)
                        valuesToUpdate.put("transcription_result", TranscriptionResult.Success.value)
                    }
                    valuesToUpdate.put("message_id", uid)
                    valuesToUpdate.put("utcTimestamp", utcTimestamp.toString())
                    valuesToUpdate.put("transcription_status", newTranscriptionState)
                    valuesToUpdate.put("vm_local_content_status", vmLocalContentStatus)
                    // The where clause is built from the integer id and updates every staged row
                    // that shares that temp_id.
                    database.update(
                        "temp_vm_messages_table",
                        SQLiteDatabase.CONFLICT_NONE,
                        valuesToUpdate,
                        "temp_id=$generalId",
                        null,
                    )
                }
            }
        }

        /**
         * Loads each staged message's audio/amr attachment through the content resolver, after
         * pointing its URI at this app's provider. The bytes are stored as a base64 string in
         * audio_local_file, with an MD5 of that string in audio_checksum. Attachments of other
         * audio types are not read here, so their staged rows keep a NULL audio_local_file and an
         * empty checksum.
         */
        private fun doMigrateVoiceMailAudios(database: SupportSQLiteDatabase) {
            Timber.tag("AppDatabase").d("doMigrateVoiceMailAudios")
            // Limited to attachments of staged messages. GROUP BY message_id yields one result row
            // per message.
            database.query(
                "SELECT * FROM attachments WHERE message_id" +
                    " in (SELECT temp_id FROM temp_vm_messages_table) AND " +
                    "mime_type='audio/amr' GROUP BY " +
                    "message_id HAVING max(id)",
            ).use { cursor ->
                Timber.tag("AppDatabase").d(
                    "AudiosCount=",
                    Jargs.type("rows:", cursor.count),
                    Jargs.int("cols:", cursor.columnCount),
                    Jargs.type("names:", cursor.columnNames),
                )
                // Get column indices
                val messageIdIndex = cursor.getColumnIndex("message_id")
                val uriIndex = cursor.getColumnIndex("content_uri")

                if (messageIdIndex == -1 ||
                    uriIndex == -1
                ) {
                    Timber.tag("AppDatabase").d(
                        "One or more columns index is nonexistent",
                        Jargs.int("messageIdIndex", messageIdIndex),
                        Jargs.int("uriIndex", uriIndex),
                    )
                    return@use
                }
                while (cursor.moveToNext()) {
                    // The attachment's message_id is the legacy messages.id, which equals the
                    // staged temp_id used in the update below.
                    val messageId = cursor.getInt(messageIdIndex)
                    val contentUri = cursor.getString(uriIndex)
                    if (contentUri == null) {
                        Timber.tag("AppDatabase").d(
                            "Could not find voicemail audio for message",
                            Jargs.int("messageId", messageId),
                        )
                        continue
                    }

                    // Stays empty when the stream cannot be opened, when the resolver returns
                    // null, or when reading fails. The empty value then reaches the else branch
                    // below.
                    var audioString: String = ""
                    var inputStream: InputStream? = null

                    try {
                        Timber.tag("AppDatabase").v("contentURI from db", Jargs.string("contentUri", contentUri))
                        val replacedContentUri = replaceContentProviderInUri(contentUri)
                        Timber.tag("AppDatabase").v(
                            "contentURI from replaced",
                            Jargs.string("contentUri", replacedContentUri),
                        )
                        inputStream =
                            context.contentResolver.openInputStream(
                                Uri.parse(replacedContentUri),
                            )

                        // The whole attachment is read into memory before it is encoded.
                        audioString = inputStream?.readBytes()
                            ?.let { UtilityImpl.getBase64String(bytes = it) }.orEmpty()
                    } catch (e: FileNotFoundException) {
                        Timber.tag("AppDatabase").e(
                            "Could not find audio file for message",
                            Jargs.int("messageId", messageId),
                            Jargs.exception("e", e),
                        )
                    } catch (e: IOException) {
                        Timber.tag("AppDatabase").e(
                            "Could not read audio for message",
                            Jargs.int("messageId", messageId),
                            Jargs.exception("e", e),
                        )
                    } finally {
                        // Close failures are only logged, so one bad stream does not stop the loop
                        // over remaining attachments.
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                            Timber.tag("AppDatabase").d(e, "Read Audio file raw")
                        }
                    }

                    val valuesToUpdate = ContentValues()
                    // The checksum is computed over the bytes of the base64 text, not over the raw
                    // audio. A failed read writes empty strings to both columns, since
                    // audio_checksum is NOT NULL and must hold a value.
                    if (!audioString.isBlank()) {
                        valuesToUpdate.put("audio_local_file", audioString)
                        valuesToUpdate.put(
                            "audio_checksum",
                            UtilityImpl.md5Checksum(audioString.toByteArray()),
                        )
                    } else {
                        valuesToUpdate.put("audio_local_file", "")
                        valuesToUpdate.put("audio_checksum", "")
                    }
                    database.update(
                        "temp_vm_messages_table",
                        SQLiteDatabase.CONFLICT_NONE,
                        valuesToUpdate,
                        "temp_id=$messageId",
                        null,
                    )
                }
            }
        }

        /**
         * Reads each staged message's finished text/plain attachment through the redirected
         * provider URI. The text is decoded when it has base64 form. The transcription,
         * transcription_result and transcription_status of the matching staged rows are then set
         * from the result.
         */
        private fun doMigrateTranscripts(database: SupportSQLiteDatabase) {
            Timber.tag("AppDatabase").d("doMigrateTranscripts")
            database.query(
                "SELECT * FROM attachments WHERE message_id" +
                    " in (SELECT temp_id FROM temp_vm_messages_table) AND " +
                    "mime_type='text/plain' GROUP BY " +
                    "message_id HAVING max(id)",
            ).use { cursor ->
                Timber.tag("AppDatabase").d(
                    "TranscriptsCount=",
                    Jargs.int("rows:", cursor.count),
                    Jargs.int("cols", cursor.columnCount),
                    Jargs.type("names:", cursor.columnNames),
                )

                // Get column indices
                val messageIdIndex = cursor.getColumnIndex("message_id")
                val uriIndex = cursor.getColumnIndex("content_uri")
                // status is required alongside message_id and content_uri, because only finished
                // attachments are read.
                val statusIndex = cursor.getColumnIndex("status")

                if (messageIdIndex == -1 ||
                    uriIndex == -1 ||
                    statusIndex == -1
                ) {
                    Timber.tag("AppDatabase").d(
                        "One or more columns index is nonexistent",
                        Jargs.int("messageIdIndex", messageIdIndex),
                        Jargs.int("uriIndex", uriIndex),
                        Jargs.int("statusIndex", statusIndex),
                    )
                    return@use
                }
                while (cursor.moveToNext()) {
                    val messageId = cursor.getInt(messageIdIndex)
                    val contentUri = cursor.getString(uriIndex)
                    val attachmentStatus = cursor.getInt(statusIndex)
                    // Attachments that are not FINISHED are skipped, leaving the staged row with
                    // what doMigrateGeneralParts wrote.
                    if (attachmentStatus != AttachmentStatus.FINISHED.value) {
                        continue
                    }
                    if (contentUri == null) {
                        Timber.tag("AppDatabase").d(
                            "Could not find transcription for message",
                            Jargs.int("messageId", messageId),
                        )
                        continue
                    }
                    var transcription: String = ""
                    var fis: InputStream? = null
                    try {
                        Timber.tag("AppDatabase").d("contentURI from db", Jargs.string("contentUri", contentUri))
                        val replacedContentUri = replaceContentProviderInUri(contentUri)
                        Timber.tag("AppDatabase").d(
                            "contentURI from replaced",
                            Jargs.string("contentUri", replacedContentUri),
                        )

                        fis = context.contentResolver.openInputStream(Uri.parse(replacedContentUri))

                        if (fis != null) {
                            transcription = fis.bufferedReader().use { it.readText() }
                            // Matches strings made only of base64 characters in groups of four,
                            // with optional = or == padding at the very end. Example: text
                            // containing a space or a period does not match and is stored exactly
                            // as read.
                            val base64Regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$".toRegex()
                            if (transcription.matches(base64Regex)) {
                                Timber.tag("AppDatabase").d(
                                    "transcription is base64 encoded",
                                    Jargs.string("string to be decoded", transcription),
                                )
                                transcription = UtilityImpl.getBase64Decoded(anyString = transcription)
                            } else {
                                Timber.tag("AppDatabase").d(
                                    "transcription is already decoded",
                                    Jargs.string("string already decoded", transcription),
                                )
                            }
                        }
                    } catch (e: FileNotFoundException) {
                        Timber.tag("AppDatabase").e(
                            e,
                            "Could not find transcription for message",
                            Jargs.int("messageId", messageId),
                        )
                    } catch (e: IOException) {
                        Timber.tag("AppDatabase").e(
                            e,
                            "Could not read transcription for message",
                            Jargs.int("messageId", messageId),
                        )
                    } finally {
                        // Ensure cleanup in a single place
                        try {
                            fis?.close()
                        } catch (e: IOException) {
                            Timber.tag("AppDatabase").d(e, "Read Transcribed Text")
                        }
                    }
                    val valuesToUpdate = ContentValues()
                    Timber.tag("AppDatabase").d("transcription fetched:", Jargs.string("transcription", transcription))
                    // Also reached after a failed open or read, since transcription then stays
                    // empty. Such rows get Failed and Blank.
                    if (transcription.isNullOrBlank()) {
                        valuesToUpdate.put("transcription_result", TranscriptionResult.Failed.value)
                        valuesToUpdate.put("transcription_status", TranscriptionStatus.Blank.value)
                    } else {
                        valuesToUpdate.put("transcription", transcription)
                        valuesToUpdate.put("transcription_result", TranscriptionResult.Success.value)
                        valuesToUpdate.put(
                            "transcription_status",
                            TranscriptionStatus.Ready.value,
                        )
                    }
                    database.update(
                        "temp_vm_messages_table",
                        SQLiteDatabase.CONFLICT_NONE,
                        valuesToUpdate,
                        "temp_id=$messageId",
                        null,
                    )
                }
            }
        }

        /**
         * Adds audio_payload_url and audio_status to vm_messages_table when they are missing. It
         * then writes base64 audio held in audio_local_file out to files under the voicemail
         * storage path, stores the returned location instead, and marks each converted row
         * Downloaded.
         */
        private fun doMigrateVoicemailAudioPayload(database: SupportSQLiteDatabase) {
            database.query(
                "SELECT * FROM vm_messages_table",
            ).use { cursor ->
                val columnNames = cursor.columnNames
                // The column checks let this step run against tables that already have the
                // columns. This cursor is used only for the column names.
                if (!columnNames.contains("audio_payload_url")) {
                    database.execSQL("ALTER TABLE vm_messages_table ADD COLUMN audio_payload_url TEXT DEFAULT NULL")
                }

                if (!columnNames.contains("audio_status")
                ) {
                    // NOT NULL requires the DEFAULT 0, so existing rows get a status. That 0 is
                    // later compared against Downloaded.
                    database.execSQL(
                        "ALTER TABLE vm_messages_table ADD COLUMN " +
                            "audio_status INTEGER  NOT NULL DEFAULT 0",
                    )
                }
            }

            // This query must come after the ALTER statements, because it selects audio_status.
            database.query(
                "SELECT id, audio_local_file, message_id, audio_content_type," +
                    " audio_status FROM vm_messages_table",
            ).use { cursor ->
                val id = cursor.getColumnIndex("id")
                val audioLocalFileColIndex = cursor.getColumnIndex("audio_local_file")
                val messageIdColIndex = cursor.getColumnIndex("message_id")
                val contentTypeColIndex = cursor.getColumnIndex("audio_content_type")
                val messageAudioStatusColIndex = cursor.getColumnIndex("audio_status")
                val fileUtil = FileUtil()
                // One directory serves all voicemail files and is resolved once, before the loop.
                val filePath = FileUtil.getFullPathTraditionalStorage(context = context, isVoicemail = true)
                while (cursor.moveToNext()) {
                    // messageId holds the row id used in the where clause, while msgId holds
                    // message_id and becomes the file name.
                    val messageId = cursor.getInt(id)
                    val audioLocalFile = cursor.getString(audioLocalFileColIndex)
                    val msgId = cursor.getString(messageIdColIndex)
                    val contentType = cursor.getString(contentTypeColIndex)
                    val messageAudioStatusColValue = cursor.getInt(messageAudioStatusColIndex)
                    // Rows with no audio are marked Downloaded without creating any file. The
                    // stored value is written back unchanged.
                    if (audioLocalFile.isNullOrEmpty()) {
                        val valuesToUpdate1 = ContentValues()
                        valuesToUpdate1.put("audio_local_file", audioLocalFile)
                        valuesToUpdate1.put("audio_status", AudioStatus.Downloaded.value)
                        database.update(
                            "vm_messages_table",
                            SQLiteDatabase.CONFLICT_NONE,
                            valuesToUpdate1,
                            "id=$messageId",
                            null,
                        )
                    } else if (messageAudioStatusColValue != AudioStatus.Downloaded.value) {
                        // Only rows not yet Downloaded whose content is base64 are converted.
                        // Non-base64 content and rows already Downloaded are left as they are.
                        if (audioLocalFile.isBase64()) {
                            val valuesToUpdate = ContentValues()
                            valuesToUpdate.put(
                                "audio_local_file",
                                fileUtil.saveAndGetAudioFileLocation(
                                    parentFile = filePath,
                                    fileNameWithoutExtension = msgId,
                                    audioContentType = contentType,
                                    audioBase64 = audioLocalFile,
                                ),
                            )
                            valuesToUpdate.put(
                                "audio_status",
                                AudioStatus.Downloaded.value,
                            )
                            database.update(
                                "vm_messages_table",
                                SQLiteDatabase.CONFLICT_NONE,
                                valuesToUpdate,
                                "id=$messageId",
                                null,
                            )
                        }
                    }
                }
            }
        }

        /**
         * Makes the same column additions for vm_greetings_table, then converts base64 greeting
         * audio into files under the greetings storage path. Unlike the voicemail helper, every
         * row is updated and marked Downloaded, whether or not its audio was converted.
         */
        private fun doMigrateGreetingsAudioPayload(database: SupportSQLiteDatabase) {
            database.query("SELECT * FROM vm_greetings_table").use { cursor ->
                val columnNames = cursor.columnNames
                if (!columnNames.contains("audio_payload_url")) {
                    database.execSQL(
                        "ALTER TABLE vm_greetings_table ADD COLUMN audio_payload_url TEXT DEFAULT NULL",
                    )
                }
                if (!columnNames.contains("audio_status")) {
                    database.execSQL(
                        "ALTER TABLE vm_greetings_table ADD COLUMN " +
                            "audio_status INTEGER NOT NULL DEFAULT 0",
                    )
                }
            }

            database.query(
                "SELECT id, audio_local_file, greeting_id," +
                    " audio_content_type," +
                    " audio_status FROM vm_greetings_table",
            ).use { cursor ->
                val id = cursor.getColumnIndex("id")
                val audioLocalFileColIndex = cursor.getColumnIndex("audio_local_file")
                // Despite its name, this index points at greeting_id, whose value becomes the file
                // name.
                val messageIdColIndex = cursor.getColumnIndex("greeting_id")
                val contentTypeColIndex = cursor.getColumnIndex("audio_content_type")
                val messageAudioStatusColIndex = cursor.getColumnIndex("audio_status")
                val fileUtil = FileUtil()
                val filePath =
                    FileUtil.getFullPathTraditionalStorage(context = context, isVoicemail = false)
                while (cursor.moveToNext()) {
                    val messageId = cursor.getInt(id)
                    var audioLocalFile = cursor.getString(audioLocalFileColIndex)
                    val msgId = cursor.getString(messageIdColIndex)
                    val contentType = cursor.getString(contentTypeColIndex)
                    val messageAudioStatusColValue = cursor.getInt(messageAudioStatusColIndex)
                    val valuesToUpdate = ContentValues()
                    Timber.tag("AppDatabase").d(
                        "DB gretting Data:",
                        Jargs.string("greetingId:", msgId),
                        Jargs.string("audioContentType:", contentType),
                    )
                    // Conversion requires all three conditions: non-empty content, base64 form,
                    // and a status other than Downloaded. Otherwise the original value is written
                    // back unchanged.
                    if (!audioLocalFile.isNullOrEmpty() && (
                            audioLocalFile.isBase64() &&
                                messageAudioStatusColValue != AudioStatus.Downloaded.value
                            )
                    ) {
                        audioLocalFile =
                            fileUtil.saveAndGetAudioFileLocation(
                                parentFile = filePath,
                                fileNameWithoutExtension = msgId,
                                audioContentType = contentType,
                                audioBase64 = audioLocalFile,
                            )
                    }

                    valuesToUpdate.put("audio_local_file", audioLocalFile)
                    valuesToUpdate.put("audio_status", AudioStatus.Downloaded.value)
                    database.update(
                        "vm_greetings_table",
                        SQLiteDatabase.CONFLICT_NONE,
                        valuesToUpdate,
                        "id=$messageId",
                        null,
                    )
                }
            }
        }

        /**
         * Returns an instance of [AppDatabase]
         */
        fun getInstance(context: Context, msisdn: MSISDN): AppDatabase {
            // Assigned before build, so that migrations Room runs on opening can reach the content
            // resolver and the storage paths.
            this.context = context
            // The database file name comes from the number without its prefix, so each number gets
            // its own database.
            val builder = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                UtilityImpl.getDatabaseName(msisdn.withoutPrefix()),
            )

            val legacyPrefs = LegacyPrefs(context)
            val legacyDatabaseId = legacyPrefs.legacyDatabaseId

            Timber.tag("AppDatabase").d(
                "LegacyPrefs",
                Jargs.string("legacyDbName", legacyDatabaseId),
                Jargs.string("msisdn", msisdn.withoutPrefix()),
                Jargs.string("legacyMsisdnPrefs", legacyPrefs.legacyMsisdn),
            )
            // Case one: a legacy database exists under another id and belongs to this number.
            // Example: legacyDatabaseId U, legacy number N and current number N make Room seed the
            // new database from U.db. Room copies from the file only when it creates the database,
            // so an existing database under the new name is kept.
            if (legacyDatabaseId.isNotEmpty() &&
                legacyDatabaseId != msisdn.withoutPrefix() &&
                legacyPrefs.legacyMsisdn == msisdn.withoutPrefix()
            ) {
                Timber.tag("AppDatabase").d("Legacy database exists with generated UUID name. Attempting to copy database with MSISDN as name.")
                try {
                    context.getDatabasePath("$legacyDatabaseId.db").let {
                        if (it != null) {
                            builder.createFromFile(it)
                        }
                    }
                } catch (e: Exception) {
                    Timber.tag("AppDatabase").e("Legacy database renaming from UUID to MSISDN failed. Falling back.", Jargs.exception("error", e))
                } finally {
                    // Cleared whether or not seeding succeeded, so the copy is attempted only
                    // once. Later calls take the not-found branch.
                    legacyPrefs.legacyDatabaseId = ""
                }
            } else if (legacyDatabaseId.isNotEmpty() &&
                legacyDatabaseId == msisdn.withoutPrefix() &&
                legacyPrefs.legacyMsisdn == msisdn.withoutPrefix()
            ) {
                // Case two: the legacy database already carries the number as its name, so nothing
                // is copied and the marker is simply cleared.
                Timber.tag("AppDatabase").d("Legacy database has msisdn as db name.")
                legacyPrefs.legacyDatabaseId = ""
            } else {
                // Also reached when the legacy database belongs to a different number. In that
                // case it is neither copied nor cleared.
                Timber.tag("AppDatabase").d("Legacy database not found.")
            }

            // Room chains these migrations from the stored version. A database at 33, 34 or 35
            // goes straight to 36, then steps one version at a time up to 40, the highest listed
            // target.
            builder
                .addCallback(roomCallback)
                .addMigrations(
                    MIGRATION_33_36,
                    MIGRATION_34_36,
                    MIGRATION_35_36,
                    MIGRATION_36_37,
                    MIGRATION_37_38,
                    MIGRATION_38_39,
                    MIGRATION_39_40,
                )
            // When no chain of the listed migrations starts at the stored version, for example 32,
            // Room drops and recreates all tables, and their data is lost.
            return builder.fallbackToDestructiveMigration().build()
        }

        /**
         * Fetches old database file and copies data to a new db with the name "databaseName"
         */
        fun getInstanceWithPrepopulatedData(context: Context, oldDatabaseName: String, databaseName: MSISDN): AppDatabase {
            // Unlike getInstance, this registers no callback and ignores legacy preferences. The
            // old file is named through getDatabaseName, like the new one, and seeds the new
            // database only when Room creates it.
            this.context = context

            val builder = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                UtilityImpl.getDatabaseName(databaseName.withoutPrefix()),
            )

            context.getDatabasePath(UtilityImpl.getDatabaseName(oldDatabaseName)).let {
                if (it != null) {
                    builder.createFromFile(it)
                }
            }
            // Same migration set as getInstance, so a seeded older file is upgraded the same way.
            builder.addMigrations(MIGRATION_33_36, MIGRATION_34_36, MIGRATION_35_36, MIGRATION_36_37, MIGRATION_37_38, MIGRATION_38_39, MIGRATION_39_40)
            return builder.fallbackToDestructiveMigration().build()
        }
    }
    /**
     * Status codes of the legacy attachments table. doMigrateTranscripts reads only attachments
     * whose status equals FINISHED.
     */
    enum class AttachmentStatus(val value: Int) {
        STARTED(0), FINISHED(1), FAILED(2);
    }
}
