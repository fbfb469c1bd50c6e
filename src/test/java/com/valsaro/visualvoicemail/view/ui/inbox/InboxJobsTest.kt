package com.valsaro.visualvoicemail.view.ui.inbox

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.elvalin.service.vvm.activity.setup.WelcomeActivity
import com.google.android.material.navigation.NavigationView
import com.valsaro.visualvoicemail.AppStartTest.Screen
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.data.Flags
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
import stubs.VoicemailServer
import java.time.Duration
import java.time.OffsetDateTime

/**
 * The inbox jobs through the running app: the launcher leads an activated line to MainActivity,
 * whose inbox screens (list, search, sort, detail pager, drawers, dialogs) act on the voicemails
 * of the voicemail-service stand-in. The app starts once a JVM, so each job has its own class.
 */
@RunWith(DeviceStartRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
abstract class InboxJourney {
    protected lateinit var mailbox: VoicemailServer.Mailbox
    protected lateinit var main: MainActivity

    /** The next test's application starts Koin again. */
    @After
    fun stopTheApp() {
        stopKoin()
    }

    /** [AppUnderTest.await] on a device that stays online. */
    protected fun <T> await(what: String, value: () -> T?): T = AppUnderTest.await(what, value)

    protected fun voicemail(from: String, day: Int, transcript: String) = mailbox.addVoicemail(
        from = from, audio = "audio of $from".toByteArray(), durationSeconds = 12.0, transcript = transcript,
        date = OffsetDateTime.parse("2026-01-0${day}T09:00:00Z"),
    )

    /** Launcher → setup → MainActivity for an activated line whose mailbox holds [count] voicemails. */
    protected fun openInbox(count: Int = 3): List<String> {
        val app = RuntimeEnvironment.getApplication()
        AppUnderTest.network(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS)
        mailbox = AppUnderTest.activated()
        val ids = listOf("call me back", "lunch at noon", "your parcel").take(count)
            .mapIndexed { i, words -> voicemail("20655501${i + 1}${i + 1}", i + 1, words) }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        val setup = Robolectric.buildActivity(SetupActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        val next = AppUnderTest.await("setup to open the inbox") { shadowOf(setup).nextStartedActivity }
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        await("the inbox to list the voicemails") { listed().size == count }
        return ids
    }

    protected fun stored() = runBlocking { AppUnderTest.get<AppDatabaseProvider>().getDatabase()!!.messageDao().getAllMessages() }

    protected fun listed(): List<Message> =
        (main.findViewById<RecyclerView>(R.id.messagesRecyclerView)?.adapter as? MessagesRecyclerAdapter)?.currentList.orEmpty()

    protected fun destination() = Navigation.findNavController(main, R.id.nav_host_main_fragment).currentDestination?.id

    protected fun screen(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_main_fragment)!!.childFragmentManager.fragments.last()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun texts() = Screen.texts(main).also { println("SCREEN ${it}") }

    /**
     * The user dismisses the snackbar that shows [text] and sees it go. The app's next snackbar would queue
     * behind a shown one, which Material's SnackbarManager holds weakly: a garbage collection meanwhile loses it.
     */
    protected fun dismissSnackbar(text: String) {
        AppUnderTest.await("the '$text' snackbar") { text in Screen.texts(main) }
        tap("Dismiss")
        AppUnderTest.await("the '$text' snackbar gone") { text !in Screen.texts(main) }
    }

    /** What the user taps: the label [AppUnderTest.tap] finds under [root], the whole window by default. */
    protected fun tap(label: String, root: View = main.window.decorView) {
        AppUnderTest.tap(root, label)
        idle()
    }

    /**
     * The [drawer] that a tap opened: it slides in as the window draws, and Robolectric draws no
     * frames here, so the window is drawn a frame (16 ms of the looper's clock) at a time until it is open.
     */
    protected fun opened(drawer: View): View {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        return AppUnderTest.await("the drawer open") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            main.window.decorView.draw(canvas)
            drawer.takeIf { (it.parent as DrawerLayout).isDrawerOpen(it) }
        }
    }

    /** The inbox's right drawer opened by its button, then its row [label]. */
    protected fun rightMenu(label: String) {
        tap("More options")
        tap(label, opened(main.findViewById(R.id.messagesMainRightMenu)!!))
    }

    protected fun row(position: Int): MessagesRecyclerAdapter.MessagesViewHolder {
        val list = main.findViewById<RecyclerView>(R.id.messagesRecyclerView)!!
        return AppUnderTest.await("row $position") { list.findViewHolderForAdapterPosition(position) as MessagesRecyclerAdapter.MessagesViewHolder? }
    }

    /**
     * [label] tapped in the row at [position], the row looked up on each try: a list update that
     * changes a row binds it on a new holder and drops the old holder's view.
     */
    protected fun tapInRow(position: Int, label: String) {
        val list = main.findViewById<RecyclerView>(R.id.messagesRecyclerView)!!
        AppUnderTest.tap(label) { list.findViewHolderForAdapterPosition(position)?.itemView }
        idle()
    }

    /** The row at [position] tapped on the sender it shows. */
    protected fun tapRow(position: Int) = tapInRow(position, row(position).messageSender.text.toString())

    protected fun openDetail(position: Int = 0) {
        tapRow(position)
        AppUnderTest.await("the detail pager") { destination() == R.id.inboxDetailPagerFragment }
    }

    /** The detail's drawer opened by the app bar's more button, then its row [label]. */
    protected fun detailDrawer(label: String) {
        detailToolbar("More options")
        tap(label, opened(screen().requireView().findViewById(R.id.inboxDetailSwipeMenu)!!))
    }

    /** A drawer row the app hides (assertFalse), run as a tap on it would run it. */
    protected fun hiddenRow(drawer: Int, item: Int) {
        val menu = screen().requireView().findViewById<NavigationView>(drawer)!!.menu
        assertFalse(menu.findItem(item).isVisible)
        menu.performIdentifierAction(item, 0)
        idle()
    }

    protected fun detailToolbar(label: String) = tap(label, screen().requireView().findViewById(R.id.appToolbar)!!)

    protected fun select(vararg positions: Int) = positions.forEach { tapRow(it) }

    protected fun started(): Intent = AppUnderTest.await("an activity started") { shadowOf(main).nextStartedActivity }

    protected fun chosen(): Intent = started().also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
        .getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

}

class InboxListJobTest : InboxJourney() {
    @Test
    fun listIsNewestFirstSearchFiltersAndSortOrders() {
        val ids = openInbox()
        assertEquals(ids.reversed(), listed().map { it.messageId })
        main.findViewById<SearchView>(R.id.messagesSearchButton)!!.setQuery("0122", false)
        AppUnderTest.await("the search result") { listed().map { it.from } == listOf("2065550122") }
        main.findViewById<SearchView>(R.id.messagesSearchButton)!!.setQuery("", false)
        AppUnderTest.await("the whole list") { listed().size == 3 }
        rightMenu("Sort by name")
        AppUnderTest.await("the alphabetic order") { listed().map { it.from } == listOf("2065550111", "2065550122", "2065550133") }
    }
}

class InboxEmailLogsJobTest : InboxJourney() {
    @Test
    fun emailLogsSendsTheDetails() {
        openInbox()
        hiddenRow(R.id.messagesMainRightMenu, R.id.menu_main_email_logs)
        val email = chosen()
        assertEquals(Intent.ACTION_SEND, email.action)
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Android version: "))
    }
}

class InboxReadJobTest : InboxJourney() {
    @Test
    fun allAreMarkedReadAndOneUnreadOnTheService() {
        openInbox(2)
        rightMenu("Mark all as read")
        AppUnderTest.await("all seen on the service") { mailbox.voicemails.all { it.seen } }
        AppUnderTest.await("all read here") { stored().all { it.flag == Flags.Read.value } }
        openDetail(0)
        detailDrawer("Mark as unread")
        AppUnderTest.await("one unseen again") { mailbox.voicemails.count { !it.seen } == 1 }
    }
}

class InboxCopyAndTranslateJobTest : InboxJourney() {
    @Test
    fun copyTakesTheTranscriptAndTheTranslateGateAnswersUnpaid() {
        openInbox()
        openDetail(2)
        detailDrawer("Copy text")
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("call me back", clipboard.primaryClip!!.getItemAt(0).text.toString())
        AppUnderTest.await("the copied snackbar") { texts().contains("Copied to clipboard") }
        // The flavour hides the row (Constants.IS_MVNO_USER); its handler still runs the gate.
        hiddenRow(R.id.inboxDetailSwipeMenu, R.id.menu_detail_translate)
        AppUnderTest.await("the gate's answer") { destination() != R.id.inboxDetailPagerFragment }
        assertFalse(destination() == R.id.translateLanguageFragment)
        assertTrue(mailbox.voicemails.all { it.transcriptRequests.isEmpty() })
    }
}

class InboxDeleteJobTest : InboxJourney() {
    @Test
    fun oneAndThenAllAreDeletedThroughTheirDialogs() {
        openInbox()
        openDetail(0)
        detailToolbar("Delete")
        AppUnderTest.await("the delete dialog") { destination() == R.id.messageDeleteDialogFragment }
        // The app's snackbar flow keeps nothing while no screen collects it (the pager stopped, the inbox not yet
        // started), so the stand-in answers the delete only once the inbox is back, collecting while STARTED.
        synchronized(LocalHosts.voicemail) {
            tap("Confirm", screen().requireView())
            AppUnderTest.await("the inbox started") { screen().let { it is InboxMainFragment && it.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) } }
        }
        AppUnderTest.await("one deleted on the service") { mailbox.voicemails.count { it.deleted } == 1 }
        AppUnderTest.await("back in the list") { destination() == R.id.inboxMainFragment && listed().size == 2 }
        dismissSnackbar("1 voicemail deleted")
        rightMenu("Delete")
        tap("Select all")
        tap("Delete")
        AppUnderTest.await("the delete-many dialog") { destination() == R.id.multipleMessageDeleteDialogFragment }
        tap("Confirm", screen().requireView())
        AppUnderTest.await("all deleted") { mailbox.voicemails.all { it.deleted } }
        AppUnderTest.await("the deleted snackbar") { texts().contains("2 voicemails deleted") }
        assertTrue(texts().contains("No voicemails"))
    }
}

class InboxOfflineDeleteJobTest : InboxJourney() {
    @Test
    fun offlineTheDeleteDialogClosesAndTellsWhy() {
        openInbox()
        openDetail(0)
        AppUnderTest.network(false)
        detailToolbar("Delete")
        AppUnderTest.await("the delete dialog") { destination() == R.id.messageDeleteDialogFragment }
        tap("Confirm", screen().requireView())
        AppUnderTest.await("the offline snackbar") { texts().contains(main.getString(R.string.no_internet_connection_message)) }
        assertTrue(mailbox.voicemails.none { it.deleted })
    }
}
