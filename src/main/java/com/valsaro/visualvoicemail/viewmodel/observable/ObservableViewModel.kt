/*
 * Gives a plain ViewModel the data binding Observable contract, like the AndroidViewModel variant
 * but with no Application. Callbacks live in a lazily built PropertyChangeRegistry, and
 * notifyChange fires them.
 */
package com.valsaro.visualvoicemail.viewmodel.observable

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

open class ObservableViewModel()
    : ViewModel(), Observable {

    @delegate:Transient
    private val mCallBacks: PropertyChangeRegistry by lazy { PropertyChangeRegistry() }

    fun notifyChange() {
        mCallBacks.notifyCallbacks(this, 0, null)
    }

    /**
     * Passes the binding id of a single property, so callbacks can refresh only the bindings that
     * read it.
     */
    fun notifyChange(fieldId: Int) {
        mCallBacks.notifyCallbacks(this, fieldId, null)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallBacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallBacks.remove(callback)
    }
}
