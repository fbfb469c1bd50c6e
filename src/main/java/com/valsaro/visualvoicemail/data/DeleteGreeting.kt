/*
 * A VMAction built from a greeting id, which it does not keep as a property.
 */
package com.valsaro.visualvoicemail.data

class DeleteGreeting(greetingId: Long) : VMAction {
    override fun execute() {
        TODO("Not yet implemented")
    }
}
