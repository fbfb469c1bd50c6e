/*
 * Runs one of six unrelated tasks on two stored values, chosen by a when the Runnable executes. b
 * and c are cast to the types that task needs, so they must match a. Case 0 feeds the i queue for
 * e0 and case 1 performs a registration attempt and reports its outcome. The rest handle pushed
 * content, a provider, a transport and a gauge metric.
 */
package androidx.lifecycle

import com.zaltevo.engage.core.ContentPushNotifier
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.challenge.EngageRegistrationError
import com.zaltevo.engage.core.challenge.RegistrationManager
import com.zaltevo.engage.core.domain.model.EngageException
import com.zaltevo.engage.core.util.log.L
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportImpl
import com.google.firebase.inject.Provider
import com.google.firebase.perf.util.Timer
import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch

class h(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val a: Int
) : Runnable {
    // a selects which task runs on the two held values
    override fun run() {
        when (a) {
            0 -> {
                // This is what e0 posts to the main dispatcher: it enqueues the block, and c()
                // then drains the queue on this thread.
                val queue = b as i
                val runnable = c as Runnable
                queue.c(runnable)
            }
            1 -> {
                val manager = b as RegistrationManager
                val forNumber = c as String
                L.d("Initiating registration")
                try {
                    val registrationUrl = manager.configProvider.engageConfig?.registrationUrl
                    // Without a URL no request is made; this path notifies failure before
                    // reporting status, the reverse of the order in the catch blocks.
                    if (registrationUrl == null) {
                        L.e("Configuration not found. Aborting registration")
                        manager.notifyFailure(forNumber, EngageRegistrationError.INTERNAL_ERROR)
                        manager.reportStatus(2, "configuration not found")
                        return
                    }
                    val api = manager.createApi(registrationUrl)
                    // Cleared right after the call and again in finally, so it never stays true
                    // once an exception escapes the request.
                    manager.requestInProgress = true
                    val response = (manager.repository as androidx.lifecycle.viewmodel.c)
                        .c(manager.context, manager.registrationData(), api)
                    manager.requestInProgress = false
                    // A null result counts as an internal error with status 2, as every failure in
                    // this case does.
                    if (response == null) {
                        manager.reportStatus(2, "null response from init path")
                        manager.notifyFailure(forNumber, EngageRegistrationError.INTERNAL_ERROR)
                    } else {
                        manager.handleInitResponse(response, forNumber)
                    }
                } catch (e: SocketTimeoutException) {
                    L.e("Failed to initiate registration. Reason: $e")
                    manager.reportStatus(2, "timeout")
                    manager.notifyFailure(forNumber, EngageRegistrationError.TIMEOUT)
                } catch (e: EngageException) {
                    L.e("Failed to initiate registration. Reason: ${e.message}")
                    manager.reportStatus(2, "${e.code} - ${e.message}")
                    manager.notifyFailure(forNumber, manager.toRegistrationError(e.message, e.code))
                } catch (e: Throwable) {
                    L.e("Failed to initiate registration.", e)
                    manager.reportStatus(2, e.message ?: "unknown error")
                    manager.notifyFailure(forNumber, EngageRegistrationError.UNKNOWN)
                } finally {
                    manager.requestInProgress = false
                }
            }
            2 -> {
                val notifier = b as ContentPushNotifier
                val content = c as EngageApp.EngagePushedContent
                // Nothing happens when no listener is set.
                notifier.listener?.onPushed(content)
            }
            3 -> {
                val holder = b as com.google.firebase.components.m<Any?>
                val provider = c as Provider<Any?>
                // Under the holder's lock, the provider itself waits in holder.a while holder.b is
                // null; once b exists, the provider's value is fetched and added to b.
                synchronized(holder) {
                    if (holder.b == null) {
                        holder.a.add(provider)
                    } else {
                        holder.b.add(provider.get())
                    }
                }
            }
            4 -> {
                val reportQueue = b as com.google.firebase.crashlytics.internal.send.b
                val latch = c as CountDownLatch
                val transport = reportQueue.g
                val priority = Priority.HIGHEST
                // The latch is counted down only after the call below returns, so a thrown
                // exception leaves it uncounted.
                if (transport !is TransportImpl<*>) {
                    throw IllegalArgumentException("Expected instance of TransportImpl.")
                }
                val transportContext = transport.a.e(priority)
                com.google.android.datatransport.runtime.u.a().d.a(transportContext, 1)
                latch.countDown()
            }
            else -> {
                // Any a other than 0 to 4 runs this case; the metric is added to b_3 only when
                // gauges.b returns one.
                val gauges = b as com.google.firebase.perf.session.gauges.f
                val timer = c as Timer
                val metric = gauges.b(timer)
                if (metric != null) {
                    gauges.b_3.add(metric)
                }
            }
        }
    }
}
