/*
 * Room access to the sync_state table, where writes replace on conflict. Reads by syncType or
 * status either return once or, as a Flow, re-emit whenever the table changes.
 */
package com.valsaro.visualvoicemail.data.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valsaro.visualvoicemail.data.model.SyncState
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncStateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(syncState: SyncState): Long

    /**
     * If several rows share a syncType, only the first is emitted, and no row gives null.
     */
    @Query("SELECT * FROM sync_state WHERE syncType = :syncType")
    fun getSyncStateByTypeFlow(syncType: String): Flow<SyncState?>

    @Query("SELECT * FROM sync_state WHERE syncType = :syncType")
    suspend fun getSyncStateByType(syncType: String): SyncState?

    @Query("SELECT * FROM sync_state WHERE status = :status")
    fun getAllPendingSyncStateFlow(status: String = SyncState.Status.Pending.value): Flow<List<SyncState>>

    /**
     * Returns the number of rows matched by primary key, so zero means nothing was updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(syncState: SyncState): Int
}
