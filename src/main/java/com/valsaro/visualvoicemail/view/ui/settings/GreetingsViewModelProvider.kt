/*
 * Obtains the GreetingsViewModel through Koin on demand. Each call passes the qualifier, the
 * optional state bundle, the owner factory and the parameters to getViewModel, so the owner given
 * here decides whether the instance is scoped to the fragment or to its activity.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GreetingsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        fragment.getKoin().getViewModel(qualifier, state, owner, GreetingsViewModel::class, parameters)
}
