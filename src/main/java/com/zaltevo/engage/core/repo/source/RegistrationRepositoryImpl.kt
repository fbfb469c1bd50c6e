package com.zaltevo.engage.core.repo.source

import android.content.Context

import androidx.constraintlayout.widget.g
import androidx.transition.s

import com.zaltevo.engage.core.data.DataSource2
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.NumberChangeRequest
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.util.log.L

import java.net.SocketTimeoutException

/**
 * Any failure from remote reaches callers as a CommandException.
 */
class RegistrationRepositoryImpl internal constructor(private val dataSource: DataSource2,
                                                      remote: s) : ChallengeRepository {

    private val remote: s

    private val preferences: CredentialsProvider

    override fun changeNumber(context: Context, req: NumberChangeRequest?): s? {
        return try {
            val response = remote.b(req)
            // A null response is returned as-is and nothing is stored. A non-null response.a is
            // saved through preferences before the response is returned.
            if (response != null) {
                val target = response.a as String?
                if (target != null) {
                    (preferences as g).d(context, target)
                }
            }
            response
        } catch (socketEx: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException("changeNumber error - timeout")
        } catch (cmdEx: CommandException) {
            throw cmdEx
        } catch (ex: Throwable) {
            throw CommandException.EmptyResponseException(
                    if (ex.message != null) ex.message else "changeNumber error - unknown error")
        }
    }

    fun logRegistrations(context: Context) {
        val registrations = getRegistrations(context)
        L.v("--REGISTRATIONS--", true)
        // Prints one line per registration, for example "5551234 -- dev1".
        L.v(registrations.joinToString("\n") { "${it.number} -- ${it.deviceId}" }, true)
    }

    /**
     * Requires dataSource to be an EngageContentStore, or the cast throws ClassCastException.
     */
    override fun getRegistrations(context: Context): List<RegisteredNumber> =
        (dataSource as EngageContentStore).registrationStatuses

    override fun unregister(request: RegisteredNumber, deviceId: String) {
        try {
            remote.c(request, deviceId)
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
     * changeNumber casts preferences to g. A failed cast there is caught and reported as
     * EmptyResponseException.
     */
    init {
        this.remote = remote
        preferences = g.a
    }

    fun deleteRegistration(context: Context, number: String) {
        val dataSource = this.dataSource as EngageContentStore
        // The database must be opened first. The !! below throws if it is still null afterwards.
        dataSource.openDatabase()
        val database = dataSource.database!!
        // Removes every row whose number matches exactly. The value is bound as a parameter, not
        // spliced into the SQL.
        database.delete("RegistrationStatus", "number = ?", arrayOf(number))
    }
}
