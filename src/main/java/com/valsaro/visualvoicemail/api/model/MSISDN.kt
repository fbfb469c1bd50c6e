/*
 * Phone number wrapper that strips every non-digit on construction, then renders the digits as a
 * tel: URI, a plus-prefixed string or bare digits. Data-class equality compares the stripped
 * value, so "+1 555-0100" equals "15550100".
 */
package com.valsaro.visualvoicemail.api.model

import android.net.Uri

data class MSISDN(private var msisdn: String) {
    init {
        // Keep only the digits
        msisdn = msisdn.replace("[^0-9]".toRegex(), "")
    }

    val isBlank: Boolean
        get() = msisdn.isBlank()

    val isNotBlank: Boolean
        get() = !isBlank

    val isEmpty: Boolean
        get() = msisdn.isEmpty()

    val isNotEmpty: Boolean
        get() = !isEmpty

    /**
     * True only when the digits are exactly "0", for example from input "0" or "(0)".
     */
    val isEmptyContactNumber: Boolean
        get() = msisdn == "0"

    /**
     * Throws when no digits survived stripping; "+1 555-0100" yields "tel:+15550100".
     */
    fun withPrefix(): String {
        if (isBlank || isEmpty) throw IllegalStateException("msisdn is empty or blank")
        return "tel:+$msisdn"
    }

    fun withEciPrefix(): String {
        if (isBlank || isEmpty) throw IllegalStateException("msisdn is empty or blank")
        return "+$msisdn"
    }

    fun withoutPrefix(): String {
        return msisdn
    }

    /**
     * Unlike withPrefix, this adds no plus and does not throw on an empty number.
     */
    fun dialUri(): Uri {
        return Uri.parse("tel:$msisdn")
    }
}
