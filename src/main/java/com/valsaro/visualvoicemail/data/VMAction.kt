/*
 * Sealed action type exposing a single parameterless execute call.
 */
package com.valsaro.visualvoicemail.data

sealed interface   VMAction {
    fun execute()
}
