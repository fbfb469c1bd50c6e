/*
 * Wraps Koin's getViewModel in a lambda so MainViewModel is fetched only when invoked. The owner
 * supplier fixes the scope; with mainViewModelOwnerProvider it is the activity, so fragments share
 * one instance.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.fragment.app.Fragment
import android.os.Bundle
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("unused")
/**
 * Resolves the shared [MainViewModel] through Koin when invoked.
 */
fun Fragment.mainViewModelProvider(
    qualifier: Qualifier?,
    state: (() -> Bundle)?,
    owner: () -> ViewModelOwner,
    parameters: ParametersDefinition?
): () -> MainViewModel = {
    getViewModel(qualifier, state, owner, MainViewModel::class, parameters)
}
