package com.valsaro.visualvoicemail.model

import android.util.Log
import com.valsaro.visualvoicemail.timber.Tree

/**
 * An implementation of Timber-Tree which logs to the console only
 * what is loggable for the tag, and errors always
 */
class ConsoleReleaseTree : Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // ERROR skips the isLoggable check, so errors print whatever level the tag is set to.
        if (Log.isLoggable(tag, priority) || priority == Log.ERROR) {
            // VERBOSE has no branch and is dropped even when loggable; only ERROR passes t.
            when(priority) {
                Log.DEBUG -> Log.d(tag, message)
                Log.INFO -> Log.i(tag, message)
                Log.WARN -> Log.w(tag, message)
                Log.ERROR -> Log.e(tag, message, t)
                Log.ASSERT -> Log.println(priority, tag, message)
            }
        }
    }
}
