/*
 * Combines several unrelated roles in one class, picked by which constructor built it: challenge
 * network calls over a ChallengeDTO, queries on an EngageContentStore, a dependency Provider, a
 * forwarder to a t6, and a task listener that releases a CountDownLatch. Each constructor records
 * an index and a target object. Each method casts target to the type it needs, so only the methods
 * that match how the instance was built will work; the others throw ClassCastException. get() is
 * the only method that checks index. The index-only constructor builds its own target.
 */
package androidx.lifecycle.viewmodel

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.os.g

import com.zaltevo.engage.core.ChallengeType
import com.zaltevo.engage.core.challenge.ChallengeCompleteResponse
import com.zaltevo.engage.core.challenge.ChallengeStartResponse
import com.zaltevo.engage.core.data.DataSource
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.PushMessage
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.challenge.ChallengeCompPayload
import com.zaltevo.engage.core.network.challenge.ChallengeDTO
import com.zaltevo.engage.core.network.challenge.ChallengeInitPayload
import com.zaltevo.engage.core.repo.ChallengeNetwork
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.log.L
import com.google.android.gms.measurement.internal.t2
import com.google.android.gms.measurement.internal.t6
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.config.RemoteConfigManager

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Objects
import java.util.concurrent.CountDownLatch

import javax.inject.Provider

import retrofit2.Response

class c : ChallengeNetwork, Provider<Any>, t2, OnCompleteListener<Void> {

    // Chosen by the constructor; selects which role this instance serves
    @JvmField
    val index: Int

    /**
     * Holds the collaborator for this instance's role. It is typed Any, so every method casts it
     * before use.
     */
    @JvmField
    var target: Any? = null

    /**
     * Index 3: the challenge methods cast target to this ChallengeDTO.
     */
    constructor(challengeDTO: ChallengeDTO) {
        index = 3
        target = challengeDTO
    }

    /**
     * General form: the caller pairs the index with a matching target. For example, index 5 goes
     * with a Provider yielding a Context for get(), and a CountDownLatch is needed for onComplete.
     */
    constructor(target: Any?, index: Int) {
        this.index = index
        this.target = target
    }

    /**
     * Index 2 stores the push callback as target.
     */
    constructor(context: Context?, callback: PushMessage.Callback?) {
        index = 2
        target = callback
    }

    /**
     * Index 4 stores the data source as target.
     */
    constructor(dataSource: DataSource?) {
        index = 4
        target = dataSource
    }

    /**
     * Index 1 gets a Handler on the main looper, index 8 leaves target null, and every other index
     * gets an empty ArrayList.
     */
    constructor(index: Int) {
        this.index = index
        if (index == 1) {
            val mainLooper = Looper.getMainLooper()
            val handler: Handler
            // From API 28 the Handler comes from g.a. Below that, the three-argument constructor
            // is called with the boolean set to true.
            if (Build.VERSION.SDK_INT >= 28) {
                handler = g.a(mainLooper)
            } else {
                // The async Handler constructor is hidden before API 28, so it is reached by reflection
                handler = try {
                    Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                        .newInstance(mainLooper, null, true)
                } catch (e: IllegalAccessException) {
                    // If the constructor cannot be found, reached or instantiated, a plain
                    // Handler(mainLooper) is used instead, without the boolean flag.
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(mainLooper)
                } catch (e: InstantiationException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(mainLooper)
                } catch (e: NoSuchMethodException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(mainLooper)
                } catch (e: InvocationTargetException) {
                    // An exception thrown inside the constructor is unwrapped: a RuntimeException
                    // or Error is rethrown as is, and any other cause is wrapped in a
                    // RuntimeException.
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    if (cause is Error) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
            }
            target = handler
        } else if (index != 8) {
            target = ArrayList<Any?>()
        }
    }

    /**
     * Requires target to be an EngageContentStore; checkOpen is called before the database is
     * touched. For contactId 42, the query selects metadataId from CydContent with the argument
     * "42".
     */
    @Throws(EngageInternalException::class)
    fun deleteByContactId(contactId: Long) {
        val source = target as EngageContentStore
        source.checkOpen()
        var cursor: Cursor? = null
        try {
            val db = source.database!!
            cursor = db.query(
                "CydContent",
                arrayOf("metadataId"), "contactId = ?", arrayOf(contactId.toString()),
                null, null, null
            )

            L.d("deleteMetadataByContactId #count = " + cursor.count)
            // The metadata of every matching row is deleted.
            val metadataIds: MutableList<String> = ArrayList()
            while (cursor.moveToNext()) {
                val metadataId = cursor.getString(0)
                metadataIds.add(metadataId)
            }
            // Skipping deleteMetadata when nothing matched means a contact with no rows triggers
            // no delete call.
            if (metadataIds.isNotEmpty()) {
                source.deleteMetadata(metadataIds)
            }
        } finally {
            // The cursor is closed even when the query or the delete throws, and the exception
            // still propagates to the caller.
            cursor?.close()
        }
    }

    @Throws(EngageInternalException::class)
    fun saveContent(content: EngageContent) {
        val source = target as EngageContentStore
        // Copies aNumbers into a List and passes it, with the metadata cvid, to
        // replaceNumberMappings.
        source.replaceNumberMappings(content.metadata.cvid, content.aNumbers.toList())
    }

    /**
     * Returns the aNumber column of ANumberMappings rows whose metadataId equals cvid, in cursor
     * order.
     */
    fun getANumbers(cvid: String): List<String> {
        val source = target as EngageContentStore
        source.checkOpen()
        val items: MutableList<String> = ArrayList()
        var cursor: Cursor? = null
        try {
            val db = source.database!!
            cursor = db.query(
                "ANumberMappings",
                arrayOf("aNumber"), "metadataId = ?", arrayOf(cvid),
                null, null, null
            )
            while (cursor.moveToNext()) {
                val phoneNumber = cursor.getString(0)
                items.add(phoneNumber)
            }
        } catch (e: Throwable) {
            // Any failure inside the try is swallowed. The numbers read so far are returned, which
            // may be an empty list.
            L.e("database error", e)
            return items
        } finally {
            cursor?.close()
        }
        return items
    }

    @Throws(CommandException.CommandFetchException::class, IOException::class)
    fun initiateChallenge(
        context: Context,
        challengeType: ChallengeType,
        initPayload: ChallengeInitPayload
    ): ChallengeStartResponse? {
        // SMS and FALLBACK_SMS share one initiate path.
        val challengeInitUrl = when (challengeType) {
            ChallengeType.PUSH -> "/challenge/v1/initiate/push"
            ChallengeType.PIN -> "/challenge/v1/initiate/pin"
            ChallengeType.SMS, ChallengeType.FALLBACK_SMS ->
                "/challenge/v1/initiate/sms"
        }
        L.v("init payload: $initPayload", true)
        // execute() runs the request synchronously on the calling thread, and a transport failure
        // surfaces as IOException.
        val challengeInitResponse: Response<ChallengeStartResponse> =
            (target as ChallengeDTO).startChallenge(challengeInitUrl, initPayload).execute()
        val result = if (challengeInitResponse.isSuccessful) {
            val body = challengeInitResponse.body()
            // A 2xx response yields a ChallengeStartResponse only when the body carries a
            // challenge ID. A missing body or ID gives null rather than an exception.
            if (body?.getChallengeID() != null) {
                L.v("Got raw success response: ${challengeInitResponse.raw()}", true)
                L.v("Response body: ${challengeInitResponse.body()}", true)
                ChallengeStartResponse(body.getChallengeID(), body.getGhostChallengeID())
            } else {
                L.e("Challenge init successful but received empty response")
                null
            }
        } else {
            // Any non-2xx status is logged and thrown as CommandFetchException with the raw HTTP
            // message and code, so a 401 reply becomes code 401.
            L.e(
                "(${challengeInitResponse.code()}) challengeInitResponse could not be fetched.\n "
                        + challengeInitResponse.errorBody()?.string()
            )
            throw CommandException.CommandFetchException(
                challengeInitResponse.raw().message,
                challengeInitResponse.raw().code
            )
        }
        return result
    }

    @Throws(CommandException.CommandFetchException::class, IOException::class)
    fun verifyChallenge(
        context: Context,
        challengeType: ChallengeType,
        code: String?,
        clientToken: String?
    ): ChallengeCompleteResponse? {
        val challengeCompUrl: String = when (challengeType) {
            ChallengeType.PUSH -> "/challenge/v1/verify/push"
            ChallengeType.PIN -> "/challenge/v1/verify/pin"
            ChallengeType.SMS, ChallengeType.FALLBACK_SMS ->
                "/challenge/v1/verify/sms"
        }
        // A null clientToken stays null; otherwise it is passed through getBase64EncodedString
        // before the call.
        val clientsideToken = clientToken?.let {
            NetworkServiceFactory.getBase64EncodedString(
                clientToken
            )
        }
        val payload = ChallengeCompPayload(code)
        val challengeCompResponse =
            (target as ChallengeDTO).completeChallenge(challengeCompUrl, clientsideToken, payload).execute()
        L.v("payload: $payload", true)
        val result = if (challengeCompResponse.isSuccessful) {
            val body = challengeCompResponse.body()
            // Success is judged by ghostChallengeID alone, and ghostToken is passed through as
            // received.
            if (body?.ghostChallengeID == null) {
                L.e("Challenge completed but received empty response")
                null
            } else {
                L.v("Challenge complete raw response: ${challengeCompResponse.raw()}", true)
                L.v("Challenge complete response body: ${challengeCompResponse.body()}", true)
                ChallengeCompleteResponse(body.ghostChallengeID, body.ghostToken)
            }
        } else {
            // As in initiateChallenge, a non-2xx reply is logged, including the error body, and
            // thrown with its raw message and code.
            L.e(
                "(${challengeCompResponse.code()}) " +
                        "challengeCompResponse could not be fetched.\n " +
                        challengeCompResponse.errorBody()?.string()
            )
            throw CommandException.CommandFetchException(
                challengeCompResponse.raw().message,
                challengeCompResponse.raw().code
            )
        }
        return result
    }

    override fun get(): Any {
        // Index 5 returns the package name of the Context from the wrapped Provider, and every
        // other index returns the RemoteConfigManager instance. In both cases requireNonNull
        // throws NullPointerException with the given message if the value is null.
        return when (index) {
            5 -> {
                val packageName = ((target as Provider<*>).get() as Context).packageName
                Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method")
            }
            else -> {
                val instance = RemoteConfigManager.getInstance()
                Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method")
            }
        }
    }

    /**
     * Forwards all five arguments unchanged to m on the t6 held in target.
     */
    override fun a(name: String?, code: Int, error: Throwable?, data: ByteArray?, map: MutableMap<Any?, Any?>?) {
        (target as t6).m(name, code, error, data, map)
    }

    /**
     * Counts the latch down whether the task succeeded or failed. The task's result is not
     * examined, so any waiter is released either way.
     */
    override fun onComplete(task: Task<Void>) {
        (target as CountDownLatch).countDown()
    }
}
