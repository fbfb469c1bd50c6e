/*
 * Resolves PhoneCallListener from the Koin container of the given component callbacks, passing the
 * optional qualifier and parameters through unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.ComponentCallbacks

import com.valsaro.visualvoicemail.audio.PhoneCallListener

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PhoneCallListenerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PhoneCallListener {
    /**
     * No result is kept here, so every invoke performs a fresh container lookup.
     */
    override fun invoke() = callbacks.getKoin().get<PhoneCallListener>(
        qualifier = qualifier,
        parameters = parameters,
    )
}
