package com.google.firebase.platforminfo

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log

import androidx.appcompat.app.t

import com.zaltevo.engage.core.challenge.ChallengeQueueController
import com.zaltevo.engage.core.challenge.EngageRegistrationHandler
import com.zaltevo.engage.core.challenge.IChallenge
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.data.DataSource
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.ContactMetadata
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.token.TokenPayload
import com.zaltevo.engage.core.network.token.TokenDTO
import com.zaltevo.engage.core.repo.model.TokenMetadata
import com.zaltevo.engage.core.util.Clock
import com.zaltevo.engage.core.util.log.L
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.internal.measurement.a5
import com.google.android.gms.internal.measurement.c5
import com.google.android.gms.internal.measurement.l4
import com.google.android.gms.internal.measurement.p4
import com.google.android.gms.internal.measurement.zzig
import com.google.android.gms.tasks.h

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects

import org.json.JSONObject

/**
 * Wraps one target whose kind a_4 decides which methods apply; each method casts b to its own
 * expected type, so calling one meant for another kind throws ClassCastException.
 */
class c(target: Any?, kind: Int) : ChallengeQueueController, javax.inject.a<Any>, c5<Any?>,
    com.google.android.gms.tasks.b<Any?, Any?> {

    // Kind of the object held in [b]; [get] branches on it.
    @JvmField
    val a_4: Int = kind

    @JvmField
    val b: Any? = target

    constructor() : this(HashSet<Any>(), 0)

    /**
     * Loads phenotype flag overrides from a hermetic file, only on debug builds signed with dev or test keys.
     */
    override fun zza(): Any? {
        var context = b as Context
        a5.f
        var result: zzig?
        synchronized(p4::class.java) {
            result = p4.a
            // Computed only while p4.a is null and under the lock on p4's class, so concurrent
            // first callers do not both read the file.
            if (result == null) {
                val type = Build.TYPE
                val tags = Build.TAGS
                if ("eng" == type || "userdebug" == type) {
                    if (tags.contains("dev-keys") || tags.contains("test-keys")) {
                        if (!context.isDeviceProtectedStorage) {
                            // Device-protected storage stays readable before the user first
                            // unlocks the device, so the override file can be found that early.
                            context = context.createDeviceProtectedStorageContext()
                        }
                        // Disk access is allowed for this block, since getDir may create the
                        // directory; the previous policy is restored in finally even when parsing
                        // throws.
                        val policy = StrictMode.allowThreadDiskReads()
                        try {
                            StrictMode.allowThreadDiskWrites()
                            val overrideFile: zzig = run {
                                val file = try {
                                    File(context.getDir("phenotype_hermetic", 0), "overrides.txt")
                                } catch (e: RuntimeException) {
                                    Log.e("HermeticFileOverrides", "no data dir", e)
                                    return@run zzig.zzc()
                                }
                                if (file.exists()) {
                                    zzig.zzd(file)
                                } else {
                                    zzig.zzc()
                                }
                            }
                            if (overrideFile.zzb()) {
                                val file = overrideFile.zza() as File
                                val parsed = try {
                                    BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                                        val flagsByNamespace = androidx.collection.g<String, androidx.collection.g<String, String>>()
                                        val decodedValues = HashMap<String, String>()
                                        while (true) {
                                            val line = reader.readLine() ?: break
                                            // Limit 3 keeps spaces inside the value: "ns flag a b"
                                            // gives namespace "ns", flag "flag", value "a b".
                                            // Lines with fewer fields are logged and skipped.
                                            val parts = line.split(" ", limit = 3).toTypedArray()
                                            if (parts.size != 3) {
                                                Log.e("HermeticFileOverrides", "Invalid: $line")
                                                continue
                                            }
                                            val namespace = String(parts[0].toCharArray())
                                            val flagName = Uri.decode(String(parts[1].toCharArray()))
                                            // Decoded values are cached by raw text, so a repeated
                                            // value is decoded once and shared; one of 1024 or
                                            // more characters is cached only when Uri.decode
                                            // returned the raw string itself.
                                            var flagValue = decodedValues[parts[2]]
                                            if (flagValue == null) {
                                                val rawValue = String(parts[2].toCharArray())
                                                flagValue = Uri.decode(rawValue)
                                                if (flagValue.length < 1024 || flagValue === rawValue) {
                                                    decodedValues[rawValue] = flagValue
                                                }
                                            }
                                            if (!flagsByNamespace.containsKey(namespace)) {
                                                flagsByNamespace.put(namespace, androidx.collection.g())
                                            }
                                            flagsByNamespace.getOrDefault(namespace, null)!!.put(flagName, flagValue)
                                        }
                                        Log.w("HermeticFileOverrides",
                                            "Parsed " + file.toString() + " for Android package " + context.packageName)
                                        l4(flagsByNamespace)
                                    }
                                } catch (e: IOException) {
                                    // Read errors surface unchecked; the StrictMode policy is
                                    // still restored.
                                    throw RuntimeException(e)
                                }
                                result = zzig.zzd(parsed)
                            } else {
                                result = zzig.zzc()
                            }
                        } finally {
                            StrictMode.setThreadPolicy(policy)
                        }
                    } else {
                        result = zzig.zzc()
                    }
                } else {
                    result = zzig.zzc()
                }
                // Every branch, including the non-debug ones, stores its result here.
                p4.a = result
            }
        }
        return result
    }

    override fun get(): Any {
        when (a_4) {
            // Scheduler configuration with per-priority delays for the job scheduler.
            5 -> {
                val clock = (b as javax.inject.a<*>).get() as com.google.android.datatransport.runtime.time.a?
                val map = HashMap<Priority, SchedulerConfig.a>()
                val defaultBuilder = SchedulerConfig.a.a()
                defaultBuilder.b(30000L)
                defaultBuilder.c()
                map.put(Priority.DEFAULT, defaultBuilder.a())
                val highestBuilder = SchedulerConfig.a.a()
                highestBuilder.b(1000L)
                highestBuilder.c()
                map.put(Priority.HIGHEST, highestBuilder.a())
                val veryLowBuilder = SchedulerConfig.a.a()
                veryLowBuilder.b(86400000L)
                veryLowBuilder.c()
                val flags = arrayOf(SchedulerConfig.Flag.DEVICE_IDLE)
                val flagSet = Collections.unmodifiableSet(HashSet(Arrays.asList(*flags)))
                // Only VERY_LOW carries DEVICE_IDLE; its flags are written on the concrete builder
                // type, so this cast fails for any other builder implementation.
                val veryLowBuilderImpl =
                    veryLowBuilder as com.google.android.datatransport.runtime.scheduling.jobscheduling.c.b
                Objects.requireNonNull(flagSet, "Null flags")
                veryLowBuilderImpl.c_3 = flagSet
                map.put(Priority.VERY_LOW, veryLowBuilderImpl.a())
                Objects.requireNonNull(clock, "missing required property: clock")
                // Every Priority value needs an entry; a new Priority without a configuration here
                // makes this throw.
                if (map.keys.size < Priority.values().size) {
                    throw IllegalStateException("Not all priorities have been configured")
                }
                HashMap<Any, Any>()
                return com.google.android.datatransport.runtime.scheduling.jobscheduling.b(clock, map)
            }
            else -> {
                // Every kind except 5 lands here and casts b, so get works only on kind 5 or a
                // perf module target.
                val installations = (b as com.google.firebase.perf.injection.modules.a).b
                Objects.requireNonNull(installations, "Cannot return null from a non-@Nullable @Provides method")
                return installations
            }
        }
    }

    constructor(tokenDTO: TokenDTO) : this(tokenDTO, 2)

    fun g(context: Context, tokenMetadata: TokenMetadata, apiKey: String) {
        val tokenDTO = b as TokenDTO
        val authorization = NetworkServiceFactory.instance.getAuthorization(apiKey)
        val aToken = tokenMetadata.token
        val tokenType = tokenMetadata.tokenType
        val enabled = tokenMetadata.enabled
        val sdkVersion = tokenMetadata.sdkVersion
        val osVersion = tokenMetadata.osVersion
        val hasPermissions = tokenMetadata.hasPermissions
        val deviceTime: String = Clock.getTime(context).toString()
        // permissionDetails is a bit set: 1 contact, 2 calllog, 4 phone, 8 overlay. For example 5
        // gives ["contact", "phone"]; other bits are ignored.
        val permissions = ArrayList<String>().apply {
            if (tokenMetadata.permissionDetails and 1 == 1) add("contact")
            if (tokenMetadata.permissionDetails and 2 == 2) add("calllog")
            if (tokenMetadata.permissionDetails and 4 == 4) add("phone")
            if (tokenMetadata.permissionDetails and 8 == 8) add("overlay")
        }
        val deviceIdentifier = tokenMetadata.deviceIdentifier
        val platformIdentifier = tokenMetadata.platformIdentifier
        val carrierInfo = tokenMetadata.carrierInfo

        val response = tokenDTO.refreshToken(
            authorization,
            TokenPayload(
                aToken,
                tokenType,
                enabled,
                sdkVersion,
                osVersion,
                hasPermissions,
                deviceTime,
                permissions,
                deviceIdentifier,
                platformIdentifier,
                carrierInfo
            )
        ).execute()

        // Success only logs; any failure is logged and always ends in CommandFetchException.
        if (response.a())
            L.d("Token Refreshed successfully.")
        else {
            L.e("(${response.a.d}) Token could not be refreshed.\n ${response.c?.d()}")
            val message = response.a.c_3
            L.e(message)
            val code = response.a.d
            throw CommandException.CommandFetchException(
                message,
                code
            )
        }
    }

    constructor(iChallenge: IChallenge) : this(iChallenge, 1)

    override fun d(h1: h<Any?>): Any? {
        Objects.requireNonNull(b as com.google.firebase.iid.d)
        // A missing result bundle is reported as SERVICE_NOT_AVAILABLE.
        val bundle = h1.k(IOException::class.java) as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
        val token = bundle.getString("registration_id")
        // registration_id wins over unregistered; with neither, "RST" becomes INSTANCE_ID_RESET,
        // any other error is thrown with its own text, and no error at all is logged and reported
        // as SERVICE_NOT_AVAILABLE.
        if (token == null) {
            val unreg = bundle.getString("unregistered")
            if (unreg == null) {
                val error = bundle.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                } else if (error != null) {
                    throw IOException(error)
                } else {
                    val valueOf = bundle.toString()
                    Log.w("FirebaseInstanceId", "Unexpected response: " + valueOf, Throwable())
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
            return unreg
        }
        return token
    }

    constructor(dataSource: DataSource) : this(dataSource, 3)

    /**
     * Looks up the token and contact id stored for each of the given content ids.
     */
    fun f(list: List<String>): List<ContactMetadata> {
        // One query per id, rows appended in input order; an id with no match adds nothing, a
        // repeated id adds its rows again, and an empty list gives an empty result.
        val store = b as EngageContentStore
        var cursor: Cursor? = null
        val contactMetadata = ArrayList<ContactMetadata>()
        store.openDatabase()
        for (s in list) {
            // The previous id's cursor is closed before the next query; the last one is closed
            // after the loop.
            cursor?.close()
            // The id is bound as a selection argument, never concatenated into the SQL.
            cursor = store.database!!.query(
                "CydContent, CydMetadata",
                arrayOf("CydMetadata.tid", "CydContent.contactId"),
                "CydMetadata.cvid = CydContent.metadataId AND CydMetadata.cvid = ?",
                arrayOf(s),
                null,
                null,
                null
            )
            while (cursor!!.moveToNext()) {
                val tid = cursor.getString(0)
                val contactId = cursor.getLong(1)
                contactMetadata.add(ContactMetadata(contactId, tid))
            }
        }

        cursor?.close()
        return contactMetadata
    }

    constructor(contentClient: t) : this(contentClient, 4)

    /**
     * Downloads content entries and turns the "data" object of each into a map.
     */
    fun h(
        aEndpoint: String,
        domainProperty: String
    ): List<Map<String, String>> {
        // A socket timeout maps to ContentDownloadTimeoutException; any other failure, including
        // malformed JSON or a missing "data" object, becomes EmptyResponseException.
        return try {
            val list = (b as t).l(aEndpoint, domainProperty)
            val result = list.map { s ->
                val map: MutableMap<String, String> = LinkedHashMap()
                // The LinkedHashMap keeps keys in the order keys() yields them; getString turns
                // non-string values such as numbers into text.
                val json = JSONObject(s).getJSONObject("data")
                json.keys().forEach { key ->
                    map[key] = json.getString(key)
                }
                map
            }
            result
        } catch (e: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(e.message)
        } catch (e: Throwable) {
            throw CommandException.EmptyResponseException(e.message)
        }
    }

    override fun a() {}

    override fun b(code: String?) {
        (b as IChallenge).endWithCode(code)
    }

    override fun c() {}

    override fun e(number: String, handler: EngageRegistrationHandler) {
        (b as IChallenge).startChallenge(number, handler)
    }

    companion object {
        @Volatile
        @JvmField
        var c_3: c? = null

        @JvmField
        var d: c? = null
    }
}
