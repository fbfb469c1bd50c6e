package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.valsaro.visualvoicemail.viewmodel.InboxViewModel

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Holds the lookup inputs and repeats the call on every invoke because nothing is cached here. The
 * qualifier, state and parameters may each be null and are passed on as given.
 */
class InboxViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    // Looks up the InboxViewModel for the given qualifier, state, owner and parameters.
    override fun invoke(): ViewModel = fragment.getKoin().getViewModel(
        qualifier,
        state,
        owner,
        InboxViewModel::class,
        parameters,
    )
}
