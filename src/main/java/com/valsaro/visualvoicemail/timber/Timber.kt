package com.valsaro.visualvoicemail.timber

import android.util.Log
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import java.time.OffsetDateTime
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logging facade. Timber.tag(tag).d(message, Jargs...) writes one line as a JSON object
 * (ts, tag, level, deviceId, message and each Jargs key) to every planted Tree.
 */
class Timber private constructor() {

    /** The logger for one tag. */
    class Tagged internal constructor(private val tag: String?) {
        fun v(message: String?, vararg args: Jargs<*>) = Forest.log(Log.VERBOSE, tag, null, message, args)
        fun d(message: String?, vararg args: Jargs<*>) = Forest.log(Log.DEBUG, tag, null, message, args)
        fun d(t: Throwable?, message: String?, vararg args: Jargs<*>) = Forest.log(Log.DEBUG, tag, t, message, args)
        fun i(message: String?, vararg args: Jargs<*>) = Forest.log(Log.INFO, tag, null, message, args)
        fun w(message: String?, vararg args: Jargs<*>) = Forest.log(Log.WARN, tag, null, message, args)
        fun w(t: Throwable?, message: String?, vararg args: Jargs<*>) = Forest.log(Log.WARN, tag, t, message, args)
        fun e(message: String?, vararg args: Jargs<*>) = Forest.log(Log.ERROR, tag, null, message, args)
        fun e(t: Throwable?, message: String?, vararg args: Jargs<*>) = Forest.log(Log.ERROR, tag, t, message, args)
        fun e(t: Throwable?) = Forest.log(Log.ERROR, tag, t, t?.message, emptyArray())
        fun log(priority: Int, message: String?, vararg args: Jargs<*>) = Forest.log(priority, tag, null, message, args)
    }

    companion object Forest {
        private val trees = CopyOnWriteArrayList<Tree>()

        @Volatile
        private var deviceId = ""

        fun plant(vararg trees: Tree) {
            this.trees.addAll(trees)
        }

        fun tag(tag: String?) = Tagged(tag)

        fun d(message: String?, vararg args: Jargs<*>) = log(Log.DEBUG, null, null, message, args)

        fun e(message: String?, vararg args: Jargs<*>) = log(Log.ERROR, null, null, message, args)

        internal fun log(priority: Int, tag: String?, t: Throwable?, message: String?, args: Array<out Jargs<*>>) {
            val loggers = trees.filter { it.isLoggable(tag, priority) }
            if (loggers.isEmpty()) return
            val json = JSONObject()
                .put("ts", OffsetDateTime.now().toString())
                .put("tag", tag.orEmpty())
                .put("level", levelName(priority))
                .put("deviceId", deviceId())
                .put("message", message.orEmpty())
            t?.let { json.put("throwable", Log.getStackTraceString(it)) }
            args.forEach {
                val value = it.value
                json.put(it.key, if (value == null) JSONObject.NULL else if (value is Boolean || value is Number) value else value.toString())
            }
            val line = json.toString()
            loggers.forEach { it.log(priority, tag, line, t) }
        }

        private fun levelName(priority: Int) = when (priority) {
            Log.VERBOSE -> "VERBOSE"
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            else -> "ASSERT"
        }

        /** The stored device id, read once it is set. */
        private fun deviceId(): String {
            if (deviceId.isEmpty()) {
                val prefs = GlobalContext.getOrNull()?.getOrNull<Prefs>()
                deviceId = prefs?.let { runBlocking { it.deviceId.first() } }.orEmpty()
            }
            return deviceId
        }
    }
}
