/*
 * Pairs each message flag with a numeric value and a display name; the lookups match names
 * case-insensitively or compare numbers.
 */
package com.valsaro.visualvoicemail.api.model

import java.util.Locale

enum class Flag(val value: Int, val displayName: String) {
    RECENT(0, "Recent"),
    SEEN(1, "Seen"),
    DELETED(2, "deleted"),
    GREETING_ON(3, "CNS-Greeting-On");

    companion object {
        /**
         * With ignoreCase, "SEEN" and "seen" both return true, while DELETED or GREETING_ON names
         * return false.
         */
        fun isRecentOrSeen(parameterName: String): Boolean {
            return parameterName.equals(RECENT.displayName, ignoreCase = true) ||
                parameterName.equals(SEEN.displayName, ignoreCase = true)
        }

        fun isRecentOrSeen(value: Int): Boolean {
            return value == RECENT.value || value == SEEN.value
        }

        fun fromFlagName(name: String): Flag? {
            // Locale.ROOT keeps lowercasing independent of the device locale; "CNS-Greeting-On"
            // becomes "cns-greeting-on" and maps to GREETING_ON, unknown names give null.
            val normalizedFlagName = name.lowercase(Locale.ROOT)
            return when (normalizedFlagName) {
                RECENT.displayName.lowercase(Locale.ROOT) -> RECENT
                SEEN.displayName.lowercase(Locale.ROOT) -> SEEN
                DELETED.displayName.lowercase(Locale.ROOT) -> DELETED
                GREETING_ON.displayName.lowercase(Locale.ROOT) -> GREETING_ON
                else -> null
            }
        }
    }
}
