/*
 * Defines the Room database for the log table and builds it via getInstance with logging
 * callbacks, destructive fallback on version changes lacking a migration, and TRUNCATE journaling.
 */
package com.valsaro.visualvoicemail.kafka.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valsaro.visualvoicemail.kafka.dao.KafkaDAO
import com.valsaro.visualvoicemail.kafka.model.KafkaDbModel
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants

@Database(entities = [KafkaDbModel::class], version = Constants.KAFKA_DB_VERSION, exportSchema = false)
abstract class KafkaDatabase : RoomDatabase() {
    abstract fun kafkaDao(): KafkaDAO

    companion object {
        /**
         * Callback hooks only write debug logs; onCreate runs once when the file is first created,
         * onOpen on each open.
         */
        private val roomCallback: Callback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                Timber.tag("KafkaDatabase").d("Creating database version 3")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                Timber.tag("KafkaDatabase").d("Opening database version 3")
            }
        }

        /**
         * Each call builds a new database object; nothing here caches it.
         */
        fun getInstance(context: Context): KafkaDatabase {
            val builder = Room.databaseBuilder(
                context.applicationContext,
                KafkaDatabase::class.java,
                Constants.DEFAULT_KAFKA_DB_NAME
            )
            builder.addCallback(roomCallback)
            builder.fallbackToDestructiveMigration()
            // Uses a rollback journal truncated after each commit instead of write-ahead logging.
            builder.setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            return builder.build()
        }
    }
}
