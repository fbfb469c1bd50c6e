package com.valsaro.visualvoicemail.timber

import android.app.Application
import android.util.Log
import com.valsaro.visualvoicemail.timber.Jargs.Companion.tag
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimberTest {

    /** Keeps WARN and above, as KafkaTree does with the stored log level. */
    private class WarnTree(val lines: MutableList<String>) : Tree() {
        override fun isLoggable(tag: String?, priority: Int) = priority >= Log.WARN
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lines.add(message)
        }
    }

    @Test
    fun linesReachPlantedTreesAsTheJsonTheKafkaUploadReads() {
        val lines = mutableListOf<String>()
        Timber.plant(WarnTree(lines))
        Timber.tag("Upload").d("dropped below the tree's level")
        Timber.tag("Upload").e("upload failed", Jargs.int("code", 503), 2 tag "batch")

        assertEquals(1, lines.size)
        val json = JSONObject(lines[0])
        // KafkaOperationsImpl.getBatchedLogs casts these four to String and sends the rest as meta.
        for (key in listOf("ts", "tag", "level", "deviceId")) assertTrue(key, json.get(key) is String)
        assertEquals("Upload", json.getString("tag"))
        assertEquals("ERROR", json.getString("level"))
        assertEquals("upload failed", json.getString("message"))
        assertEquals(503, json.getInt("code"))
        assertEquals(2, json.getInt("batch"))
    }
}
