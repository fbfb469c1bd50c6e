package com.valsaro.visualvoicemail.kafka

import com.valsaro.visualvoicemail.timber.Tree
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class KafkaTree (
    val onLogListener: (priority: Int, tag: String?, message: String) -> Unit): Tree() {

    /**
     * Runs on every log call and blocks the calling thread until the stored level is read;
     * priorities at or above it pass.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // filter the log level based on its priority
        val configLogLevel = runBlocking { preferences.logLevel.first() }
        return priority >= configLogLevel
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // send tag/log data for respective method for further processing
        onLogListener(priority, tag, message)
    }
}
