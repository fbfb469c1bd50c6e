/*
 * Operation kinds, each carrying a fixed integer code from 0 to 7.
 */
package com.valsaro.visualvoicemail.data

enum class ValidOperations(val value: Int) {

    Sync(0), MediaFileDownload(1), MarkAsRead(2), DeleteMessage(3), UploadGreeting(4), SetAsVMGreeting(
        5
    ),
    DeleteGreeting(6), MessageFlagUpdate(7);

}
