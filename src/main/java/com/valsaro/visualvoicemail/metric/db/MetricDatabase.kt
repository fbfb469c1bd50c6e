/*
 * Defines the Room database for metric rows, built through getInstance. The three registered
 * converters handle the DataType, metric Type and OffsetDateTime columns. On open, Room applies
 * the explicit 1-to-2 migration and drops and recreates the tables for any other version jump it
 * has no path for.
 */
package com.valsaro.visualvoicemail.metric.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valsaro.visualvoicemail.metric.dao.MetricDAO
import com.valsaro.visualvoicemail.metric.model.MetricModel
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants

@Database(
    entities = [MetricModel::class],
    version = Constants.METRICS_DB_VERSION,
    exportSchema = true
)
/**
 * OffsetDateTimeAdapter here resolves to this package's string converter, not the Gson serializer
 * in the api package.
 */
@TypeConverters(DataTypeConvertor::class, TypeEnumConvertor::class, OffsetDateTimeAdapter::class)
abstract class MetricDatabase : RoomDatabase() {

    abstract fun metricsDao(): MetricDAO

    companion object {

        /**
         * Only logs on creation and on open; it does not change the schema or data.
         */
        private val roomCallback: Callback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                Timber.tag("MetricDatabase").d("Creating database version 2")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                Timber.tag("MetricDatabase").d("Opening database version 2")
            }
        }

        /**
         * Migrate from version 1 to version 2.
         * Here we are deleting all the metrics from the database.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.tag("MetricDatabase").d("METRICS_MIGRATION_1_2")
                // Clears the rows but keeps the table, so the migration makes no schema change.
                val sql = "DELETE FROM metrics where 1"
                database.execSQL(sql)
                Timber.tag("MetricDatabase").d("The metrics database has been cleared.")
            }
        }

        /**
         * Each call builds a separate database object, so callers share one instance by holding
         * the result. The application context keeps an activity from being retained.
         */
        fun getInstance(context: Context): MetricDatabase {
            return Room.databaseBuilder(context.applicationContext,
                MetricDatabase::class.java, Constants.DEFAULT_METRICS_DB_NAME)
                .addCallback(roomCallback)
                .fallbackToDestructiveMigration()
                .addMigrations(MIGRATION_1_2)
                .build()
        }
    }
}
