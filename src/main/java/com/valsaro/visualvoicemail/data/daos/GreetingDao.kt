package com.valsaro.visualvoicemail.data.daos

import android.database.SQLException
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.data.model.Greetings
import kotlinx.coroutines.flow.Flow

@Dao
interface GreetingDao {

    @Query("SELECT * FROM Greetings")
    suspend fun getAllGreetings(): List<Greetings>

    @Query("SELECT * FROM Greetings")
    fun getAllGreetingsFlow(): Flow<List<Greetings>>

    /**
     * The type defaults to the Personal greeting value.
     */
    @Query("SELECT * FROM Greetings where type = :type")
    fun getAllPersonalGreetingsFlow(type: String = GreetingType.Personal.value): Flow<List<Greetings>>

    @Query("SELECT * FROM Greetings where id = :id")
    suspend fun getGreetingById(id: Long): Greetings?

    @Query("SELECT * FROM Greetings where id = :id")
    fun getGreetingByIdFlow(id: Long): Flow<Greetings>

    @Query("SELECT * FROM Greetings where greetingId = :greetingId")
    suspend fun getGreetingByRemoteId(greetingId: String): Greetings?

    @Query("SELECT type FROM Greetings where greetingId = :greetingId")
    suspend fun getGreetingTypeByRemoteId(greetingId: String): String?

    /**
     * Get a list of greetings from the database corresponding the given `List` of ids.
     *
     * @param greetingIds a `List` of ids to fetch from the database.
     * @return a list of greetings from the database corresponding the given `List` of ids.
     */
    @Query("SELECT * FROM Greetings WHERE greetingId IN (:greetingIds)")
    suspend fun getGreetingsByRemoteIds(greetingIds: List<String>): List<Greetings>

    /**
     * Matches the type as the literal 'Personal' rather than a bound parameter.
     */
    @Query("SELECT * FROM Greetings where localDefault = 1 AND type = 'Personal'")
    suspend fun getLocalPersonalGreeting(): Greetings?

    @Query("SELECT audioFileLocalPath FROM Greetings where greetingId = :greetingId")
    suspend fun getGreetingAudioLocalFile(greetingId: String): String?

    @Query("SELECT * FROM Greetings WHERE flag = :flagValue")
    suspend fun getSelectedGreeting(flagValue: String): Greetings?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Throws(SQLException::class)
    suspend fun insert(greetings: Greetings): Long

    /**
     * Returns the number of rows changed, which is 0 when no row has the given primary key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(greetings: Greetings): Int

    @Query("DELETE FROM Greetings WHERE id = :id")
    suspend fun deleteGreetingById(id: Long): Int

    @Query("DELETE FROM Greetings")
    suspend fun deleteAllGreetings(): Int

    /**
     * Rows that have a remote URL but no downloaded file yet, in ascending local id order so
     * repeated runs take them in the same order.
     */
    @Query("SELECT * FROM Greetings WHERE audioUrl IS NOT NULL AND audioFileLocalPath IS NULL ORDER BY id ASC")
    suspend fun getGreetingsWithPendingAudio(): List<Greetings>

    /**
     * Not suspend, so callers must run it off the main thread. Room rejects main-thread queries
     * unless the database allows them.
     */
    @Query("SELECT Count(*) FROM Greetings")
    fun getGreetingsCount(): Int

    /**
     * Get count of personal greetings only (excluding default greetings)
     * @param type the type of greeting to filter by (default is Personal)
     * @return count of personal greetings
     */
    @Query("SELECT COUNT(*) FROM Greetings WHERE type = :type")
    fun getPersonalGreetingsCount(type: String = GreetingType.Personal.value): Int

    /**
     * Inserts or updates a greeting in the database
     * If greeting exists (by greetingId), updates it
     * If greeting doesn't exist, inserts it
     */
    suspend fun insertOrUpdateGreeting(greetings: Greetings) {
        // Matches on the remote greetingId, not the local primary key.
        val existingGreeting = getGreetingByRemoteId(greetings.greetingId)
        // The update reuses the stored row's id so Room updates that row instead of missing it,
        // and keeps its localDefault so incoming data cannot change the local default choice.
        if (existingGreeting == null) {
            // Greeting does not exist in database so creating
            insert(greetings)
        } else {
            // Greeting exists, update it, preserving existing id and localDefault
            update(greetings.copy(id = existingGreeting.id, localDefault = existingGreeting.localDefault))
        }
    }
}
