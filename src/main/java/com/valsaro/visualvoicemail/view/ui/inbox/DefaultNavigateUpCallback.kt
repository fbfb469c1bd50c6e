/*
 * Navigate-up callback that always returns false, reporting the event as unhandled.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

internal object DefaultNavigateUpCallback : () -> Boolean {

    override fun invoke() = false

}
