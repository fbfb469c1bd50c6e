/*
 * Wraps a SaveNetworkDetailsTask as a callable taking EventTypeHolder, usable wherever an
 * (EventTypeHolder) -> Unit listener is expected.
 */
package com.valsaro.datsdk.kiss.tasks

import deviceauth.EventTypeHolder
import deviceauth.SaveNetworkDetailsTask

internal class SaveNetworkDetailsEventHandler(private val owner: SaveNetworkDetailsTask) :
    (EventTypeHolder) -> Unit {

    override fun invoke(event: EventTypeHolder) {
        throw NullPointerException()
    }
}
