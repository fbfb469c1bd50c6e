/*
 * Adapts AndroidViewModel to the data binding Observable interface, so layouts can bind to a view
 * model that has the Application. Binding callbacks register through the two override methods into
 * one lazily created PropertyChangeRegistry. Subclasses call notifyChange after changing bound
 * state so that each registered callback is told.
 */
package com.valsaro.visualvoicemail.viewmodel.observable

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel

open class ObservableAndroidViewModel(application: Application)
    : AndroidViewModel(application), Observable {

    /**
     * Transient on the lazy delegate keeps the registry out of Java serialization, and the
     * registry is only built when first used.
     */
    @delegate:Transient
    private val mCallBacks: PropertyChangeRegistry by lazy { PropertyChangeRegistry() }

    /**
     * Id 0 is the data binding id meaning that all properties changed, so every bound expression
     * is evaluated again.
     */
    fun notifyChange() {
        mCallBacks.notifyCallbacks(this, 0, null)
    }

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
