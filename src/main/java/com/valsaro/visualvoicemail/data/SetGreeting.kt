/*
 * Represents setting a greeting, identified by its id, as a VMAction.
 */
package com.valsaro.visualvoicemail.data

class SetGreeting(greetingId: Long) : VMAction {
    override fun execute() {
        TODO("Not yet implemented")
    }
}
