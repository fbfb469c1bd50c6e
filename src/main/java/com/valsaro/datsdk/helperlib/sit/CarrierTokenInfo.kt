/*
 * Holds one SIM slot's identity and carrier details; imsi, imei and msisdn may be null, and only
 * carrierToken can be reassigned after construction.
 */
package com.valsaro.datsdk.helperlib.sit

data class CarrierTokenInfo(val imsi: String?,
                            val imei: String?,
                            val slotIndex: Int,
                            val simType: SimType,
                            val carrierName: String,
                            val subscriptionId: Int,
                            val msisdn: String?,
                            var carrierToken: String = "")
