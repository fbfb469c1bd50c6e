/*
 * Builds a Koin ViewModelOwner from the fragment's own store and saved state registry, so view
 * models live only as long as that fragment.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

internal class FragmentViewModelOwner(private val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner(fragment.viewModelStore, fragment)
    }
}
