/*
 * Another bundle of callbacks: each interface method casts target to the type it needs and
 * delegates to it. Only apply reads kind. Its branches walk a cursor of dropped events, apply a
 * string-returning function, or start a two-second timer after an error.
 */
package com.google.android.datatransport.runtime.scheduling.persistence

import android.database.Cursor
import android.view.MenuItem

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.internal.common.j0
import com.valsaro.datsdk.DatManager
import com.valsaro.datsdk.DatSdkAgentImpl
import com.valsaro.datsdk.DatSdkAgentOldImpl
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel

import io.reactivex.internal.operators.observable.ObservableTimer

import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

// Shared callback object; kind picks the behaviour of apply().
class s(
    val target: Any?,
    val kind: Int
) :
    t.c,
    t.a,
    com.google.android.gms.tasks.b,
    io.reactivex.functions.h,
    io.reactivex.n,
    io.reactivex.functions.g,
    NavigationView.a,
    com.google.android.gms.tasks.d {

    override fun a(item: MenuItem?): Boolean = InboxDetailPagerFragment.onSwipeMenuItemSelected(target as InboxDetailPagerFragment, item)

    /**
     * kind 1 walks a cursor and kind 3 applies the stored function. Any other kind starts the
     * timer branch.
     */
    override fun apply(o1: Any?): Any? = when (kind) {
        1 -> {
            val p0 = this.target as t
            val p1 = o1 as Cursor?
            while (p1!!.moveToNext()) {
                val idx = p1.getInt(0)
                val apiKey = p1.getString(1)
                p0.d(idx, LogEventDropped.Reason.MAX_RETRIES_REACHED, apiKey)
            }

            null
        }
        3 -> {
            val p0 = this.target as (Any?) -> Any?
            p0.invoke(o1) as String?
        }
        else -> {
            val p0 = this.target as DatManager
            val e = o1 as Throwable?
            val unit = TimeUnit.SECONDS
            val scheduler = p0.scheduler
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            // The delay is max(2, 0) = 2 seconds on p0.scheduler. If the scheduler is null,
            // requireNonNull throws NullPointerException with "scheduler is null". Whatever g
            // returns for the timer and the androidx.room.h built from the manager and error is
            // the result of apply.
            ObservableTimer(Math.max(2L, 0L), unit, scheduler).g(androidx.room.h(p0, e, 3))
        }
    }

    /**
     * Uses the same completion logic as d in p: h.n() decides whether p0 gets h.j() or h.i().
     */
    override fun d(h: com.google.android.gms.tasks.h<*>): Any? {
        val p0 = this.target as com.google.android.gms.tasks.i<Any?>
        val executor: ExecutorService = j0.a
        if (h.n()) {
            p0.d(h.j())
        } else {
            p0.c(h.i()!!)
        }
        return null
    }

    override fun e(h: com.google.android.gms.tasks.h<*>) {
        val p0 = this.target as SetupViewModel
        SetupViewModel.onTaskComplete(p0, h)
    }

    override fun g(m: io.reactivex.m<*>) {
        val p0 = this.target as DatSdkAgentImpl
        DatSdkAgentImpl.emitLDat(p0, m)
    }

    override fun accept(o1: Any?) {
        val p0 = this.target as DatSdkAgentOldImpl
        val p1 = o1 as Throwable?
        DatSdkAgentOldImpl.notifyAkaDatError(p0, p1)
    }
}
