/*
 * Base state type; it carries an error code string, and toString gives its class's simple name.
 */
package com.valsaro.visualvoicemail.oobe

sealed class OobeState(val errorCode: String = "") : OobeAction {
    companion object {
        val initialState: Initial = Initial
    }

    override fun toString(): String {
        return this::class.simpleName ?: super.toString()
    }
}
