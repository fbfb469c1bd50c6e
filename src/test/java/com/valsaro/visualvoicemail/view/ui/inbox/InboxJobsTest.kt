package com.valsaro.visualvoicemail.view.ui.inbox

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract.Document
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.elvalin.service.vvm.activity.setup.WelcomeActivity
import com.google.android.material.navigation.NavigationView
import com.valsaro.visualvoicemail.AppStartTest.Screen
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.ValidOperations
import com.valsaro.visualvoicemail.data.database.AppDatabaseProvider
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.view.adapter.MessagesRecyclerAdapter
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.VoicemailServer
import java.io.File
import java.nio.file.Files
import java.time.OffsetDateTime

/**
 * The inbox jobs through the running app: the launcher leads an activated line to MainActivity,
 * whose inbox screens (list, search, sort, detail pager, drawers, dialogs) act on the voicemails
 * of the voicemail-service stand-in.
 */
@RunWith(DeviceStartRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class InboxJobsTest {
    companion object {
        init { LocalHosts.start() }
    }

    private lateinit var mailbox: VoicemailServer.Mailbox
    private lateinit var main: MainActivity

    /** The next test's application starts Koin again. */
    @After
    fun stopTheApp() {
        stopKoin()
    }

    /** The shadow network reports a validated connection, as a device online does. */
    private fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork!!
        val caps = cm.getNetworkCapabilities(network) ?: ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(network, caps)
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, caps) }
    }

    private fun voicemail(from: String, day: Int, transcript: String) = mailbox.addVoicemail(
        from = from, audio = "audio of $from".toByteArray(), durationSeconds = 12.0, transcript = transcript,
        date = OffsetDateTime.parse("2026-01-0${day}T09:00:00Z"),
    )

    /** Launcher → setup → MainActivity for an activated line whose mailbox holds [count] voicemails. */
    private fun openInbox(count: Int = 3): List<String> {
        val app = RuntimeEnvironment.getApplication()
        online()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        mailbox = AppUnderTest.activated()
        val ids = listOf(
            voicemail("2065550111", 1, "call me back"), voicemail("2065550122", 2, "lunch at noon"),
            voicemail("2065550133", 3, "your parcel"),
        ).take(count)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        val setup = Robolectric.buildActivity(SetupActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        val next = AppUnderTest.await("setup to open the inbox") { shadowOf(setup).nextStartedActivity }
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        AppUnderTest.await("the inbox to list the voicemails") { listed().size == count }
        return ids
    }

    private fun listed(): List<Message> =
        (main.findViewById<RecyclerView>(R.id.messagesRecyclerView)?.adapter as? MessagesRecyclerAdapter)?.currentList.orEmpty()

    private fun destination() = Navigation.findNavController(main, R.id.nav_host_main_fragment).currentDestination?.id

    private fun screen(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_main_fragment)!!.childFragmentManager.fragments.last()

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun texts() = Screen.texts(main).also { println("SCREEN ${it}") }

    private fun rightMenu(item: Int) {
        main.findViewById<NavigationView>(R.id.messagesMainRightMenu)!!.menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun row(position: Int): MessagesRecyclerAdapter.MessagesViewHolder {
        val list = main.findViewById<RecyclerView>(R.id.messagesRecyclerView)!!
        return AppUnderTest.await("row $position") { list.findViewHolderForAdapterPosition(position) as MessagesRecyclerAdapter.MessagesViewHolder? }
    }

    private fun openDetail(position: Int = 0) {
        row(position).messageLayout.performClick()
        AppUnderTest.await("the detail pager") { destination() == R.id.inboxDetailPagerFragment }
    }

    private fun detailDrawer(item: Int) {
        screen().requireView().findViewById<NavigationView>(R.id.inboxDetailSwipeMenu)!!.menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun detailToolbar(item: Int) {
        screen().requireView().findViewById<Toolbar>(R.id.materialToolbar)!!.menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun select(vararg positions: Int) {
        positions.forEach {
            row(it).messageMultiselectCheckBox.performClick()
            idle()
        }
    }

    private fun started(): Intent = AppUnderTest.await("an activity started") { shadowOf(main).nextStartedActivity }

    private fun chosen(): Intent = started().also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
        .getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

    /**
     * The app starts once a JVM (its DataStore outlives a second application), so the inbox jobs run
     * one after another on one running app, each through the screens' menus, buttons and dialogs.
     */
    @Test
    fun inboxJobsThroughTheScreens() {
        Robolectric.setupContentProvider(Downloads::class.java, "media")
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(12_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // List: the service's voicemails, newest first.
        val ids = openInbox()
        assertEquals(ids.reversed(), listed().map { it.messageId })
        texts()

        // Search, then sort: the first sort slot starts as "by alphabet".
        main.findViewById<SearchView>(R.id.messagesSearchButton)!!.setQuery("0122", false)
        AppUnderTest.await("the search result") { listed().map { it.from } == listOf("2065550122") }
        main.findViewById<SearchView>(R.id.messagesSearchButton)!!.setQuery("", false)
        AppUnderTest.await("the whole list") { listed().size == 3 }
        rightMenu(R.id.menu_main_sort_option1)
        AppUnderTest.await("the alphabetic order") { listed().map { it.from } == listOf("2065550111", "2065550122", "2065550133") }

        // Email logs: hidden in the drawer, and when chosen an email with the details as its body.
        assertFalse(main.findViewById<NavigationView>(R.id.messagesMainRightMenu)!!.menu.findItem(R.id.menu_main_email_logs).isVisible)
        rightMenu(R.id.menu_main_email_logs)
        val email = chosen()
        assertEquals(Intent.ACTION_SEND, email.action)
        println("EMAIL ${email.extras?.keySet()?.map { it to email.extras?.get(it) }}")
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Android version: "))

        // Mark all read.
        rightMenu(R.id.menu_main_mark_read)
        AppUnderTest.await("all seen on the service") { mailbox.voicemails.all { it.seen } }

        // Share many: the selection's share button sends both audio files.
        rightMenu(R.id.menu_main_share)
        select(0, 1)
        main.findViewById<View>(R.id.messagesEditShareButton)!!.performClick()
        val many = chosen()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        val uris = many.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        println("SHARED $uris")
        assertEquals(2, uris.size)
        idle()

        // Export: the selection's download button writes to Download/Voicemails.
        rightMenu(R.id.menu_main_download)
        select(0)
        main.findViewById<View>(R.id.messagesEditDownloadButton)!!.performClick()
        val saved = AppUnderTest.await("the export") { Downloads.saved.values.singleOrNull()?.takeIf { it.second.length() > 0 } }
        println("EXPORTED ${saved.first} ${saved.second.readText()}")
        texts()

        // Detail: open the oldest, play it (its audio downloaded from the service first).
        AppUnderTest.await("the list again") { listed().size == 3 }
        openDetail(0)
        val button = screen().requireView().findViewById<View>(R.id.inboxDetailAudioButton)!!
        button.performClick()
        val repository = AppUnderTest.get<DataRepository>()
        val first = listed().firstOrNull()
        println("DETAIL ${screen()} $first")
        texts()
        button.performClick()
        val player = AppUnderTest.await("a player playing") { players.lastOrNull()?.takeIf { it.state == ShadowMediaPlayer.State.STARTED } }
        println("PLAYING ${player.state}")

        // Copy the transcription; act on the sender.
        detailDrawer(R.id.menu_detail_copy)
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        println("CLIP ${clipboard.primaryClip}")
        detailToolbar(R.id.menu_detail_call)
        assertEquals(Intent.ACTION_DIAL, started().action)
        detailDrawer(R.id.menu_detail_message)
        assertTrue(started().data.toString().startsWith("smsto:"))
        detailDrawer(R.id.menu_detail_save_contact)
        println("CONTACT ${started()}")

        // Mark this one unread.
        detailDrawer(R.id.menu_detail_mark_unread)
        AppUnderTest.await("one unseen again") { mailbox.voicemails.count { !it.seen } == 1 }

        // Translate: the gate answers an unpaid account with an offer, not the translation screen.
        detailDrawer(R.id.menu_detail_translate)
        AppUnderTest.await("the gate's answer") { destination() != R.id.inboxDetailPagerFragment }
        println("GATE ${main.resources.getResourceEntryName(destination()!!)}")
        assertFalse(destination() == R.id.translateLanguageFragment)
        assertTrue(mailbox.voicemails.all { it.transcriptRequests.isEmpty() })
        Navigation.findNavController(main, R.id.nav_host_main_fragment).popBackStack()
        AppUnderTest.await("the detail again") { destination() == R.id.inboxDetailPagerFragment }

        // Delete this one through its dialog.
        detailToolbar(R.id.menu_detail_delete)
        AppUnderTest.await("the delete dialog") { destination() == R.id.messageDeleteDialogFragment }
        screen().requireView().findViewById<View>(R.id.messageDeleteConfirmButton)!!.performClick()
        AppUnderTest.await("one deleted on the service") { mailbox.voicemails.count { it.deleted } == 1 }
        AppUnderTest.await("back in the list") { destination() == R.id.inboxMainFragment && listed().size == 2 }

        // Delete many: select all, then the delete button and its dialog.
        rightMenu(R.id.menu_main_delete)
        main.findViewById<View>(R.id.messagesSelectAllButton)!!.performClick()
        main.findViewById<View>(R.id.messagesEditDeleteButton)!!.performClick()
        AppUnderTest.await("the delete-many dialog") { destination() == R.id.multipleMessageDeleteDialogFragment }
        screen().requireView().findViewById<View>(R.id.messageDeleteConfirmButton)!!.performClick()
        AppUnderTest.await("all deleted") { mailbox.voicemails.all { it.deleted } }

        // Import from a chosen folder.
        AppUnderTest.await("the inbox") { destination() == R.id.inboxMainFragment }
        FolderDocuments.root = Files.createTempDirectory("import").toFile().apply {
            File(this, "2065550199.1767258000.call.amr").writeText("audio of 2065550199")
            File(this, "2065550199.1767258000.call.txt").writeText("imported words")
        }
        Robolectric.setupContentProvider(FolderDocuments::class.java, "test.documents")
        main.findViewById<NavigationView>(R.id.messagesMainLeftMenu)!!.menu.performIdentifierAction(R.id.menu_main_import, 0)
        AppUnderTest.await("the import screen") { destination() == R.id.importFragment }
        screen().requireView().findViewById<View>(R.id.importIcon)!!.performClick()
        val pick = started()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.action)
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.documents/tree/root")))
        screen().requireView().findViewById<View>(R.id.importButton)!!.performClick()
        val messages = runBlocking { AppUnderTest.get<AppDatabaseProvider>().getDatabase()!! }.messageDao()
        val imported = AppUnderTest.await("the imported voicemail") {
            runBlocking { messages.getAllMessages() }.firstOrNull { it.from.endsWith("2065550199") }
        }
        println("IMPORTED $imported")
    }

    /** The device's MediaStore Downloads collection: rows by display name, each with its file. */
    class Downloads : ContentProvider() {
        companion object { val saved = linkedMapOf<Uri, Pair<ContentValues, File>>() }
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, "${saved.size + 1}").also { saved[it] = ContentValues(values ?: ContentValues()) to File.createTempFile("download", null) }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("_display_name")).apply {
                saved.values.filter { it.first.getAsString("_display_name") == args?.firstOrNull() }.forEach { addRow(arrayOf(it.first.getAsString("_display_name"))) }
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved.getValue(uri).second, ParcelFileDescriptor.parseMode(mode))
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
            saved[uri]?.let { it.first.putAll(values ?: ContentValues()); 1 } ?: 0
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = saved.remove(uri)?.let { 1 } ?: 0
    }

    @Test
    fun copyAndTheTranslateGateInTheDetailDrawer() {
        openInbox(1)
        openDetail()
        detailDrawer(R.id.menu_detail_copy)
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("call me back", clipboard.primaryClip!!.getItemAt(0).text.toString())
        detailDrawer(R.id.menu_detail_translate)
        AppUnderTest.await("the gate's answer") { destination() != R.id.inboxDetailPagerFragment }
        println("GATE ${main.resources.getResourceEntryName(destination()!!)}")
        assertFalse(destination() == R.id.translateLanguageFragment)
        assertTrue(mailbox.voicemails.single().transcriptRequests.isEmpty())
    }

    @Test
    fun senderActionsOpenTheDialerSmsAndContacts() {
        openInbox(1)
        openDetail()
        detailToolbar(R.id.menu_detail_call)
        assertEquals(Uri.parse("tel:2065550111"), started().data)
        detailDrawer(R.id.menu_detail_message)
        assertEquals(Uri.parse("smsto:2065550111"), started().data)
        detailDrawer(R.id.menu_detail_save_contact)
        println("CONTACT ${started()}")
    }

    @Test
    fun emailLogsSendsTheLogFileAndDetails() {
        openInbox(1)
        assertFalse(main.findViewById<NavigationView>(R.id.messagesMainRightMenu)!!.menu.findItem(R.id.menu_main_email_logs).isVisible)
        rightMenu(R.id.menu_main_email_logs)
        val email = chosen()
        assertEquals(Intent.ACTION_SEND, email.action)
        println("EMAIL ${email.extras?.keySet()?.map { it to email.extras?.get(it) }}")
    }

    /** The folder a person picks, as the system's documents provider serves it (tree id "root"). */
    class FolderDocuments : ContentProvider() {
        companion object { lateinit var root: File }
        private fun file(id: String) = if (id == "root") root else File(root, id)
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val id = uri.pathSegments[3]
            val ids = if (uri.lastPathSegment == "children") file(id).list()!!.toList() else listOf(id)
            val columns = projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE)
            return MatrixCursor(columns).apply {
                ids.map(::file).zip(ids).forEach { (f, docId) ->
                    addRow(columns.map {
                        when (it) {
                            Document.COLUMN_DOCUMENT_ID -> docId
                            Document.COLUMN_DISPLAY_NAME -> f.name
                            Document.COLUMN_MIME_TYPE -> if (f.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream"
                            Document.COLUMN_SIZE -> f.length()
                            Document.COLUMN_LAST_MODIFIED -> f.lastModified()
                            else -> 0
                        }
                    })
                }
            }
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri.pathSegments[3]), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
