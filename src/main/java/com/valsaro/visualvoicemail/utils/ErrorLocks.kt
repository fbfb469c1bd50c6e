/*
 * Shares one mutex and one IO-dispatcher coroutine scope across the whole process.
 */
package com.valsaro.visualvoicemail.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

object ErrorLocks {
    val lock = Mutex()
    val scope = CoroutineScope(Dispatchers.IO)
}
