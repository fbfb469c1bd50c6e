package com.valsaro.visualvoicemail.data

/**Class responsible for Marking a Voice Mail as Read
 */
class MarkAsRead(msgId: Long) :VMAction {
    override fun execute() {
        TODO("Not yet implemented")
    }
}
