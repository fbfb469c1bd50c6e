/*
 * Returns a lambda that looks up PhoneCallListener in the root Koin container on each invocation,
 * forwarding the given qualifier and parameters, so no lookup happens until it is called.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.ComponentCallbacks
import com.valsaro.visualvoicemail.audio.PhoneCallListener
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("unused")
/**
 * Resolves [PhoneCallListener] from the Koin root scope when invoked.
 */
fun ComponentCallbacks.phoneCallListener(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): () -> PhoneCallListener = {
    getKoin().get<PhoneCallListener>(qualifier, parameters)
}
