/*
 * Mutable operation record holding a run state, starting at Undefined, and a parameter map.
 */
package deviceauth

import com.valsaro.datsdk.kiss.RunState
import java.util.HashMap

internal class OperationData : Comparable<OperationData> {

    /**
     * Returns 0 for every pair, so all instances rank as equal in any ordering.
     */
    override fun compareTo(other: OperationData): Int = 0

    private val operationName: String = "Operation"
    var state = RunState.Undefined
    val params = HashMap<String, Any>()

}
