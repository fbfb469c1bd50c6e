/*
 * Defers MediaPlayerViewModel lookup through Koin's getViewModel until the returned lambda runs.
 * The owner supplier chooses the store; with mediaPlayerViewModelOwnerProvider it is the activity,
 * so playback state outlives any one fragment.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.fragment.app.Fragment
import android.os.Bundle
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("unused")
/**
 * Resolves the shared [MediaPlayerViewModel] through Koin when invoked.
 */
fun Fragment.mediaPlayerViewModelProvider(
    qualifier: Qualifier?,
    state: (() -> Bundle)?,
    owner: () -> ViewModelOwner,
    parameters: ParametersDefinition?
): () -> MediaPlayerViewModel = {
    getViewModel(qualifier, state, owner, MediaPlayerViewModel::class, parameters)
}
