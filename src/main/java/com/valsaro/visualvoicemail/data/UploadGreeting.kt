/*
 * Declares a VMAction built from an optional local file path.
 */
package com.valsaro.visualvoicemail.data

class UploadGreeting(localFilePath: String?) : VMAction {
    override fun execute() {
        TODO("Not yet implemented")
    }
}
