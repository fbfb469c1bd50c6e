/*
 * Contract shared by the logcat and intercepting loggers: a mutable level threshold plus one
 * tagged method per severity.
 */
package com.zaltevo.engage.core.util.log

interface LogSink {

    var level: Int

    fun verbose(message: String?, tag: String)
    fun info(message: String?, tag: String)
    fun debug(message: String?, tag: String)
    fun error(message: String?, throwable: Throwable?, tag: String)
    fun warn(message: String?, tag: String)
    fun logException(e: Throwable?, tag: String)

}
