/*
 * Wraps one untyped delegate, a_4, whose runtime type depends on the constructor used. Instance
 * methods cast it to the type they need, so an instance works only with the methods that match
 * what it was built with, and other methods throw ClassCastException. The PushContentDTO calls run
 * synchronously through execute() and either return or log and throw EngageException.ServerError.
 * The w1 path posts tile names and reads back a set through the companion parser, the
 * ConfigProvider path enqueues periodic RefreshScheduleTask and CleanTask work, and the DatClient
 * path turns a token into a DatTokenResult.
 */
package androidx.lifecycle

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.impl.k
import com.appdynamics.eumagent.runtime.private_.l1
import com.appdynamics.eumagent.runtime.private_.m1
import com.appdynamics.eumagent.runtime.private_.w1
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.config.ConfigProvider
import com.zaltevo.engage.core.domain.model.EngageException
import com.zaltevo.engage.core.network.NetworkUtils
import com.zaltevo.engage.core.network.pushcontent.DownloadStatusRequest
import com.zaltevo.engage.core.network.pushcontent.PushContentDTO
import com.zaltevo.engage.core.service.task.CleanTask
import com.zaltevo.engage.core.service.task.RefreshScheduleTask
import com.zaltevo.engage.core.util.log.L
import com.valsaro.datsdk.DatClient
import com.valsaro.datsdk.model.DatTokenResult
import com.valsaro.remmodule.RemTracker
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit

class a0 : io.reactivex.functions.Function<String, DatTokenResult>, org.simpleframework.xml.strategy.d {
    @JvmField
    var a_4: Any

    /**
     * Takes any object; a w1 or DatClient delegate, which c() and apply() need, can only be stored
     * through this constructor.
     */
    constructor(delegate: Any) {
        a_4 = delegate
    }

    constructor(config: ConfigProvider) {
        a_4 = config
    }

    constructor(pushDTO: PushContentDTO) {
        a_4 = pushDTO
    }

    constructor() {
        a_4 = HashMap<Any, Any>()
    }

    /**
     * On success returns r.b?.d(), which is null when r.b or its d() value is null; on failure it
     * logs and throws instead, so a null result never signals a failed call.
     */
    fun a(
        contentUrl: String?,
        contentHash: String?,
        tries: Int,
    ): String? {
        val v = a_4 as PushContentDTO
        val r = v.downloadContent(
            contentUrl,
            NetworkUtils.formatValue(contentHash),
            tries.toString(),
            Build.VERSION.RELEASE,
            EngageApp.Companion.getSdkVersion(),
        ).execute()
        return if (r.a()) {
            L.i("Content downloaded")
            val content = r.b?.d()?.also { L.i(it) }
            content
        } else {
            // Logs r.a.d with r.c?.d(), then r.a.c_3, and throws ServerError carrying r.a.c_3 and
            // r.a.d.
            val message = "(${r.a.d}) Content could not be downloaded.\n ${r.c?.d()}"
            L.e(message)
            val errorMessage = r.a.c_3
            L.e(errorMessage)
            throw EngageException.ServerError(errorMessage, r.a.d)
        }
    }

    companion object {
        /**
         * Collects the strings under the "tiles" key into a set, so repeats collapse: tiles a, b,
         * a give two entries, while an empty stream gives an empty set without creating a reader.
         */
        @JvmStatic
        fun b(stream: InputStream?): Set<String> = BufferedInputStream(stream).let { bufferedStream ->
            // Peek one byte to tell an empty response from a JSON body
            val hasData = run {
                bufferedStream.mark(1)
                val singleByteBuffer = ByteArray(1)
                val bytesRead = bufferedStream.read(singleByteBuffer)
                if (bytesRead != -1) {
                    // Rewinds to the mark so the peeked byte is still read by the parser; without
                    // it the body would start one byte late.
                    bufferedStream.reset()
                    return@run true
                }
                false
            }
            return@let if (hasData) {
                l1(InputStreamReader(bufferedStream)).let { reader ->
                    val readSet = HashSet<String>()
                    reader.j()
                    while (reader.m()) {
                        val key = reader.p()
                        // Values under any other key go to H() and add nothing.
                        if ("tiles" == key) {
                            reader.c()
                            while (reader.m()) {
                                readSet.add(reader.s())
                            }
                            reader.h()
                        } else {
                            reader.H()
                        }
                    }
                    reader.l()
                    readSet
                }
            } else {
                emptySet()
            }
        }
    }

    /**
     * Returns null on an IOException while writing or reading, or on any status but 200, and a
     * possibly empty set otherwise, so null and empty mean different outcomes.
     */
    fun c(tiles: List<String>): Set<String>? = try {
        (a_4 as w1).a().run {
            a("Content-Type", "application/json")
            a("accept", "application/json")

            c().let { stream ->
                OutputStreamWriter(stream).let { writer ->
                    m1(writer).let { jsonWriter ->
                        jsonWriter.m()
                        jsonWriter.h("tiles")
                        jsonWriter.a()
                        for (tl in tiles) {
                            jsonWriter.k(tl)
                        }
                        jsonWriter.j()
                        jsonWriter.p()
                    }
                    // The writer buffers encoded characters and is never closed itself, so this
                    // flush is what moves the body into the stream before the stream closes.
                    writer.flush()
                }
                stream.close()
            }

            val contentStream = b()
            try {
                val responseCode = d()
                if (responseCode == 200) {
                    a0.b(contentStream)
                } else {
                    kotlinx.coroutines.d0.u("Check tile request returned response code: $responseCode")
                    null
                }
            } catch (e: IOException) {
                kotlinx.coroutines.d0.t("Failed to check needed tiles", e)
                null
            } finally {
                contentStream?.close()
            }
        }
    } catch (e: IOException) {
        kotlinx.coroutines.d0.t("Failed to check needed tiles", e)
        null
    }

    /**
     * Calls k.j with an androidx.work.b whose a is Log.INFO when k.g(context) returns null or
     * throws IllegalStateException; other exceptions propagate. It then enqueues "refresh_task"
     * under KEEP, so an existing entry of that name is kept, and schedules the clean task through
     * f with replace false.
     */
    fun d(context: Context) {
        try {
            val instance = k.g(context)
            if (instance == null) throw IllegalStateException("WM instance null, initialize")
        } catch (e: IllegalStateException) {
            k.j(context, androidx.work.b(androidx.work.b.a().also { it.a = Log.INFO }))
        }

        ExistingPeriodicWorkPolicy.KEEP.let { policy ->
            androidx.work.o.a(RefreshScheduleTask::class.java, 1, TimeUnit.DAYS, 1, TimeUnit.HOURS)
                .also { repeatRequest ->
                    repeatRequest.c.g = TimeUnit.MINUTES.toMillis(15)
                    // Rejects the 15-minute delay (900000 ms) when the current time plus that
                    // delay would reach Long.MAX_VALUE.
                    if (Long.MAX_VALUE - System.currentTimeMillis() <= repeatRequest.c.g) {
                        throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
                    }
                }
                .b()
                .let { request ->
                    k.g(context).f("refresh_task", policy, request)
                }

            f(context, false)
        }
    }

    /**
     * Reports responseCode for the content URL and the formatted strategy, with the same success
     * logging and failure throwing as a().
     */
    fun e(
        context: Context,
        contentUrl: String?,
        downloadStrategy: String?,
        responseCode: String,
    ) {
        val r = (a_4 as PushContentDTO).notifyDownloadedContent(
            contentUrl,
            NetworkUtils.formatValue(downloadStrategy),
            DownloadStatusRequest(responseCode),
        ).execute()
        if (r.a()) {
            L.i("Server is notified of download status: $responseCode")
        } else {
            val message =
                "(${r.a.d}) Server could not be notified of download status.\n ${r.c?.d()}"
            L.e(message)
            val errorMessage = r.a.c_3
            L.e(errorMessage)
            throw EngageException.ServerError(errorMessage, r.a.d)
        }
    }

    /**
     * Takes cleaningIntervalInMinutes, or 15 when the config or the value is null. Zero runs only
     * the utils.b step, since takeIf drops it and nothing is enqueued. Any other value, say 30,
     * enqueues a 30-minute CleanTask request as "clean_task" under REPLACE when replace is true,
     * else under KEEP.
     */
    fun f(context: Context, replace: Boolean) {
        k.g(context).let { wm ->
            ((a_4 as ConfigProvider).engageConfig
                ?.cleaningIntervalInMinutes ?: 15)
                .also { delay ->
                    L.d("Scheduling Clean task for $delay minutes")
                    // A delay of 0 first passes "clean_task" to androidx.work.impl.utils.b on wm's
                    // executor, and no request is enqueued.
                    if (delay == 0) {
                        androidx.work.impl.utils.b(wm, "clean_task", true)
                            .let((wm.d as androidx.work.impl.utils.taskexecutor.b)::a)
                    }
                }.takeIf { it != 0 }?.let { minutes ->
                    androidx.work.o.a(
                        CleanTask::class.java,
                        minutes.toLong(),
                        TimeUnit.MINUTES
                    )
                        .b()
                        .let { request ->
                            wm.f(
                                "clean_task",
                                if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP,
                                request
                            )
                        }
                }
        }
    }

    /**
     * Stores the group's overlay rather than the group itself, which g() casts back.
     */
    constructor(overlay: ViewGroup) {
        a_4 = overlay.overlay
    }

    fun g(view: View) {
        (a_4 as ViewGroupOverlay).remove(view)
    }

    override fun apply(akaDatToken: String): DatTokenResult {
        // The dat_token event is marked successful before the token is reported with the client's
        // trackingId.
        RemTracker.event("dat_token").result = "success"

        RemTracker.report((a_4 as DatClient).trackingId, akaDatToken)

        // Copied into a new list before the clear below, so the result keeps the items while the
        // client's list ends empty; clearing first would return an empty list.
        val e = DatTokenResult(
            akaDatToken, ArrayList(
                (a_4 as DatClient).pendingItems
            )
        )

        (a_4 as DatClient).pendingItems.clear()
        return e
    }
}
