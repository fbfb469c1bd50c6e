/*
 * Room access to the queued metrics table: single-row save, update and delete, fixed-size batch
 * reads, bulk deletes by id list or by timestamp, and a count. Timestamps are stored as
 * fixed-format UTC strings, so the timestamp delete compares text that sorts in time order and
 * removes every row at or before the given time.
 */
package com.valsaro.visualvoicemail.metric.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valsaro.visualvoicemail.metric.model.MetricModel
import java.time.OffsetDateTime

@Dao
interface MetricDAO {
    /**
     * A row whose primary key already exists is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMetric(metric: MetricModel): Unit

    @Delete
    suspend fun deleteMetric(metric: MetricModel): Unit

    /**
     * Same query as getMetricsBatch; without ORDER BY, the rows come back in whatever order SQLite
     * chooses.
     */
    @Query("select * from metrics limit :batchSize ")
    suspend fun getAllMetrics(batchSize: Int): List<MetricModel>

    @Query("select * from metrics limit :batchSize ")
    suspend fun getMetricsBatch(batchSize: Int): List<MetricModel>

    /**
     * Skips the first batchSize rows, so a batchSize of 50 returns rows 51 to 100 in the same
     * unordered sequence.
     */
    @Query("select * from metrics limit :batchSize offset :batchSize ")
    suspend fun getSecondBatch(batchSize: Int): List<MetricModel>

    @Query("delete from metrics")
    suspend fun deleteAll()

    @Update
    suspend fun updateMetric(metric: MetricModel):Unit

    @Query("select * from metrics where id is :id")
    suspend fun findById(id: Int): MetricModel?


    @Query("Delete from metrics where timestamp <= :time ")
    suspend fun deleteOne(time: OffsetDateTime)

    @Query( "Delete from metrics where id in (:metricIds)")
    suspend fun deleteMetrics(metricIds: List<String>)

    @Query("select count(distinct id) from metrics")
    suspend fun getMetricsCount(): Int

}
