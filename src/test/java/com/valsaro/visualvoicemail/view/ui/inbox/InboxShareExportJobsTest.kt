/*
 * Checks that share and export send out the downloaded audio. Each test waits until every stored
 * message has downloaded audio, then acts once on a multi-selection from the inbox's right drawer
 * and once on one voicemail from the detail drawer. Shares are read back from the chooser's inner
 * intent through the content resolver. Exports are caught by a provider registered under the
 * MediaStore authority, which records the inserts, writes and updates the app makes.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.utils.DownloadFolderIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Share and export take the audio that the payload worker downloads after the inbox's sync. */
abstract class DownloadedInboxJourney : InboxJourney() {
    /**
     * Waits a second time if the first wait throws, so a slow payload worker gets two await
     * periods; a second failure reaches the test.
     */
    protected fun audioDownloaded() = runCatching { awaitAudio() }.getOrElse { awaitAudio() }

    private fun awaitAudio() = AppUnderTest.await("the audio downloaded") { stored().all { it.audioStatus == AudioStatus.Downloaded.value } }
}

class InboxShareJobTest : DownloadedInboxJourney() {
    /**
     * Reads each Uri of the stream extra through the app's content resolver and decodes its bytes
     * as text, which for these voicemails is 'audio of' and the sender.
     */
    private fun Intent.sharedAudio() = getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        .map { uri -> main.contentResolver.openInputStream(uri)!!.use { String(it.readBytes()) } }

    @Test
    fun selectedAndShownVoicemailsGoOutWithTheirAudio() {
        openInbox(2)
        audioDownloaded()
        rightMenu("Share")
        select(0, 1)
        tap("Share")
        val many = chosen()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        // Compared as sets: only which audio went out is checked, not its order.
        assertEquals(setOf("audio of 2065550111", "audio of 2065550122"), many.sharedAudio().toSet())
        assertTrue(many.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.contains("call me back") && it.contains("lunch at noon") })

        AppUnderTest.await("the selection ended") { row(1).messageMultiselectCheckBox.visibility == View.GONE }
        openDetail(1)
        detailDrawer("Share")
        // The list is newest first, so position 1 is the older voicemail from 2065550111, and
        // exactly one stream is expected.
        assertEquals(listOf("audio of 2065550111"), chosen().sharedAudio())
    }
}

class InboxExportJobTest : DownloadedInboxJourney() {
    /** The device's MediaStore downloads, as far as the export uses them: insert, find by name, write, update. */
    class Downloads : ContentProvider() {
        val saved = linkedMapOf<Uri, Pair<ContentValues, File>>()
        override fun onCreate() = true
        /**
         * Numbers Uris by count, so the first insert gets segment 1 and the second 2; the values
         * are copied, so later updates change only this entry.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "${saved.size + 1}")
            .also { saved[it] = ContentValues(values) to File.createTempFile("download", null) }
        /**
         * Adds one row for each saved entry whose display name equals the first selection
         * argument, so the cursor's count tells the app whether that name is taken; the rows hold
         * the arguments, not stored data.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply { saved.values.filter { it.first.getAsString(MediaStore.Downloads.DISPLAY_NAME) == args!![0] }.forEach { addRow(args) } }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved.getValue(uri).second, ParcelFileDescriptor.parseMode(mode))
        /**
         * Merges new values, such as a cleared pending flag, into the stored copy; an unknown Uri
         * updates nothing and returns 0.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
            saved[uri]?.let { it.first.putAll(values); 1 } ?: 0
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

        /** Name → (type, text) of each finished file in Download/Voicemails. */
        fun files() = saved.values.filter { it.first.getAsInteger(MediaStore.Downloads.IS_PENDING) == 0 }
            .onEach { assertEquals("Download/Voicemails", it.first.getAsString(MediaStore.Downloads.RELATIVE_PATH)) }
            .associate { it.first.getAsString(MediaStore.Downloads.DISPLAY_NAME) to (it.first.getAsString(MediaStore.Downloads.MIME_TYPE) to it.second.readText()) }
    }

    private fun reported() = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun selectedAndShownVoicemailsLandInDownloads() {
        // Registered before the inbox opens, so the app's MediaStore calls through its content
        // resolver reach this provider instance.
        val downloads = Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
        val ids = openInbox(2)
        audioDownloaded()
        rightMenu("Download")
        select(0)
        tap("Download")
        AppUnderTest.await("the app's report") { reported() == main.getString(R.string.messages_downloaded_link) }
        // The newer voicemail's base name joins the sender, a number and its service id; the older
        // one's number below is 86400 smaller, the one day between the two voicemails' dates.
        val newest = "2065550122.1767344400.${ids[1]}"
        // Each exported voicemail gives two finished files, its audio and its text, so one export
        // makes 2 and the second brings the total to 4.
        AppUnderTest.await("the export") { downloads.files().size == 2 }
        assertEquals("audio/amr" to "audio of 2065550122", downloads.files()["$newest.amr"])
        assertTrue(downloads.files().getValue("$newest.txt").second.contains("<text>lunch at noon</text>"))

        AppUnderTest.await("the selection ended") { row(1).messageMultiselectCheckBox.visibility == View.GONE }
        openDetail(1)
        detailDrawer("Download")
        AppUnderTest.await("the second export") { downloads.files().size == 4 }
        assertEquals("audio/amr" to "audio of 2065550111", downloads.files()["2065550111.1767258000.${ids[0]}.amr"])
    }

    @Test
    fun theReportsViewActionOnAnotherMakersDeviceBelowQOpensTheVoicemailsFolder() {
        ShadowBuild.setManufacturer("Google")
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val view = try {
            DownloadFolderIntent.getDownloadIntent(RuntimeEnvironment.getApplication())!!
        } finally {
            // Restored in finally so the changed SDK level does not outlast this call, even when
            // the call throws.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/Voicemails/", view.data?.toString())
        assertEquals(DocumentsContract.Document.MIME_TYPE_DIR, view.type)
    }
}
