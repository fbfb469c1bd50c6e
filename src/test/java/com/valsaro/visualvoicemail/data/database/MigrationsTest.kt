/*
 * Builds mailbox databases as older app versions left them, then starts the app and checks what
 * its first database open makes of them. `migrated` writes a schema-36 file with raw SQLite under
 * the name the app uses for the line's digits, and stamps version 36 before the app is activated,
 * so the app's first database access runs its migrations over rows that are already there. Each
 * test reads the result back through DataRepository by remote message id. The schema-33 case
 * instead plants a mail store and its attachment files under an account id named in the old
 * preferences, which the app must find on its own.
 */
package com.valsaro.visualvoicemail.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Mailbox databases of older schemas opened by the app's AppDatabase. */
@RunWith(DeviceStartRunner::class)
class MigrationsTest {
    /**
     * Stops the Koin context after every test, so the next test's app start begins with a fresh
     * one.
     */
    @After
    fun stop() = stopKoin()

    /** (message_id, audio_local_file) rows in the schema-36 table, then the app's view of them. */
    private fun migrated(vararg rows: Pair<String?, String?>): List<Message> {
        val app = RuntimeEnvironment.getApplication()
        // The file takes the line's digits as its name, the name the app opens for this mailbox;
        // the parent directory may not exist yet in Robolectric's data directory, so it is made
        // first.
        val file = app.getDatabasePath(AppUnderTest.MSISDN_DIGITS).also { it.parentFile!!.mkdirs() }
        // The four tables get the columns of schema 36, so the migration from version 36 finds the
        // shape it expects.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE vm_messages_table (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_uri` TEXT, `utcTimestamp` TEXT, `flag` INTEGER NOT NULL, `from` TEXT NOT NULL, `c_name` TEXT, `audio_content_type` TEXT, `audio_local_file` TEXT, `transcription` TEXT, `transcription_result` INTEGER, `transcription_status` TEXT, `vm_sync_status` INTEGER, `vm_local_content_status` INTEGER, `message_id` TEXT NOT NULL, `duration` INTEGER, `delete_pending` INTEGER NOT NULL, `audio_checksum` TEXT NOT NULL DEFAULT '')")
            db.execSQL("CREATE TABLE vm_greetings_table (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_uri` TEXT, `name` TEXT NOT NULL, `utcTimestamp` TEXT, `audio_content_type` TEXT NOT NULL, `audio_local_file` TEXT NOT NULL, `greeting_id` TEXT NOT NULL, `duration` INTEGER, `delete_pending` INTEGER NOT NULL, `type` TEXT, `flag` TEXT, `local_default` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE sync_info_table (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_uri` TEXT, `last_synced_timestamp` TEXT)")
            db.execSQL("CREATE TABLE operation (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` INTEGER NOT NULL, `arg1` INTEGER NOT NULL, `arg2` INTEGER NOT NULL)")
            // A null message id is written as an empty string because the column is NOT NULL; the
            // duplicate test expects these empty ids to come back as UNKNOWN_ ids.
            rows.forEach { (messageId, audio) ->
                db.execSQL("INSERT INTO vm_messages_table (flag, `from`, audio_content_type, audio_local_file, message_id, delete_pending) VALUES (0, '2065550111', 'audio/amr', ?, ?, 0)",
                    arrayOf(audio, messageId ?: ""))
            }
            // The version is set inside use, so the file is closed at version 36 before the app
            // opens it.
            db.version = 36
        }
        // Activation comes only after the file is complete, so the app finds the old database on
        // its first open.
        AppUnderTest.activated()
        return runBlocking {
            // getAllOperation is only a query that forces the open, and with it the migrations,
            // before the messages are read.
            AppUnderTest.get<DataRepository>().getAllOperation() // opens the database
            // Only the first emission of the voicemails flow is taken: the list as it stands right
            // after the migration.
            AppUnderTest.get<VoicemailsManager>().getMessagesFlow("").first()
        }
    }

    /**
     * Looks a message up by its server id; the !! fails the test if the migration dropped that
     * message.
     */
    private fun stored(id: String) = runBlocking { AppUnderTest.get<DataRepository>().getMessageByRemotedId(id)!! }

    @Test
    fun anOlderDatabaseKeepsItsVoicemailsWithTheirAudioMovedToFiles() {
        // single() also checks that exactly one message came through.
        migrated("m1" to "aGVsbG8=").single()
        val message = stored("m1")
        assertEquals(AudioStatus.Downloaded.value, message.audioStatus)
        assertEquals("hello", File(message.audioLocalFile!!).readText())
    }

    @Test
    fun duplicateMessageIdsKeepTheFirstRowAndEmptyOnesGetTheirOwn() {
        // Four rows: two share m1, and the first of them has no audio; the other two have no id at
        // all.
        val messages = migrated("m1" to null, "m1" to "aGVsbG8=", null to null, null to null)
        assertEquals(3, messages.size)
        // The m1 that survives is the first row, the one without an audio file.
        assertEquals(null, stored("m1").audioLocalFile)
        val unknown = messages.filter { it.messageId.startsWith("UNKNOWN_") }
        assertEquals(2, unknown.size)
        // UNKNOWN_ ids are made per row, so the two empty ids do not collide.
        assertNotEquals(unknown[0].messageId, unknown[1].messageId)
        // Rows that had no audio end up with the Downloaded status too.
        assertTrue(messages.all { it.audioStatus == AudioStatus.Downloaded.value })
    }

    @Test
    fun aFirstVersionsMailStoreNamedInItsPrefsComesOverWithTheAudioAndTranscriptOfItsAttachments() {
        val app = RuntimeEnvironment.getApplication()
        // the first versions kept the line's mail store (schema 33) under a generated account id, and the
        // attachments in files beside it, which their provider served
        val legacyId = "6f1c2a7e-0b1d-4c53-9a55-3d8f2f0c1e77"
        // The old preferences name the account id and the line's number; commit writes them
        // synchronously, before the app starts.
        app.getSharedPreferences("VVM.Main", Context.MODE_PRIVATE).edit()
            .putString("defaultAccountUuid", legacyId).putString("msisdnFromServer", AppUnderTest.MSISDN_DIGITS).commit()
        // The attachment files sit in a directory named after the account id plus _att, one file
        // per attachment id: 1 holds the audio and 2 the transcript.
        val attachments = app.getDatabasePath("${legacyId}_att").also { it.mkdirs() }
        File(attachments, "1").writeText("hello")
        File(attachments, "2").writeText("call me")
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("$legacyId.db"), null).use { db ->
            db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, uid TEXT, date INTEGER, subject TEXT, sender_list TEXT, flags TEXT, flag_seen INTEGER, flag_downloaded_full INTEGER, length INTEGER, delete_pending INTEGER, transcription_state INTEGER, text_content TEXT)")
            db.execSQL("CREATE TABLE attachments (id INTEGER PRIMARY KEY, message_id INTEGER, mime_type TEXT, content_uri TEXT, status INTEGER)")
            // One message row; after the migration the test finds it under remote id 4821, with
            // its sender taken from sender_list.
            db.execSQL("INSERT INTO messages VALUES (1, 'vm%3a4821', 1700000000000, 'voice-message', '2065550111', '', 0, 1, 7, 0, 1, NULL)")
            val uri = "content://legacy.attachments/$legacyId/"
            // Each content URI ends in its attachment id and RAW, matching the files written
            // above; the MIME type tells the audio from the transcript.
            db.execSQL("INSERT INTO attachments VALUES (1, 1, 'audio/amr', ?, 1), (2, 1, 'text/plain', ?, 1)", arrayOf(uri + "1/RAW", uri + "2/RAW"))
            db.version = 33
        }
        AppUnderTest.activated()
        // Forces the database open, during which the schema-33 store is brought over.
        runBlocking { AppUnderTest.get<DataRepository>().getAllOperation() } // opens the database
        val message = stored("4821")
        assertEquals("hello", File(message.audioLocalFile!!).readText())
        assertEquals("call me", message.transcription)
        assertEquals("2065550111", message.from)
    }
}
