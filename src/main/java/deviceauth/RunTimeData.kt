/*
 * Per-run settings keyed by client id, environment and transaction id. datPrefs defaults to the
 * DATPreferences instance for that environment and client, and runTimeVariables is declared in the
 * body, so it stays out of data-class equality and copy.
 */
package deviceauth

import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.datsdk.dat.utils.DATPreferences

data class RunTimeData(
    val clientId: String,
    val environment: String,
    val transId: String,
    val datPrefs: DATPreferences = DATPreferences.getInstance(environment, clientId),
    val sdkVersion: String = "1.0.52.4"
) {
    val runTimeVariables: RunTimeVariables = RunTimeVariables.getInstance()
}
