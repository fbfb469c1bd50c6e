/*
 * Turns a throwable's printed stack trace into a String by printing it into an in-memory writer.
 */
package com.zaltevo.engage.core.util.exception

import androidx.annotation.Keep

import com.zaltevo.engage.core.util.log.L

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

@Keep
object ExceptionUtil {

    /**
     * Converts java exception
     *
     * @param t
     * the throwable
     * @return the throwable as string
     */
    fun convertExceptionToString(t: Throwable): String {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)

        try {
            t.printStackTrace(printWriter)
            // The text is read before the finally block closes the writers, so closing cannot cut
            // it short.
            return stringWriter.toString()
        } finally {
            try {
                stringWriter.close()
                printWriter.close()
            } catch (e: IOException) {
                L.e("Error while converting exception to string")
            }

        }
    }

}
