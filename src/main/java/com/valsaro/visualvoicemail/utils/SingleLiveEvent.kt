package com.valsaro.visualvoicemail.utils

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to setValue() or call().
 *
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Set by setValue and cleared by the first wrapped observer that runs, so each value is
     * delivered at most once.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // All observers share one pending flag, so after a set only the first one dispatched
        // receives the value.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Must be set before super.setValue, which dispatches to active observers synchronously
        // and would otherwise find the flag false.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where t is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        // Null still marks pending, so observers receive null as the event.
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
