/*
 * Supplies the fragment's arguments bundle on demand, throwing IllegalStateException when the
 * fragment has none.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle

import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
    private val fragment: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: error("Fragment $fragment has null arguments")
}
