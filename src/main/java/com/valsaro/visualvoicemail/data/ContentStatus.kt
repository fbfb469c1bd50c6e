/*
 * Two content levels, metadata only or full, with integer values.
 */
package com.valsaro.visualvoicemail.data

enum class ContentStatus(val value: Int) {
    Metadata(0),
    Full(1);
}
