/*
 * Data wrapper around one nullable, private CarrierTokenInfo.
 */
package deviceauth

import com.valsaro.datsdk.helperlib.sit.CarrierTokenInfo

internal data class CarrierTokens(
    private val carrierTokenInfo: CarrierTokenInfo?
)
