package com.valsaro.visualvoicemail.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drawer's "Email logs" (InboxViewModel.emailLogs): an email chooser with the app and device details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailLogsUtilTest {

    @Test
    fun emailLogsOpensAnEmailChooserWithTheDetailsAsBody() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The inbox fragment hands in its activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EmailLogsUtil(app, Prefs(app)).emailLogs(activity)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("message/rfc822", email.type)
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Android version: "))
    }
}
