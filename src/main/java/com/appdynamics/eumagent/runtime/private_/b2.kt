/*
 * Wraps one untyped field, a_4, that each constructor fills with a different kind of object, and
 * every method casts it back to the type it expects. The constructor used therefore decides which
 * methods can run without a ClassCastException. b fetches command names with a blocking call and
 * turns them into Command values, get hands out the SessionManager singleton, and c picks a
 * logging target from flags and passes it a message with up to three arguments.
 */
package com.appdynamics.eumagent.runtime.private_

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.zaltevo.engage.core.domain.model.Command
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.commands.CommandList
import com.zaltevo.engage.core.network.commands.CommandsDTO
import com.zaltevo.engage.core.util.log.L
import com.google.android.gms.measurement.internal.c5
import com.google.android.gms.measurement.internal.p3
import com.google.android.gms.measurement.internal.v3
import com.google.android.gms.measurement.internal.y6
import com.google.firebase.perf.session.SessionManager
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.Objects

class b2 : y6, javax.inject.Provider<Any> {
    
    constructor(o1: Any) {
        this.a_4 = o1
    }
    
    /**
     * Every constructor assigns this, so it is never left uninitialized, but its real type depends
     * on which constructor ran.
     */
    lateinit var a_4: Any
    
    constructor() {
        this.a_4 = okhttp3.internal.connection.i(okhttp3.internal.concurrent.d.h)
    }
    
    override fun a(s: String?, bundle: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so only those values reach the branch
        // that forwards the bundle with "auto" and "_err".
        if (!TextUtils.isEmpty(s)) {
            Objects.requireNonNull(a_4 as c5)
            v3.k()
            throw NullPointerException()
        }
        else {
            (a_4 as c5).t("auto", "_err", bundle)
        }
    }
    
    override fun get(): Any {
        (a_4 as com.google.firebase.perf.injection.modules.a).let {
            val t1 = it.let {
                SessionManager.getInstance()
            }
            Objects.requireNonNull(t1, "Cannot return null from a non-@Nullable @Provides method")
            return t1
        }
    }
    
    constructor(i1: Int) {
        // Only 8 selects the connection object; any other value, for example 3, stores an empty
        // ArrayList.
        this.a_4 = when (i1) {
            8 -> okhttp3.internal.connection.i(okhttp3.internal.concurrent.d.h)
            else -> ArrayList<Any>()
        }
    }
    
    constructor(file: File) {
        this.a_4 = file
        // Creates the directory and any missing parents; an existing directory is left as it is.
        if (!file.exists()) {
            file.mkdirs()
        }
    }
    
    constructor(v: v3) {
        this.a_4 = v
    }
    
    constructor(function: kotlin.jvm.functions.q) {
        this.a_4 = function
    }
    
    constructor(commandsDTO: CommandsDTO) {
        this.a_4 = commandsDTO
    }
    
    fun b(healthValue: String, date: String): List<Command> {
        val header = NetworkServiceFactory.createHeader(date)
        val result = (a_4 as CommandsDTO).getCommands(header, healthValue).execute()
        // When result.a() is false, control skips the mapping and falls through to the logging and
        // throw below.
        if (result.a()) {
            return result.let { ApiResponse ->
                val body: CommandList? = ApiResponse.b
                val responseCommands: Array<String>? = body?.getCommands()
                
                // A null body and a null command array both give an empty list rather than an
                // error.
                when (responseCommands) {
                    null -> {
                        L.i("Commands in response was null. Returning empty list")
                        return emptyList<Command>()
                    }
                    else -> {
                        responseCommands.map {
                            // Lowercasing with Locale.US keeps matches the same on every device
                            // locale, so ["RefreshToken", "GETREMOTECONFIG"] becomes
                            // [RefreshTokenCommand, DisplayCommand]; one unknown name throws and
                            // discards the whole list.
                            when (it.lowercase(Locale.US)) {
                                "refreshtoken" -> Command.RefreshTokenCommand
                                "getremoteconfig" -> Command.DisplayCommand
                                "getundeliveredcontent" -> Command.GetUndeliveredContentCommand
                                else -> throw CommandException.EmptyResponseException("Unknown command: $it")
                            }
                        }
                    }
                }
            }
        }
        // This path never returns: it logs result.a.d and the error body, logs result.a.c_3, and
        // throws both in a CommandFetchException.
        L.e("(${result.a.d}) Commands could not be fetched.\n ${result.c?.d()}")
        result.a.c_3
            .also {
                L.e(it)
            }
            .let {
                throw CommandException.CommandFetchException(it, result.a.d)
            }
    }
    
    /**
     * Level 3 is Log.DEBUG, so this is true only when v3.i() holds and the tag from b().C() allows
     * debug output.
     */
    fun d(): Boolean =
        (a_4 as v3).i() && Log.isLoggable((a_4 as v3).b().C(), 3)
    
    /**
     * a_4 must be a p3 whose own a_4 is a v3. For i1 of 2 or 5, z is checked before z2, so i1=5,
     * z=false, z2=true picks z; any i1 outside 1, 2, 4 and 5 falls back to C.
     */
    fun c(i1: Int, s2: String, objectArr: List<*>, z: Boolean, z2: Boolean) =
        when (i1) {
            1 -> ((a_4 as p3).a_4 as v3)
                .b()
                .D
            2 -> if (z) {
                ((a_4 as p3).a_4 as v3)
                    .b()
                    .p
            }
            else if (!z2) {
                ((a_4 as p3).a_4 as v3)
                    .b()
                    .u
            }
            else {
                ((a_4 as p3).a_4 as v3)
                    .b()
                    .g
            }
            4 -> ((a_4 as p3).a_4 as v3)
                .b()
                .E
            5 -> if (z) {
                ((a_4 as p3).a_4 as v3)
                    .b()
                    .A
            }
            else if (!z2) {
                ((a_4 as p3).a_4 as v3)
                    .b()
                    .B
            }
            else {
                ((a_4 as p3).a_4 as v3)
                    .b()
                    .z
            }
            else -> ((a_4 as p3).a_4 as v3)
                .b()
                .C
        }.run {
            // Lists of one to three items are passed as that many arguments; an empty or longer
            // list passes only s2, so its items are dropped.
            when (objectArr.size) {
                1 -> b(s2, objectArr[0])
                2 -> c(s2, objectArr[0], objectArr[1])
                3 -> d(s2, objectArr[0], objectArr[1], objectArr[2])
                else -> a(s2)
            }
        }
}
