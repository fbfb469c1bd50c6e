package com.valsaro.visualvoicemail.data

/**
 * class responsible for downloading Media File
 */
class MediaFileDownload(msgId: Long) :VMAction {
    override fun execute() {
        TODO("Not yet implemented")
    }
}
