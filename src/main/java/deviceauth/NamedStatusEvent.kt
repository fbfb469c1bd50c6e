/*
 * Status-type event carrying a name and a message, and toString prints both.
 */
package deviceauth

import com.valsaro.datsdk.kiss.EventType

data class NamedStatusEvent(val name: String, val msg: String) : EventTypeHolder(EventType.Status.eventId) {

    override fun toString(): String {
        return "KName: $name - msg: $msg"
    }
}
