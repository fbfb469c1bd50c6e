/*
 * A VMAction built from a message id, which it does not keep as a property.
 */
package com.valsaro.visualvoicemail.data

class DeleteMessage(msgId: Long) : VMAction {
    override fun execute() {
        TODO("Not yet implemented")
    }
}
