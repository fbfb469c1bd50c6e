package androidx.lifecycle.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Wrapper around a (class, initializer) pair
 */
class e<T : ViewModel>(
    @JvmField val a: Class<T>,
    @JvmField val b: ((extras: CreationExtras) -> T)
)
