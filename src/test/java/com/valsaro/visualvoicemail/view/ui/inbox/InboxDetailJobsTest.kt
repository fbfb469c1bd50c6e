package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.fcm.Pushes
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.audio.MediaPlayerManager
import com.valsaro.visualvoicemail.audio.MediaPlayerManager.Companion.MediaPlayerState
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.view.adapter.TranslateLangRecyclerAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The voicemail detail jobs: play, act on the sender, transcribe/translate on demand. */
class InboxPlayJobTest : InboxJourney() {
    @Test
    fun detailPlaysTheDownloadedAudio() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val id = openInbox().first()
        // The audio comes after the list: the payload worker downloads it from the service.
        val audio = await("the audio downloaded") {
            runBlocking { AppUnderTest.get<DataRepository>().getMessageByRemotedId(id) }
                ?.takeIf { it.audioStatus == AudioStatus.Downloaded.value }?.audioLocalFile
        }
        assertEquals("audio of 2065550111", File(audio).readText())
        // The shadow player knows only this file: another source would fail to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(12_000, 0))
        // The page plays what it prepared on opening; the list it was opened from knows the audio is there.
        await("the list to know the audio") { listed().any { it.messageId == id && it.audioStatus == AudioStatus.Downloaded.value } }
        openDetail(2)
        val player = AppUnderTest.get<MediaPlayerManager>()._messageAudioIsPlaying
        await("the player prepared") { player.value == MediaPlayerState.NORMAL_PAUSED }
        tap("Play", screen().requireView())
        await("the detail playing") { players.singleOrNull()?.state == ShadowMediaPlayer.State.STARTED }
        main.onBackPressed()
        await("the list again, the player released") { destination() == R.id.inboxMainFragment && player.value == MediaPlayerState.UNPREPARED }
        // The inbox row plays in the bottom sheet at once; the sheet's button pauses it.
        tapInRow(2, "Play voicemail")
        await("the sheet playing") { players.size == 2 && players[1].state == ShadowMediaPlayer.State.STARTED }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(main.findViewById<View>(R.id.messagesAudioLayout)!!).state)
        tap("Stop", main.findViewById(R.id.messagesAudioLayout)!!)
        await("paused") { player.value == MediaPlayerState.NORMAL_PAUSED }
    }
}

class InboxActOnSenderJobTest : InboxJourney() {
    @Test
    fun senderIsDialledMessagedAndSavedAsContact() {
        val ids = openInbox()
        openDetail(2)
        detailToolbar("Call")
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:2065550111", it.dataString)
        }
        detailDrawer("Send message")
        started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("smsto:2065550111", it.dataString)
        }
        detailDrawer("Save contact")
        started().let {
            assertEquals(Intent.ACTION_INSERT, it.action)
            assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, it.type)
            assertEquals("2065550111", it.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        }
        // The two newer voicemails go at once (as a delete of several takes them): the page shown stays, and
        // nothing crashes on the main thread (a device would close the app).
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread().apply { setUncaughtExceptionHandler { _, e -> crashes += e } }
        try {
            runBlocking { AppUnderTest.get<VMRepository>().deleteLocalMessages(ids.drop(1)) }
            await("the page of the one left") { texts().contains("1 of 1") }
        } finally {
            thread.uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }
}

class InboxTranslateJobTest : InboxJourney() {
    private fun translate() {
        hiddenRow(R.id.inboxDetailSwipeMenu, R.id.menu_detail_translate)
        val first = await("the language list") {
            screen().view?.findViewById<RecyclerView>(R.id.languageListRecyclerView)?.findViewHolderForAdapterPosition(0)
        } as TranslateLangRecyclerAdapter.LanguageViewHolder
        tap(first.recyclerLangTitle.text.toString(), first.itemView)
    }

    @Test
    fun paidTranslationFailsWithItsDialogThenReachesTheServiceAndShows() {
        LocalHosts.myAccount.features = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("code", "CMGR_VMT"); addProperty("subscriptionType", "PREMIUM"); addProperty("status", "ACTIVE")
            })
        }
        val id = openInbox().first()
        // What setup fetched for this line: a paid account.
        runBlocking { AppUnderTest.get<AccountManager>().doRetrieveAccountStatus() }
        openDetail(2)
        LocalHosts.voicemail.outage = 500
        translate()
        await("the failure dialog") { destination() == R.id.translationFailedDialog }
        LocalHosts.voicemail.outage = null
        tap("Dismiss", ShadowDialog.getLatestDialog().window!!.decorView)
        await("the detail again") { destination() == R.id.inboxDetailPagerFragment }
        translate()
        val voicemail = mailbox.voicemails.single { it.objectId == id }
        await("the request on the service") { voicemail.transcriptRequests.singleOrNull() }
        voicemail.transcript = "te devuelvo la llamada" // the service translates, then pushes the result
        Pushes(main.application).send("VM", "VMTT", Pushes(main.application).changed(id))
        await("the translated transcript shown") { texts().contains("te devuelvo la llamada") }
        assertEquals(R.id.inboxDetailPagerFragment, destination())
    }
}
