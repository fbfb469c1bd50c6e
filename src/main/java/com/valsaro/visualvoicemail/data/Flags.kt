/*
 * Read-state flag values: Unread maps to 0 and Read to 1.
 */
package com.valsaro.visualvoicemail.data

enum class Flags(val value: Int) {
    Unread(0),
    Read(1);
}
