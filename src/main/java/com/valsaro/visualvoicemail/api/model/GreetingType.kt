/*
 * Greeting kinds, each paired with its lowercase string in value.
 */
package com.valsaro.visualvoicemail.api.model

@Suppress("EnumEntryName")
enum class GreetingType(val value: String) {
    Personal("personal"),
    Name("name")
}
