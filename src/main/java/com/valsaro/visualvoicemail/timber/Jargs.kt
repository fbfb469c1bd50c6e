/*
 * Builds typed key-value pairs only through the companion's factories, because the constructor is
 * private. Each factory fixes the static type of the value, and the numeric ones widen to Number?
 * so that ints, longs, floats and doubles share one type. The hashing factory turns a string into
 * a "hashed-" prefixed SHA-1 hex digest, decoding Base64 first on request. The infix extensions
 * let callers write "key" int 5 or 5 tag "key".
 */
package com.valsaro.visualvoicemail.timber

import java.net.URLEncoder
import java.security.MessageDigest
import java.time.OffsetDateTime
import java.util.Base64
import kotlin.time.Duration

/** A key-value pair */
class Jargs<T> private constructor(val key: String, val value: T){
    companion object {
        fun <T> type(key: String, value: T): Jargs<T> {
            return Jargs(key, value)
        }

        /** URL-encode the string representation of an exception and associate it with a key */
        fun exception(key: String, e: Exception) : Jargs<String>
        {
            // The encoding uses form rules, so a space in the exception's class name or message
            // becomes '+'.
            return Jargs(key, URLEncoder.encode(e.toString(), "utf-8"))
        }

        /** Important: leave isBase64 as false unless the input is (encoded) Base64.
         *  Otherwise hash values will be nonsensical */
        fun hashString(key: String, value: String?, isBase64: Boolean = false) : Jargs<String>
        {
            var rawForm = value
            if (isBase64 && value != null)
            {
                // Decoder.decode throws IllegalArgumentException when the value is not valid
                // Base64.
                rawForm = Base64.getDecoder().decode(value).toString(Charsets.UTF_8)
            }

            /* Hex-encoded SHA-1 digest prefixed with "hashed-"; a null value yields only the prefix */
            var hexString = ""
            if (rawForm != null) {
                val digest = MessageDigest.getInstance("SHA-1")
                    .digest(rawForm.toByteArray(charset = Charsets.UTF_8))
                for (byte in digest) {
                    // For a Byte, %02x prints the unsigned value, so -1 becomes "ff" and 10
                    // becomes "0a"; the 20-byte digest yields 40 characters.
                    hexString += String.format("%02x", byte)
                }
            }
            return Jargs(key, "hashed-" + hexString)
        }

        fun string(key: String, value: String?) : Jargs<String?>
        {
            return Jargs(key, value)
        }

        fun bool(key: String, value: Boolean?) : Jargs<Boolean?>
        {
            return Jargs(key, value)
        }

        fun double(key: String, value: Double?) : Jargs<Number?>
        {
            return Jargs(key, value)
        }

        fun float(key: String, value: Float?) : Jargs<Number?>
        {
            return Jargs(key, value)
        }

        fun long(key: String, value: Long?) : Jargs<Number?>
        {
            return Jargs(key, value)
        }

        fun int(key: String, value: Int?) : Jargs<Number?>
        {
            return Jargs(key, value)
        }

        fun duration(key: String, value: Duration?) : Jargs<Duration?>
        {
            return Jargs(key, value)
        }

        fun dateTime(key: String, value: OffsetDateTime?) : Jargs<OffsetDateTime?>
        {
            return Jargs(key, value)
        }

        /** Infix forms: "key" string value, and value tag "key". */
        @JvmName("typeInfix") infix fun <T> String.type(value: T) = type(this, value)
        /**
         * Without JvmName, each extension would compile to the same JVM signature as its
         * two-argument factory, such as string(String, String?), and the two would clash.
         */
        @JvmName("stringInfix") infix fun String.string(value: String?) = string(this, value)
        @JvmName("boolInfix") infix fun String.bool(value: Boolean?) = bool(this, value)
        @JvmName("intInfix") infix fun String.int(value: Int?) = int(this, value)
        @JvmName("longInfix") infix fun String.long(value: Long?) = long(this, value)
        @JvmName("doubleInfix") infix fun String.double(value: Double?) = double(this, value)
        @JvmName("floatInfix") infix fun String.float(value: Float?) = float(this, value)
        /**
         * The infix form always uses isBase64 = false.
         */
        @JvmName("hashStringInfix") infix fun String.hashString(value: String?) = hashString(this, value)
        @JvmName("exceptionInfix") infix fun String.exception(e: Exception) = exception(this, e)
        /**
         * The argument order is reversed here, and T is inferred, so 5 tag "n" gives Jargs<Int>
         * rather than Jargs<Number?>.
         */
        @JvmName("tagInfix") infix fun <T> T.tag(key: String) = type(key, this)
    }
}
