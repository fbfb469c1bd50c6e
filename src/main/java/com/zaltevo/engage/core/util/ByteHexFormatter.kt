/*
 * Formats one byte as exactly two lowercase hex digits, with one shared instance.
 */
package com.zaltevo.engage.core.util

internal class ByteHexFormatter : (Byte) -> String {
    override fun invoke(byte: Byte): String = "%02x".format(byte)

    companion object {
        internal val instance = ByteHexFormatter()
    }
}
