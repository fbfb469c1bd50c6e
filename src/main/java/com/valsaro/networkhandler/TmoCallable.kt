/*
 * Describes a task that can be run directly through call() or wrapped as an Observable, and
 * carries a name plus duplicate-prevention and added flags.
 */
package com.valsaro.networkhandler

import androidx.annotation.Keep
import io.reactivex.Observable
import java.util.concurrent.Callable

@Keep
interface TmoCallable<T> : Callable<Any?> {

    fun asObservable(): Observable<Any>

    override fun call(): Any?

    var name: String?

    var preventDuplicates: Boolean

    var isAdded: Boolean

}
