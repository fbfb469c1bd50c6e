package com.valsaro.visualvoicemail.model

import android.util.Log
import com.valsaro.visualvoicemail.timber.Tree

/**
 * An implementation of Timber-Tree which logs every message to the console
 */
class ConsoleDebugTree : Tree() {
    private fun logInConsole(priority: Int, tag: String?, message: String) {
        // ASSERT goes through Log.wtf rather than a plain println, so it follows the system's wtf
        // handling.
        if (priority == Log.ASSERT ) {
            Log.wtf(tag, message)
        } else {
            Log.println(priority, tag, message)
        }
    }

    /**
     * This method just logs @param message to the console
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Only message is printed; t is not passed on.
        logInConsole(priority, tag, message)
    }
}
