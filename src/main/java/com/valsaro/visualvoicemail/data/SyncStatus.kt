/*
 * Gives each sync status a fixed integer code, 0 through 2.
 */
package com.valsaro.visualvoicemail.data

enum class SyncStatus(val value: Int) {
    NotSynced(0),
    Synced(1),
    Local(2),
}
