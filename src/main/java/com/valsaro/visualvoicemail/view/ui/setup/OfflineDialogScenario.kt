/*
 * Numbers the offline dialog's scenarios; each value travels as the dialogScenario argument.
 */
package com.valsaro.visualvoicemail.view.ui.setup

enum class OfflineDialogScenario(val value: Int) {
    AUTHENTICATION(0),
    SIM_SWAP(1);
}
