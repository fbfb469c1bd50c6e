/*
 * Names three SIM swap states: MSISDN change, SIM serial change, or initial.
 */
package com.valsaro.visualvoicemail.utils

enum class SimSwapStatus {
    MSISDN_CHANGE,

    SIM_SERIAL_CHANGE,

    INITIAL
}
