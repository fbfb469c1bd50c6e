/*
 * Holds an account type number, which defaults to -1 when not given.
 */
package com.valsaro.visualvoicemail.model.account

import com.valsaro.visualvoicemail.OpenForTesting

@OpenForTesting
class AccountBundle(
    val accountType: Int = -1
)
