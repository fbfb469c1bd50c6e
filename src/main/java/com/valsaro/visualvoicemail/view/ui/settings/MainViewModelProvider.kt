/*
 * Resolves the MainViewModel from the fragment's Koin container when invoked. The owner factory
 * chooses the store the instance lives in, and the optional qualifier, saved state bundle and
 * parameters are passed through unchanged to getViewModel.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MainViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        fragment.getKoin().getViewModel(qualifier, state, owner, MainViewModel::class, parameters)
}
