/*
 * Packs many unrelated callbacks into one object. Each interface method casts the stored target to
 * the type it needs and forwards its argument there, so a target of the wrong type fails with
 * ClassCastException only when that method is called. Where two callbacks share a method name,
 * apply and b, the kind field picks the branch, and the other methods ignore it. No state is kept
 * besides the two constructor values.
 */
package com.google.android.datatransport.runtime.scheduling.persistence

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.util.Pair

import com.google.firebase.crashlytics.internal.common.j0
import com.google.firebase.perf.config.RemoteConfigManager
import com.valsaro.datsdk.DatSdkAgentImpl
import com.valsaro.datsdk.DatSdkAgentOldImpl
import com.valsaro.datsdk.dat.DatAgent
import com.valsaro.datsdk.model.DatResponse2
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryFragment
import com.valsaro.visualvoicemail.view.ui.inbox.InboxMainFragment

import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledFuture

// Shared callback object; kind picks the behaviour where several callbacks share a method.
class p(
    val target: Any?,
    val kind: Int
):
    t.a,
    com.google.firebase.inject.a.a,
    com.google.android.gms.tasks.b,
    com.google.android.gms.tasks.d,
    com.google.android.gms.tasks.e,
    com.google.android.gms.tasks.g,
    io.reactivex.functions.h,
    io.reactivex.n,
    io.reactivex.functions.g,
    androidx.activity.result.a {

    /**
     * Takes two tasks from the target's c and d fields and combines them with k.g. It then chains
     * on p0.b a continuation built from the same two task objects.
     */
    override fun a(o1: Any?): com.google.android.gms.tasks.h<*> {
        val p0 = this.target as com.google.firebase.remoteconfig.a
        val voidSuccessTask =
            p0.c.b() as com.google.android.gms.tasks.h<com.google.firebase.remoteconfig.internal.e>
        val voidSuccessTask2 =
            p0.d.b() as com.google.android.gms.tasks.h<com.google.firebase.remoteconfig.internal.e>
        return com.google.android.gms.tasks.k.g(voidSuccessTask, voidSuccessTask2)
            .h(p0.b, o(p0, voidSuccessTask, voidSuccessTask2, 2))
    }

    /**
     * kind 0 runs the database branch and kind 6 the function branch. Every other value, for
     * example 3, falls through to building a Pair.
     */
    override fun apply(o1: Any?): Any? = when (kind) {
        0 -> {
            val p0 = this.target as t
            val p1 = o1 as SQLiteDatabase?
            p1!!.compileStatement("DELETE FROM log_event_dropped").execute()
            p1.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + p0.b.a()).execute()
            null
        }
        6 -> {
            val p0 = this.target as (Any?) -> Any?
            p0.invoke(o1) as io.reactivex.o<*>?
        }
        else -> {
            val p0 = this.target as String
            Pair.create(p0, o1 as okhttp3.x?)
        }
    }

    /**
     * Completes p0 from h: when h.n() is true, p0.d gets h.j(); otherwise p0.c gets h.i(), and a
     * null h.i() throws at !!. The result is always null.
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

    override fun f(b2: com.google.firebase.inject.b<*>) {
        val p0 = this.target as com.google.firebase.crashlytics.internal.c
        // Priority 3 is Log.DEBUG, so the line appears only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        p0.b.set(b2.get() as com.google.firebase.crashlytics.internal.a?)
    }

    override fun accept(o1: Any?) {
        val p0 = this.target as DatSdkAgentOldImpl
        val p1 = o1 as DatResponse2?
        DatSdkAgentOldImpl.notifyAkaDatItem(p0, p1)
    }

    /**
     * kind 9 sends a Boolean to the mandatory-permission handler. Any other kind sends a map of
     * names to booleans to the contacts-permission handler.
     */
    override fun b(o1: Any?) {
        when (kind) {
            9 -> {
                val p0 = this.target as MandatoryFragment
                val p1 = o1 as Boolean?
                MandatoryFragment.onMandatoryPermissionResult(p0, p1)
            }
            else -> {
                val p0 = this.target as InboxMainFragment
                val p1 = o1 as Map<String, Boolean>?
                InboxMainFragment.onContactsPermissionResult(p0, p1)
            }
        }
    }
    override fun c(e: Exception) {
        val p0 = this.target as RemoteConfigManager
        RemoteConfigManager.b(p0, e)
    }

    /**
     * Calls cancel(false), so a task that is already running is not interrupted. The outcome of h
     * is never read.
     */
    override fun e(h: com.google.android.gms.tasks.h<*>) {
        val future = this.target as ScheduledFuture<*>
        future.cancel(false)
    }

    override fun g(m: io.reactivex.m<*>) {
        val agent = this.target as DatAgent
        DatSdkAgentImpl.emitNetworkAuthAkaDat(agent, m)
    }
}
