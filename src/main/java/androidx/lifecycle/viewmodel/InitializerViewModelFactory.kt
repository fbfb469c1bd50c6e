/*
 * Creates a ViewModel by finding the e pair whose class equals the requested class and calling its
 * function with the given extras.
 */
package androidx.lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    @JvmField vararg val initializers: e<*>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null

        // Each match overwrites viewModel, so the last matching initializer decides the result; no
        // match throws IllegalArgumentException.
        initializers.forEach {
            if (it.a == modelClass) {
                viewModel = it.b.invoke(extras) as? T
            }
        }

        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
