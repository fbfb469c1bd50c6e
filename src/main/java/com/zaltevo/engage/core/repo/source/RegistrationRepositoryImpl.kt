/*
 * Registration repository that mixes remote calls with local SQLite storage. changeNumber and
 * unregister call RegistrationRemoteSource and map failures to CommandException: a timeout becomes
 * ContentDownloadTimeoutException, a CommandException passes through, and anything else becomes
 * EmptyResponseException. The local methods use the RegistrationStatus table through the injected
 * DataSource2, which must actually be an EngageContentStore, or the cast throws
 * ClassCastException.
 */
package com.zaltevo.engage.core.repo.source

import android.content.Context

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.zaltevo.engage.core.data.DataSource2
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.NumberChangeRequest
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.network.registration.RegistrationResponse
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.util.log.L

import java.net.SocketTimeoutException

class RegistrationRepositoryImpl internal constructor(private val dataSource: DataSource2,
                                                      remote: RegistrationRemoteSource) : ChallengeRepository {

    private val remote: RegistrationRemoteSource

    private val preferences: CredentialsProvider

    override fun changeNumber(context: Context, req: NumberChangeRequest?): RegistrationResponse? {
        return try {
            // A null req skips the remote call, and the method then returns null.
            val response = req?.let { remote.changeNumber(it) }
            // A null response is returned as-is and nothing is stored. A non-null apiKey is
            // saved through preferences before the response is returned.
            if (response != null) {
                val apiKey = response.apiKey
                if (apiKey != null) {
                    // This call is inside the try, so a failure while saving the bearer is mapped
                    // the same way as a remote failure.
                    preferences.setBearer(context, apiKey)
                }
            }
            response
        } catch (socketEx: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException("changeNumber error - timeout")
        } catch (cmdEx: CommandException) {
            throw cmdEx
        } catch (ex: Throwable) {
            // Keeps the original message when there is one; otherwise a fixed "unknown error" text
            // is used, so the exception never carries a null message.
            throw CommandException.EmptyResponseException(
                    if (ex.message != null) ex.message else "changeNumber error - unknown error")
        }
    }

    override fun logRegistrations(context: Context) {
        // Reads every stored registration and writes them as one verbose log block, one "number --
        // deviceId" line per registration; an empty table logs an empty string.
        val registrations = getRegistrations(context)
        L.v("--REGISTRATIONS--", true)
        L.v(registrations.joinToString("\n") { "${it.number} -- ${it.deviceId}" }, true)
    }

    override fun getRegistrations(context: Context): List<RegisteredNumber> =
        (dataSource as EngageContentStore).getRegistrationStatuses()

    /**
     * Only the remote call is made; no local row is removed here, so deleteRegistration must be
     * called separately.
     */
    override fun unregister(request: RegisteredNumber, deviceId: String) {
        try {
            remote.unregister(request, deviceId)
        } catch (socketEx: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException("unregister error - timeout")
        } catch (cmdEx: CommandException) {
            throw cmdEx
        } catch (ex: Throwable) {
            throw CommandException.EmptyResponseException(
                    if (ex.message != null) ex.message else "unregister error - unknown error")
        }
    }

    /**
     * preferences is the SDK key store, where changeNumber keeps the new bearer.
     */
    init {
        this.remote = remote
        preferences = CredentialsProvider.instance
    }

    override fun deleteRegistration(context: Context, number: String) {
        val dataSource = this.dataSource as EngageContentStore
        // checkOpen runs first so that database is set before the non-null assertion on the next
        // line.
        dataSource.checkOpen()
        val database = dataSource.database!!
        // Deletes every row whose number matches; an unknown number deletes nothing and raises no
        // error.
        database.delete("RegistrationStatus", "number = ?", arrayOf(number))
    }

    /** Stores (or replaces) the registration the server accepted. */
    override fun saveRegistration(context: Context, registration: RegisteredNumber) {
        val dataSource = this.dataSource as EngageContentStore
        dataSource.checkOpen()
        // deviceId is not stored; only number, bearer and info go into the row.
        val values = ContentValues().apply {
            put("number", registration.number)
            put("bearer", registration.bearer)
            put("info", registration.info)
        }
        // CONFLICT_REPLACE drops any row that conflicts on a table constraint before inserting, so
        // saving the same key twice leaves one row.
        dataSource.database!!.insertWithOnConflict("RegistrationStatus", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
