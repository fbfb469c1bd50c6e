/*
 * Wraps Koin's getViewModel in a lambda so InboxViewModel is created or fetched only when invoked.
 * The owner supplier fixes the scope; with inboxViewModelOwnerProvider it is the activity, so
 * fragments share one instance.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.fragment.app.Fragment
import android.os.Bundle
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("unused")
/**
 * Resolves the shared [InboxViewModel] through Koin when invoked.
 */
fun Fragment.inboxViewModelProvider(
    qualifier: Qualifier?,
    state: (() -> Bundle)?,
    owner: () -> ViewModelOwner,
    parameters: ParametersDefinition?
): () -> InboxViewModel = {
    getViewModel(qualifier, state, owner, InboxViewModel::class, parameters)
}
