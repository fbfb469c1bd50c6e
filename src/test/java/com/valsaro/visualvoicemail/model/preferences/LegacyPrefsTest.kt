/*
 * Starts the app over SharedPreferences as an older version left them, and checks that Prefs reads
 * the old SIT token and setup flag. The shadow writes them during Application.onCreate, so they
 * are on disk before anything reads Prefs.
 */
package com.valsaro.visualvoicemail.model.preferences

import android.app.Application
import android.content.Context
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/** The app started over an older version's install reads the settings that version kept in SharedPreferences. */
@RunWith(DeviceStartRunner::class)
@Config(shadows = [LegacyPrefsTest.OlderInstall::class])
class LegacyPrefsTest {
    /** The older version's preferences are on disk when the application starts (its Application.onCreate). */
    @Implements(Application::class)
    class OlderInstall : ShadowApplication() {
        /**
         * The real Application, injected by Robolectric, whose preferences the shadow writes to.
         */
        @field:RealObject
        lateinit var application: Application

        @Implementation
        protected fun onCreate() {
            // commit rather than apply, so the values are written by the time onCreate returns.
            application.getSharedPreferences("com.elvalin.service.vvm.prefs", Context.MODE_PRIVATE).edit()
                .putString("SIT_TOKEN", "old-sit").putBoolean("OOBE_DONE", true).commit()
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theSettingsOfAnOlderVersionAreKept() {
        // Prefs is read through the app's Koin context, after the legacy values were planted.
        val prefs = AppUnderTest.get<Prefs>()
        assertEquals("old-sit", runBlocking { prefs.sitToken.first() })
        assertTrue(runBlocking { prefs.oobeDone.first() })
    }
}
