/*
 * Runs ImportMessages over a real temporary folder wrapped as a DocumentFile, with a real
 * database, prefs and metric store behind it, and reads the stored messages back. Files are named
 * as sender, timestamp, a name and an extension. The tests show which files are taken as audio or
 * transcript, how a transcript finds its audio through the shared stem, that a too-large or
 * repeated audio is skipped, and that the returned count is the number of voicemails stored.
 * Stored messages are looked up by the part after the timestamp, which becomes their message id.
 */
package com.valsaro.visualvoicemail.model.inbox

import android.app.Application
import androidx.documentfile.provider.DocumentFile
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.TranscriptionStatus
import com.valsaro.visualvoicemail.data.database.AppDatabaseProvider
import com.valsaro.visualvoicemail.metric.MetricOperationsImpl
import com.valsaro.visualvoicemail.metric.db.MetricDatabase
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.FileUtil
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which files of a chosen import folder are taken as voicemail audio and transcripts, and which are refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportMessagesRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A line number is stored before the database provider that is given these prefs is created.
     */
    private val prefs = Prefs(app).apply { runBlocking { setMsisdn(MSISDN("12025550143")) } }
    private val database = AppDatabaseProvider(app, prefs)
    private val import = ImportMessages(
        app, DataRepository(app, database), MetricOperationsImpl(MetricDatabase.getInstance(app)), FileUtil(),
    )
    /**
     * JUnit makes a new instance for each test, so every test gets its own empty folder.
     */
    private val folder = Files.createTempDirectory("import").toFile()

    private fun files(vararg named: Pair<String, String>) = named.forEach { (name, text) -> File(folder, name).writeText(text) }

    private fun importFolder() = runBlocking { import.importMessages(DocumentFile.fromFile(folder)) }

    /**
     * Keyed by message id, so rows that shared an id would collapse to one entry.
     */
    private fun stored() = runBlocking { database.getDatabase()!!.messageDao().getAllMessages() }.associateBy { it.messageId }

    @Test
    fun onlyWellNamedAudioAndTextFilesAreImported() {
        // Of these, only the .amr and .mp3 audio and the .txt with the same form of name are
        // taken; the .MPEG, the .wav, the bare notes.txt and the file of the eight-digit sender
        // are refused.
        listOf(
            "2065550111.1767258000.greeting.amr", "2065550111.1767258000.greeting.txt",
            "2065550122.1767258000.call.mp3", "2065550133.1767258000.call.MPEG",
            "notes.txt", "2065550111.1767258000.greeting.wav", "12345678.1767258000.short.amr",
        ).forEach { File(folder, it).writeText("x") }

        // The pair comes back audio first, text second.
        val (audio, text) = import.loadTextAndAudioFiles(DocumentFile.fromFile(folder).listFiles())

        assertEquals(
            setOf("2065550111.1767258000.greeting.amr", "2065550122.1767258000.call.mp3"),
            audio.map { it.name }.toSet(),
        )
        assertEquals(listOf("2065550111.1767258000.greeting.txt"), text.map { it.name })
    }

    @Test
    fun aTranscriptIsReadFromABareTextAndAnUnreadableOneLeavesTheVoicemailBasic() {
        files(
            "2065550111.1767258000.a.amr" to "audio a", "2065550111.1767258000.a.txt" to "<text>call me</text>",
            "2065550122.1767258000.b.amr" to "audio b", "2065550122.1767258000.b.txt" to "call me, not xml",
        )

        // Both audio files count, whatever their transcript holds.
        assertEquals(2, importFolder())

        // The text inside the text element becomes the transcription; a text not in that form
        // gives none and the Blank status.
        assertEquals("call me", stored().getValue("a.amr").transcription)
        assertEquals(null, stored().getValue("b.amr").transcription)
        assertEquals(TranscriptionStatus.Blank.value, stored().getValue("b.amr").transcriptionStatus)
    }

    @Test
    fun transcriptsFindTheirAudioWhenOthersLackAPartnerOrAreTooLarge() {
        // A 1,000,000-byte audio file, which the import does not store.
        File(folder, "2065550100.1767258000.big.amr").writeBytes(ByteArray(1_000_000))
        files(
            "2065550111.1767258000.a.amr" to "audio a",
            "2065550122.1767258000.b.amr" to "audio b", "2065550122.1767258000.b.txt" to "<text>for b</text>",
            "2065550133.1767258000.c.txt" to "<text>for a lost c</text>",
            "2065550144.1767258000.d.amr" to "audio d", "2065550144.1767258000.d.txt" to "<text>for d</text>",
        )

        // Three are stored, a, b and d; big is skipped for its size, and c's transcript has no
        // audio.
        assertEquals(3, importFolder())

        // a has no transcript of its own and keeps null rather than taking c's.
        assertEquals(mapOf("a.amr" to null, "b.amr" to "for b", "d.amr" to "for d"), stored().mapValues { it.value.transcription })
    }

    @Test
    fun anAudioAlreadyImportedIsSkippedEvenUnderAnotherName() {
        files("2065550111.1767258000.a.amr" to "audio a")
        assertEquals(1, importFolder())
        // The same content under another name.
        files("2065550111.1767258000.copy.amr" to "audio a")

        // Zero, so a repeat is found by its content, not by its file name.
        assertEquals(0, importFolder())
    }
}
