package com.zaltevo.engage.core


/**
 * Type 0 hands displayed content to the app's displayed listener; the minified build's other
 * types were library code.
 */
class DispatchRunnable(private val target: Any, private val argument: Any, private val type: Int): Runnable {
    override fun run() {
        when(type){
            // With no displayed listener set, nothing happens.
            0 -> {
                val listeners = target as EngageListeners
                val content = argument as EngageApp.EngageDisplayedContent
                val listener = listeners.displayedListener
                listener?.onDisplayed(content)
            }
        }
    }
}
