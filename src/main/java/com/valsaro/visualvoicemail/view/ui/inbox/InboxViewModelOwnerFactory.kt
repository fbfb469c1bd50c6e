/*
 * Builds a Koin ViewModelOwner tied to the fragment's host activity, so its view models share the
 * activity's store.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ViewModelOwner

class InboxViewModelOwnerFactory(
    private val fragment: Fragment,
) : () -> ViewModelOwner {
    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    override fun invoke() = ViewModelOwner(
        fragment.requireActivity().viewModelStore,
        fragment.requireActivity(),
    )
}
