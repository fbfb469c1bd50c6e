package com.valsaro.visualvoicemail.data

/**
 * This class is responsible for Message sync
 */
class MessageSync(msgId: Long) : VMAction {
    override fun execute() {
        TODO("Not yet implemented")
    }
}
