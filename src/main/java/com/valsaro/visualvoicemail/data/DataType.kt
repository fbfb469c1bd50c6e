/*
 * Three data kinds (message, greetings, sync), each with a fixed integer.
 */
package com.valsaro.visualvoicemail.data

enum class DataType(val value: Int) {
    Message(0),
    Greetings(1),
    Sync(2);
}
