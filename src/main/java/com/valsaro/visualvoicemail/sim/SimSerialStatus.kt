/*
 * Three SIM serial outcomes, each tied to a fixed integer value.
 */
package com.valsaro.visualvoicemail.sim

enum class SimSerialStatus(val value: Int) {
    SIM_SERIAL_EMPTY(0),
    SIM_SERIAL_CHANGED(1),
    SIM_SERIAL_NOT_CHANGED(2)
}
