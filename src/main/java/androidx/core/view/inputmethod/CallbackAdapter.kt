/*
 * Implements many single-method callback interfaces in one class. target holds the object each
 * callback acts on, and type picks a branch where one interface method serves several uses. Each
 * callback casts target and its argument to the types its case expects, so an instance only works
 * for the callbacks that match the type and target it was built with. The cases cover calling a
 * function, recording dropped-event counts, posting a report request, finishing report-enqueue and
 * config-activation tasks, committing IME content to a view, queuing network operations, resuming
 * a messaging step, and routing activity results and refreshes to screens.
 */
package androidx.core.view.inputmethod

import android.content.ClipData
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.AbtException
import com.google.firebase.crashlytics.internal.common.y
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.g0
import com.valsaro.commonssdk.models.GeneralRequest
import com.valsaro.datsdk.DatSdkAgentImpl
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.TmoCallable
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment
import com.valsaro.visualvoicemail.view.ui.inbox.InboxMainFragment

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.observable.k
import io.reactivex.schedulers.Schedulers

import net.NetworkOperation
import net.OperationQueue

import okhttp3.x

import org.json.JSONException

// Shared callback implementation; [type] selects which callback this instance stands for.
class CallbackAdapter(@JvmField val target: Any?, @JvmField val type: Int) :
    InputConnectionCompat.OnCommitContentListener,
    androidx.arch.core.util.Function<Any?, Any?>,
    SQLiteEventStore.Function<Any?, Any?>,
    com.google.firebase.crashlytics.internal.analytics.a,
    Continuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    SuccessContinuation<Any?, Any?>,
    Consumer<Any?>,
    ObservableOnSubscribe<Any?>,
    io.reactivex.functions.Function<Any?, Any?>,
    ActivityResultCallback<Any?>,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The cast checks only that target is a one-argument function, and the function's return value
     * is discarded.
     */
    override fun accept(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val action = target as (Any?) -> Any?
        action.invoke(value)
    }

    override fun apply(value: Any?): Any? {
        when (type) {
            // Each cursor row carries a count in column 0 and a transport name in column 1,
            // recorded as dropped for being too old. For example, a row (3, name) records 3
            // dropped events for that transport. The cursor is read until it is exhausted, and
            // null is returned.
            2 -> {
                val eventStore = target as SQLiteEventStore
                val cursor = value as Cursor
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val transportName = cursor.getString(1)
                    eventStore.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName)
                }
                return null
            }
            else -> {
                // Any type other than 2 treats target as the request body and value as the request
                // that supplies the URL and headers.
                val payload = target as String?
                val request = value as GeneralRequest
                val callable = NetworkCallable<Any>()
                val handler = rem.ReportResultHandler()
                callable.name = "Send Rem Report"
                // The request is always sent as a POST, whatever the incoming request describes,
                // with target as its payload.
                val observable = callable.applyUrl(request.url).applyRequestMethod("POST")
                    .applyHeaders(request.headers).applyPayload(payload).asObservable().c(x::class.java)
                val scheduler = Schedulers.b
                val observedOn = observable.j(scheduler)
                val mapper = androidx.room.a0(handler, 9)
                return k(observedOn, mapper).o(scheduler).k()
            }
        }
    }

    /**
     * Type 4 handles a report-enqueue task and every other type handles a config-activation task.
     * Both return whether the task succeeded.
     */
    override fun then(task: Task<Any?>): Any? {
        var succeeded = true
        when (type) {
            4 -> {
                if (task.isSuccessful) {
                    val report = task.result as y
                    val logger = com.google.firebase.a.C
                    logger.Q0("Crashlytics report successfully enqueued to DataTransport: " + report.c())
                    val file = report.b()
                    // A failed delete is only logged, and true is still returned because the
                    // report itself was enqueued.
                    if (file.delete()) {
                        logger.Q0("Deleted report file: " + file.path)
                    } else {
                        logger.y3("Crashlytics could not delete report file: " + file.path, null)
                    }
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                        task.exception)
                    succeeded = false
                }
                return succeeded
            }
            else -> {
                val remoteConfig = target as com.google.firebase.remoteconfig.a
                if (task.isSuccessful) {
                    val cacheClient = remoteConfig.c
                    // The two monitors are taken one after the other and never nested, so this
                    // code never holds both at once.
                    synchronized(cacheClient) {
                        @Suppress("UNCHECKED_CAST")
                        cacheClient.c = Tasks.forResult(null) as com.google.android.gms.tasks.x<com.google.firebase.remoteconfig.internal.e>
                    }
                    val storageClient = cacheClient.b
                    synchronized(storageClient) {
                        storageClient.a.deleteFile(storageClient.b)
                    }
                    // A successful task with a null result is only logged, and it still returns
                    // true.
                    if (task.result != null) {
                        val experiments = (task.result as com.google.firebase.remoteconfig.internal.e).d
                        // Experiment parsing runs only when that field is non-null. JSON and ABT
                        // failures are logged and do not change the returned success.
                        if (remoteConfig.a != null) {
                            try {
                                val list = com.google.firebase.remoteconfig.a.b(experiments)
                                remoteConfig.a.c(list)
                            } catch (e: JSONException) {
                                Log.e("FirebaseRemoteConfig",
                                    "Could not parse ABT experiments from the JSON response.", e)
                            } catch (e: AbtException) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
                    }
                } else {
                    succeeded = false
                }
                return succeeded
            }
        }
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var extras = opts
        // When the lowest flag bit is set, read permission is requested first, and the commit is
        // refused with false if that throws. The platform content info then goes into a new
        // Bundle, copied from opts when opts is given, so the caller's bundle is left unchanged.
        if ((flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = inputContentInfo.unwrap() as InputContentInfo
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val data = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val builder = ContentInfoCompat.Builder(data, 2)
        builder.setLinkUri(inputContentInfo.linkUri)
        builder.setExtras(extras)
        // performReceiveContent returns the unconsumed remainder, so this is true only when the
        // view consumed all of the content.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    @Throws(CustomException.DuplicateNetworkOperationException::class)
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        // Type 9 passes the emitter to the agent's own subscribe handler, and every other type
        // enqueues target as a network operation.
        when (type) {
            9 -> {
                DatSdkAgentImpl.onSubscribe(target as DatSdkAgentImpl, emitter)
                return
            }
            else -> {
                val callable = target as TmoCallable<*>
                val operation = NetworkOperation()
                operation.callable = callable
                operation.preventDuplicates = callable.preventDuplicates
                val name = callable.name
                operation.name = name
                operation.emitter = emitter
                // With duplicate prevention on and a name present, the shared queuedNames set
                // refuses a second operation of the same name, while unnamed or unguarded
                // operations are always queued. For example, if two callables named "Send Rem
                // Report" both prevent duplicates, add returns false for the second, so it is not
                // queued.
                if (operation.preventDuplicates && name != null) {
                    if (!OperationQueue.queuedNames.add(name)) {
                        AsdkLog.d("Operation       " + operation.name + " already queued.")
                        operation.added = false
                    } else {
                        operation.added = true
                        OperationQueue.operations.add(operation)
                        AsdkLog.d("Added operation " + operation.name + " to queue.")
                        operation.added = true
                    }
                } else {
                    OperationQueue.operations.add(operation)
                    operation.added = true
                }
                callable.isAdded = operation.added
                // isAdded is recorded on the callable before the exception is thrown, so the
                // callable still shows the rejection after the throw.
                if (!callable.isAdded) {
                    val code = ExceptionCode.DUPLICATE_NETWORK_OPERATION
                    throw CustomException.DuplicateNetworkOperationException(code.errorCode,
                        code.errorDescription + " " + operation.name)
                }
                return
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val messaging = target as FirebaseMessaging
        val subscriber = result as g0
        if (messaging.g.b() && subscriber.h.a() != null) {
            val scheduled = synchronized(subscriber) {
                subscriber.g
            }
            if (!scheduled) {
                subscriber.g(0L)
            }
        }
    }

    /**
     * The incoming result is ignored, and a task already completed with the stored target is
     * returned, so a chain continues with that response.
     */
    override fun then(result: Any?): Task<Any?> {
        val fetchResponse = target as com.google.firebase.remoteconfig.internal.g.a
        return Tasks.forResult(fetchResponse)
    }

    /**
     * Type 12 delivers a permission map to the setup screen. Any other type treats the result as a
     * Boolean for the inbox detail pager, so a non-Boolean result fails the cast.
     */
    override fun onActivityResult(result: Any?) {
        when (type) {
            12 -> {
                @Suppress("UNCHECKED_CAST")
                SetupActivity.onPermissionsResult(target as SetupActivity, result as Map<String, Boolean>)
            }
            else -> InboxDetailPagerFragment.onResult(target as InboxDetailPagerFragment, result as Boolean)
        }
    }

    /**
     * The refresh is forwarded to the inbox main fragment's handler, with target cast to that
     * fragment.
     */
    override fun onRefresh() {
        InboxMainFragment.onRefreshRequested(target as InboxMainFragment)
    }

    override fun h(bundle: Bundle) {
        (target as com.google.firebase.crashlytics.a).a.h(bundle)
    }
}
