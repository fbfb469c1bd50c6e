/*
 * Two independent helpers: one reads a whole stream into a String, the other converts
 * density-independent pixels to whole screen pixels.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.util.TypedValue

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object FormatUtil {

    @Throws(IOException::class)
    fun convertStreamToString(inputStream: InputStream?): String {
        val string: String
        if (inputStream != null) {
            val writer = StringBuilder()
            val buffer = CharArray(1024)
            try {
                val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                var n = reader.read(buffer)
                while (n != -1) {
                    writer.append(buffer, 0, n)
                    n = reader.read(buffer)
                }
            } finally {
                inputStream.close()
            }
            string = writer.toString()
        } else {
            string = ""
        }
        return string
    }

    /**
     * toInt truncates, e.g. 4 dp at density 2.625 is 10.5 px and becomes 10.
     */
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
