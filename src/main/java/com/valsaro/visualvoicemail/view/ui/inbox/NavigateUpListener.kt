/*
 * Adapts a Boolean-returning lambda into the AppBarConfiguration navigate-up listener, returning
 * its result unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.navigation.ui.AppBarConfiguration

internal class NavigateUpListener(
    private val navigateUp: () -> Boolean
) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp() = navigateUp()
}
