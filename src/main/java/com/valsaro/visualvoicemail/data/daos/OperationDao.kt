package com.valsaro.visualvoicemail.data.daos

import android.database.SQLException
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.valsaro.visualvoicemail.data.model.Operation

@Dao
interface OperationDao {
    /**
     * With no conflict strategy, Room aborts on a constraint clash and throws instead of
     * replacing.
     */
    @Throws(SQLException::class)
    @Insert
    suspend fun insert(operation: Operation): Long

    @Insert
    suspend fun batchInsert(operations: List<Operation>)

    @Update
    suspend fun update(operation: Operation)

    @Query("DELETE FROM operation WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Removes the operations on the given items (arg2) of one data type (arg1) and action; the
     * table has no dataType column, arg1 holds it.
     */
    @Query("DELETE FROM operation WHERE arg2 IN (:ids) AND arg1 = :dataType AND action = :action")
    suspend fun deleteOperationByDataTypeAndAction(ids: List<Long>, dataType: Int, action: Int)

    @Query("DELETE FROM operation")
    suspend fun deleteAll()

    @Query("SELECT * FROM operation WHERE id = :id")
    suspend fun getById(id: Long): Operation?

    @Query("SELECT * FROM operation")
    suspend fun getAll(): List<Operation>
}
