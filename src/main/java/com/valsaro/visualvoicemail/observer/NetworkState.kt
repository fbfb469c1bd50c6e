/*
 * Network states; only CONNECTED reports isConnected as true, so UNINITIALIZED counts as offline.
 */
package com.valsaro.visualvoicemail.observer

enum class NetworkState(private val isConnected: Boolean) {
    CONNECTED(true),
    DISCONNECTED(false),
    UNINITIALIZED(false);

    fun isConnected(): Boolean = isConnected
}
