/*
 * Supplies lazy factories for the settings screens: one builds a Koin ViewModelOwner from the
 * hosting activity's view model store and saved state registry, so the view models it scopes are
 * shared with that activity, and one resolves a BluetoothAndAudioController from Koin.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.valsaro.visualvoicemail.audio.BluetoothAndAudioController
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Owner backed by the hosting activity's view model store and saved state registry.
 */
class ActivityViewModelOwnerFirst(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * This runs only when the owner is needed, so requireActivity throws if the fragment is not
     * attached to an activity at that moment.
     */
    override fun invoke(): ViewModelOwner {
        val storeOwner: ViewModelStoreOwner = fragment.requireActivity()
        val stateRegistry = fragment.requireActivity()
        return ViewModelOwner(storeOwner.viewModelStore, stateRegistry)
    }
}

class BluetoothAndAudioControllerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BluetoothAndAudioController {
    override fun invoke(): BluetoothAndAudioController = callbacks.getKoin().get(qualifier, parameters)
}
