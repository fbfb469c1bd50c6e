/*
 * Room access to a local table of pending log rows: saveLog wraps the insert so errors are logged
 * and reported rather than thrown, and the queries read a limited batch, count rows, and delete by
 * id, by id list or all.
 */
package com.valsaro.visualvoicemail.kafka.dao

import android.database.sqlite.SQLiteException
import android.util.Log
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valsaro.visualvoicemail.kafka.model.KafkaDbModel
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper

@Dao
interface KafkaDAO {
    /**
     * Default method; both branches report to analytics, so a failed insert drops the row without
     * the caller knowing.
     */
    suspend fun saveLog(metric: KafkaDbModel) {
        try {
            insertLog(metric)
        } catch (ex: SQLiteException) {
            Log.e("KafkaDAO", "SQLiteException. Failed to insert logs on Kafka database ${ex.message}")
            FirebaseAnalyticsHelper.recordException(ex)
        } catch (ex: Exception) {
            Log.e("KafkaDAO", "Exception. Failed to insert logs on Kafka database ${ex.message}")
            FirebaseAnalyticsHelper.recordException(ex)
        }
    }

    /**
     * REPLACE overwrites a row sharing the id; a null id is generated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(metric: KafkaDbModel)

    @Query("SELECT * FROM kafka_db_table WHERE id = :id")
    suspend fun findById(id: Int): KafkaDbModel

    @Query("SELECT * FROM kafka_db_table LIMIT :batchSize")
    suspend fun getAllLogs(batchSize: Int): List<KafkaDbModel>?

    @Query("DELETE FROM kafka_db_table WHERE id = :id")
    suspend fun deleteLog(id: Int)

    @Query("SELECT count(*) FROM kafka_db_table")
    suspend fun getLogsCount(): Int

    @Query("DELETE FROM kafka_db_table")
    suspend fun deleteAllLogs()

    @Query("DELETE FROM kafka_db_table WHERE id in (:ids)")
    suspend fun deleteLogs(ids: List<Int>)
}
