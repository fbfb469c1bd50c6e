/*
 * Lists the orders in which a list of messages can be sorted.
 */
package com.valsaro.visualvoicemail.data.model

enum class MessageSortEnum {
    DATE,
    VIEWED,
    ALPHABET
}
