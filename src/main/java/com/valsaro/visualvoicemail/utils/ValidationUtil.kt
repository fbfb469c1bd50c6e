/*
 * Checks that a greeting name is non-blank and within a byte limit, and decodes names written in
 * the encoded-word form into text. The decoder returns null if the whole string does not match the
 * pattern or decoding throws.
 */
package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.util.Base64

object ValidationUtil {

    fun isValidGreetingName(greetingName: String): Boolean {
        if (greetingName.trim().isEmpty()) {
            return false
        }
        // toByteArray uses UTF-8 by default, so multi-byte characters count more than once: 30
        // three-byte characters give 90 bytes and pass, while 31 give 93 and fail.
        var lengthInBytes = greetingName.toByteArray().size
        if (lengthInBytes == 0 || lengthInBytes > 90)
            return false
        return true
    }

    fun decodeGreetingName(name: String): String? {
        // Encoded-word form: =?charset?encoding?text?=
        val match = "=\\?([^?]+)\\?([^?]+)\\?([^?]*)\\?=".toRegex().matchEntire(name) ?: return null
        // The text part is decoded as Base64 regardless of the declared encoding.
        val encoded = match.groups[3]?.value ?: return null

        return try {
            val decodedBytes = java.util.Base64.getDecoder().decode(encoded)
            // An unknown charset name throws just as bad Base64 text does, so both reach the catch
            // and yield null.
            String(decodedBytes, charset(match.groupValues[1]))
        } catch (e: Exception) {
            Timber.tag("ValidationUtil").d("Greeting name decode failed.", Jargs.string("name",
                name), Jargs.string("encoded", encoded))
            return null
        }
    }
}
