/*
 * Holds the single greeting flag and the string value it carries.
 */
package com.valsaro.visualvoicemail.utils

enum class GreetingFlagEnum(val value: String) {
  CNS_GREETING_ON("CNS-Greeting-On");
}
