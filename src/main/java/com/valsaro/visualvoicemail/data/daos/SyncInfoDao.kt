/*
 * Room access to the syncInfo table: insert, update and delete single rows by id, wipe the table,
 * and run lookups, all as suspend calls for coroutines.
 */
package com.valsaro.visualvoicemail.data.daos

import android.database.SQLException
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.valsaro.visualvoicemail.data.model.SyncInfo

@Dao
interface SyncInfoDao{
    /**
     * Uses the default ABORT strategy, so a duplicate key throws instead of replacing; it returns
     * the new row id.
     */
    @Throws(SQLException::class)
    @Insert
    suspend fun insert(syncInfo: SyncInfo): Long

    @Update
    suspend fun update(syncInfo: SyncInfo)

    @Query("DELETE FROM syncInfo WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM syncInfo")
    suspend fun deleteAll()

    @Query("SELECT * FROM syncInfo WHERE id = :id")
    suspend fun getById(id: Long): SyncInfo?

    @Query("SELECT * FROM syncInfo")
    suspend fun getAll(): List<SyncInfo>
}
