package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * The activity is both store and registry owner, so fragments share one instance.
 */
@Suppress("unused")
/**
 * Uses the hosting activity as the owner of the shared view model.
 */
val Fragment.mediaPlayerViewModelOwnerProvider: () -> ViewModelOwner
    get() = { ViewModelOwner.from(requireActivity(), requireActivity()) }
