/*
 * The host app's number-change callback: one success path or one error.
 */
package com.zaltevo.engage.core.challenge

import androidx.annotation.Keep

@Keep
interface EngageNumberChangeHandler {
    fun onNumberChangeSuccess()
    fun onNumberChangeFailure(error: EngageNumberChangeError)
}
