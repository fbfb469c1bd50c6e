/*
 * Passes each event's content to the callback only on its first delivery; null events and events
 * already handled are ignored.
 */
package com.valsaro.visualvoicemail.observer

import androidx.lifecycle.Observer

class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Unit
) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
