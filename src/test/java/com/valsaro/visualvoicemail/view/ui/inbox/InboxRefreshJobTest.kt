package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.SystemClock
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.OffsetDateTime
import java.time.ZoneOffset

/** A pull on the list refreshes it from the service and tells how the refresh ended. */
class InboxRefreshJobTest : InboxJourney() {
    private fun refreshLayout() = main.findViewById<SwipeRefreshLayout>(R.id.messagesRefreshLayout)!!

    /**
     * The finger pulls the list down from its top and lets go; the spinner's end animation, which
     * tells the layout's listener, is not drawn here, so the listener is told as it would be.
     */
    private fun pullDown() {
        val layout = refreshLayout()
        val x = layout.width / 2f
        fun touch(action: Int, y: Float) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)
            .also { layout.dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN, 20f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 20f + it * 60) }
        touch(MotionEvent.ACTION_UP, 620f)
        assertTrue(layout.isRefreshing)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    @Test
    fun aFailedRefreshSaysSoAndAGoodOneBringsTheNewVoicemail() {
        openInbox(2)
        LocalHosts.voicemail.outage = 504
        try {
            pullDown()
            AppUnderTest.await("the refresh-failed snackbar") { texts().contains("Refresh failed") }
        } finally {
            LocalHosts.voicemail.outage = null
        }
        assertFalse(refreshLayout().isRefreshing)
        voicemail("2065550199", 4, "a new one")
        mailbox.voicemails.last().changed = OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(1)
        pullDown()
        // The snackbar goes after its time, which runs on as the window animates: awaited first
        AppUnderTest.await("the inbox-updated snackbar") { texts().contains("Inbox updated") }
        await("the new voicemail listed") { listed().size == 3 }
    }
}
