/*
 * Accepts a string that matches the platform email pattern, or one that is blank.
 */
package com.valsaro.visualvoicemail.utils

import android.util.Patterns

/**
 * Object for Email Id validation
 */
class EmailValidator {
    companion object {
        fun emailVerification(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches() || email.isBlank()
    }
}
