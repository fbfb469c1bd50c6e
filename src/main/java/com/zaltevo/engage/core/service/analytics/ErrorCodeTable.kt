/*
 * Builds a ten-slot IntArray, zero except at indices 1, 2, 7 and 8.
 */
package com.zaltevo.engage.core.service.analytics

/**
 * Error Code Table
 */
object ErrorCodeTable {

    val codeMap = run {
        val table = IntArray(10)
        table[2] = 1
        table[8] = 2
        table[1] = 3
        table[7] = 4
        table
    }
}
