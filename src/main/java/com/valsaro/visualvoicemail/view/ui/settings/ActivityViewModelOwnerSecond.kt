package com.valsaro.visualvoicemail.view.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Owner backed by the hosting activity's view model store and saved state registry.
 */
class ActivityViewModelOwnerSecond(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * Same as ActivityViewModelOwnerFirst; requireActivity throws IllegalStateException when
     * called before the fragment is attached.
     */
    override fun invoke(): ViewModelOwner {
        val storeOwner: ViewModelStoreOwner = fragment.requireActivity()
        val stateRegistry = fragment.requireActivity()
        return ViewModelOwner(storeOwner.viewModelStore, stateRegistry)
    }
}
