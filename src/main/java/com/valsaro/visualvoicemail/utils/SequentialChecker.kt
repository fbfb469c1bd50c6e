/*
 * Returns false when any three adjacent characters repeat or run consecutively up or down, as in
 * "zzz" or "321"; strings shorter than three pass.
 */
package com.valsaro.visualvoicemail.utils

class SequentialChecker {
    companion object {
        fun check(str: String): Boolean {
            for (i in 0 until str.length - 2) {
                val subString = str.substring(i, i + 3)
                if(subString[0] == subString[1] && subString[1] == subString[2] ||
                        subString in "0123456789" ||
                        subString in "9876543210" )
                    return false
            }
            return true
        }
    }
}
