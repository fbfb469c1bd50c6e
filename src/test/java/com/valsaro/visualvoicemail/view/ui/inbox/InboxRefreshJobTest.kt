package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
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

    /**
     * The texts of the snackbars put over the inbox, as each is shown: a snackbar goes after its time, which
     * runs on as the window animates, so a busy machine may not catch it on the screen.
     */
    private fun snackbars(): List<String> {
        val shown = java.util.Collections.synchronizedList(mutableListOf<String>())
        // the parent Snackbar.make picks for the list's layout
        val parent = generateSequence(main.findViewById<View>(R.id.messagesLayout)) { it.parent as? View }
            .first { it is CoordinatorLayout || it.id == android.R.id.content } as ViewGroup
        fun texts(view: View): List<String> = (view as? TextView)?.let { listOf(it.text.toString()) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }.orEmpty()
        parent.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { shown += texts(child) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        return shown
    }

    @Test
    fun aFailedRefreshSaysSoAndAGoodOneBringsTheNewVoicemail() {
        openInbox(2)
        val snackbars = snackbars()
        LocalHosts.voicemail.outage = 504
        try {
            pullDown()
            AppUnderTest.await("the refresh-failed snackbar") { snackbars.contains("Refresh failed") }
        } finally {
            LocalHosts.voicemail.outage = null
        }
        assertFalse(refreshLayout().isRefreshing)
        dismissSnackbar("Refresh failed")
        voicemail("2065550199", 4, "a new one")
        mailbox.voicemails.last().changed = OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(1)
        pullDown()
        await("the new voicemail listed") { listed().size == 3 }
        AppUnderTest.await("the inbox-updated snackbar") { snackbars.contains("Inbox updated") }
    }
}
