/*
 * Event for a finished operation, tagged with the OperationDone event id. Equality and hashing go
 * through the wrapped OperationData, which does not override equals. Two events therefore match
 * only when they wrap the same instance.
 */
package deviceauth

import com.valsaro.datsdk.kiss.EventType

internal class OperationDoneEvent(val operation: OperationData) :
    EventTypeHolder(EventType.OperationDone.eventId) {

    /**
     * simpleName comes from the operation's class, not from its private operationName field.
     */
    override fun toString(): String =
        "KName: " + operation.javaClass.simpleName + " - msg: " + operation.params

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OperationDoneEvent) return false

        if (operation != other.operation) return false

        return true
    }

    override fun hashCode(): Int = operation.hashCode()
}
