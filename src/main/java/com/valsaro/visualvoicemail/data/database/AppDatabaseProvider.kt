/*
 * Keeps one AppDatabase for the current subscriber number, caching it in a field and publishing it
 * through a state flow. getDatabase opens it lazily from preferences.msisdn on first use, while
 * changeDatabaseForDifferentAccount and loadDatabaseForChangedMsisdn replace it when the SIM or
 * number changes. Each replacement sets both the field and the flow, so getDatabaseFlow collectors
 * receive every new database.
 */
package com.valsaro.visualvoicemail.data.database

import android.content.Context
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

@OpenForTesting
class AppDatabaseProvider(
    val context: Context,
    val preferences: Prefs
) {
    /**
     * Null until an open succeeds, and stays null if getInstance throws, so the next getDatabase
     * call tries again.
     */
    private var appDatabase: AppDatabase? = null
    private val appDatabaseFlow = MutableStateFlow<AppDatabase?>(null)

    suspend fun changeDatabaseForDifferentAccount() {
        // Reads currentSimMsisdn rather than msisdn and has no try, so a failure here reaches the
        // caller.
        appDatabase =
            AppDatabase.getInstance(context, preferences.currentSimMsisdn.first())
        appDatabaseFlow.value = appDatabase
        Timber.tag(TAG).d(
            "Load new database for SimSwap or MsisdnChange",
            Jargs.string("databaseName", appDatabase?.openHelper?.databaseName)
        )
    }

    suspend fun getDatabase(): AppDatabase? {
        // Once cached, this instance is returned even if the stored msisdn later changes; only the
        // change methods swap it.
        if (appDatabase != null) {
            return appDatabase
        }
        val msisdn = preferences.msisdn.first()
        try {
            appDatabase = AppDatabase.getInstance(context, msisdn)
            appDatabaseFlow.value = appDatabase
            Timber.tag(TAG).d(
                "Database name",
                Jargs.string("database", appDatabase?.openHelper?.databaseName),
                Jargs.string("prefs msisdn", msisdn.withoutPrefix())
            )
        } catch (e: Exception) {
            Timber.tag(TAG).e(
                e,
                "AppDatabase not initialised, or MSISDN not available. " +
                        "MSISDN: ${msisdn.withoutPrefix()}"
            )
        }
        return appDatabase
    }
    /**
     * The backing flow starts at null, so a collector gets nothing until a database is set, and a
     * null value is only logged.
     */
    fun getDatabaseFlow(): Flow<AppDatabase> = flow {
        appDatabaseFlow.collect {
            if (it != null) {
                emit(it)
            } else Timber.tag(TAG)
                .d("Database Not initialised yet. or MSISDN not available")
        }
    }

    /**
     * Changes database for new MSISDN via [AppDatabase.getInstanceWithPrepopulatedData] method
     */
    fun loadDatabaseForChangedMsisdn(fromMsisdn: String, toMsisdn: MSISDN) {
        // Not suspending, so the database is built on the caller's thread.
        appDatabase = AppDatabase.getInstanceWithPrepopulatedData(context, fromMsisdn, toMsisdn)
        appDatabaseFlow.value = appDatabase
        Timber.tag(TAG).d(
            "on MsisdnChange database changed to:",
            Jargs.string("databaseName", appDatabase?.openHelper?.databaseName),
            Jargs.string("fromMsisdn", fromMsisdn),
            Jargs.string("toMsisdn", toMsisdn.withoutPrefix())
        )
    }

    companion object {
        private const val TAG = "AppDatabaseProvider"
    }
}
