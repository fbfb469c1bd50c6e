package com.valsaro.visualvoicemail.model.inbox

import android.app.Application
import androidx.documentfile.provider.DocumentFile
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.database.AppDatabaseProvider
import com.valsaro.visualvoicemail.metric.MetricOperationsImpl
import com.valsaro.visualvoicemail.metric.db.MetricDatabase
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.FileUtil
import java.io.File
import java.nio.file.Files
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

    @Test
    fun onlyWellNamedAudioAndTextFilesAreImported() {
        val app = RuntimeEnvironment.getApplication()
        val import = ImportMessages(
            app, DataRepository(app, AppDatabaseProvider(app, Prefs(app))),
            MetricOperationsImpl(MetricDatabase.getInstance(app)), FileUtil(),
        )
        val folder = Files.createTempDirectory("import").toFile()
        listOf(
            "2065550111.1767258000.greeting.amr", "2065550111.1767258000.greeting.txt",
            "2065550122.1767258000.call.mp3", "2065550133.1767258000.call.MPEG",
            "notes.txt", "2065550111.1767258000.greeting.wav", "12345678.1767258000.short.amr",
        ).forEach { File(folder, it).writeText("x") }

        val (audio, text) = import.loadTextAndAudioFiles(DocumentFile.fromFile(folder).listFiles())

        assertEquals(
            setOf("2065550111.1767258000.greeting.amr", "2065550122.1767258000.call.mp3"),
            audio.map { it.name }.toSet(),
        )
        assertEquals(listOf("2065550111.1767258000.greeting.txt"), text.map { it.name })
    }
}
