/*
 * Static logging front end that forwards to one replaceable LogSink: a LogcatLogger until
 * setInterceptor swaps in an InterceptingLogger. Debug, info and verbose pass only when the
 * per-call flag or the global enableLogs flag is true. Error, exception and warning calls always
 * reach the sink, which still applies its own level.
 */
package com.zaltevo.engage.core.util.log

import androidx.annotation.Keep

import com.zaltevo.engage.core.IEngageLoggingInterceptor
import com.zaltevo.engage.core.util.Clock

/**
 * Class for handling the logger
 */
@Keep
object L {
    private const val TAG = "engage.app"
    private var logger: LogSink = LogcatLogger()
    /**
     * Read once when L is first accessed. setEnableLogs can change it later.
     */
    private var enableLogs: Boolean = Clock.isLoggingEnabled()

    @JvmStatic
    @JvmOverloads
    fun d(msg: String?, enableLogs: Boolean = false, tag: String = TAG)
    {
        // The enableLogs parameter shadows the field, so this.enableLogs refers to the global
        // flag.
        if (enableLogs || this.enableLogs) {
            logger.debug(msg, tag)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun e(e: Throwable?, tag: String = TAG)
    {
        logger.logException(e, tag)
    }

    @JvmStatic
    @JvmOverloads
    fun i(msg: String?, enableLogs: Boolean = false, tag: String = TAG)
    {
        if (enableLogs || this.enableLogs) {
            logger.info(msg, tag)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun v(msg: String?, enableLogs: Boolean = false, tag: String = TAG)
    {
        if (enableLogs || this.enableLogs) {
            logger.verbose(msg, tag)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun e(msg: String?, throwable: Throwable? = null, tag: String = TAG) {
        logger.error(msg, throwable, tag)
    }

    @JvmStatic
    @JvmOverloads
    fun w(msg: String?, tag: String = TAG) {
        logger.warn(msg, tag)
    }

    internal fun setEnableLogs(enable: Boolean) {
        enableLogs = enable
    }

    internal fun setLevel(level: Int) {
        logger.level = level
    }

    internal fun setInterceptor(interceptor: IEngageLoggingInterceptor) {
        // The new sink starts at the old sink's level, so swapping does not reset filtering. The
        // LogcatLogger is dropped, so logcat output stops.
        val lastLevel = logger.level
        logger = InterceptingLogger(interceptor)
        logger.level = lastLevel
    }

}
