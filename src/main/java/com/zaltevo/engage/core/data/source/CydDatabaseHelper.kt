/*
 * Creates and migrates the SQLite schema used by the content store. onCreate builds the version 7
 * layout in one pass. onUpgrade runs every step from the installed version upward, each guarded by
 * an oldVersion check, so a device several versions behind runs all the missing steps in order.
 * CydMetadata rows are keyed by cvid, and the mapping and content tables reference that key with
 * ON DELETE CASCADE. Once foreign keys are enabled on the connection, removing a metadata row also
 * removes its mappings and content. The version 6 step reads a shared preference to seed a
 * registration row, so the helper keeps its context.
 */
package com.zaltevo.engage.core.data.source

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.zaltevo.engage.core.util.log.L

/**
 * The context is kept as a field because onUpgrade needs it to reach shared preferences. The
 * database name and version come from the companion object.
 */
class CydDatabaseHelper(@JvmField val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Runs only when no database file exists yet. It must produce the same layout that onUpgrade
     * reaches at version 7, so any table or column added here needs a matching upgrade step, and
     * vice versa.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // cvid is the primary key and the target of both foreign keys below. nbf defaults to 0 so
        // inserts that omit it still satisfy NOT NULL.
        db.compileStatement(
            "CREATE TABLE CydMetadata(" +
                    "tid TEXT NOT NULL, " +
                    "ctid TEXT, " +
                    "cvid TEXT PRIMARY KEY, " +
                    "spid TEXT NOT NULL, " +
                    "exp INTEGER NOT NULL, " +
                    "keep INTEGER NOT NULL, " +
                    "nbf INTEGER NOT NULL DEFAULT 0" +
                    ")"
        ).execute()
        db.compileStatement(
            "CREATE INDEX CydMetadata_cvid ON CydMetadata(cvid)"
        ).execute()

        // Each row links one aNumber to one metadata cvid, and one metadata row can own many
        // mappings.
        db.compileStatement(
            "CREATE TABLE ANumberMappings(" +
                    "id INTEGER PRIMARY KEY, " +
                    "metadataId TEXT REFERENCES CydMetadata(cvid) ON DELETE CASCADE, " +
                    "aNumber TEXT NOT NULL" +
                    ")"
        ).execute()

        // Number lookups filter on aNumber, so this index serves the getContentByNumber query.
        db.compileStatement(
            "CREATE INDEX ANumberMappings_aNumber ON ANumberMappings(aNumber)"
        ).execute()

        // contactId defaults to 0, matching the column that the version 3 upgrade step adds to
        // existing rows.
        db.compileStatement(
            "CREATE TABLE CydContent(" +
                    "id INTEGER PRIMARY KEY, " +
                    "metadataId TEXT REFERENCES CydMetadata(cvid) ON DELETE CASCADE, " +
                    "variables TEXT NOT NULL, " +
                    "content TEXT NOT NULL, " +
                    "contactId INTEGER NOT NULL DEFAULT 0" +
                    ")"
        ).execute()

        // firedAt is the primary key, so two events with the same timestamp collide on insert.
        db.compileStatement(
            "CREATE TABLE AnalyticsBackup(" +
                    "firedAt INTEGER PRIMARY KEY, " +
                    "eventBody TEXT NOT NULL" +
                    ")"
        ).execute()

        db.compileStatement(
            "CREATE TABLE RegistrationStatus(" +
                    "number TEXT PRIMARY KEY, " +
                    "bearer TEXT, " +
                    "info TEXT" +
                    ")"
        ).execute()

        // No column here is constrained, so a row may hold any subset of these fields as null.
        db.compileStatement(
            "CREATE TABLE ContentRetryQueue(" +
                    "type TEXT, " +
                    "jwt TEXT, " +
                    "getUrl TEXT, " +
                    "doneUrl TEXT, " +
                    "callingNumber TEXT, " +
                    "id TEXT, " +
                    "cid TEXT, " +
                    "cvid TEXT, " +
                    "spid TEXT, " +
                    "keep INTEGER, " +
                    "nbf INTEGER, " +
                    "exp INTEGER, " +
                    "variables TEXT, " +
                    "version INTEGER" +
                    ")"
        ).execute()
    }

    /**
     * The steps are cumulative, not exclusive. An install at version 3 runs the <4, <5, <6 and <7
     * blocks in sequence, so each block can rely on the tables left by the blocks above it.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        println("old version: $oldVersion")
        println("new version: $newVersion")
        // Adding a NOT NULL column needs a default so that existing rows get a value; here they
        // get nbf 0.
        if (oldVersion < 2) {
            db.compileStatement(
                "ALTER TABLE CydMetadata " +
                        "ADD nbf INTEGER NOT NULL DEFAULT 0"
            ).execute()
        }
        if (oldVersion < 3) {
            db.compileStatement(
                "ALTER TABLE CydContent " +
                        "ADD contactId INTEGER NOT NULL DEFAULT 0"
            ).execute()
        }
        // SQLite cannot change a column's foreign key in place, so each table is rebuilt: create a
        // Temp copy with the new definition, copy the rows across, drop the old table, then rename
        // the copy. The mapping and content tables are rebuilt before CydMetadata so their copies
        // can still join against it.
        if (oldVersion < 4) {
            db.compileStatement(
                "CREATE TABLE ANumberMappingsTemp(" +
                        "id INTEGER PRIMARY KEY, " +
                        "metadataId TEXT REFERENCES CydMetadata(cvid) ON DELETE CASCADE, " +
                        "aNumber TEXT NOT NULL" +
                        ")"
            ).execute()
            // Only mapping rows that satisfy the join condition are copied. Any other rows are
            // gone once the old table is dropped below.
            db.compileStatement(
                "INSERT INTO ANumberMappingsTemp " +
                        "(id, metadataId, aNumber) " +
                        "SELECT mapping.id, meta.cvid, mapping.aNumber " +
                        "FROM ANumberMappings mapping " +
                        "INNER JOIN CydMetadata meta " +
                        "WHERE mapping.metadataId = meta.id"
            ).execute()
            db.compileStatement(
                "DROP TABLE ANumberMappings"
            ).execute()
            // The rename must follow the drop, since the target name is still taken until then.
            db.compileStatement(
                "ALTER TABLE ANumberMappingsTemp RENAME TO ANumberMappings"
            ).execute()
            // Dropping a table also drops its indexes, so the aNumber index is created again on
            // the renamed table.
            db.compileStatement(
                "CREATE INDEX ANumberMappings_aNumber ON ANumberMappings(aNumber)"
            ).execute()

            db.compileStatement(
                "CREATE TABLE CydContentTemp(" +
                        "id INTEGER PRIMARY KEY, " +
                        "metadataId TEXT REFERENCES CydMetadata(cvid) ON DELETE CASCADE, " +
                        "variables TEXT NOT NULL, " +
                        "content TEXT NOT NULL, " +
                        "contactId INTEGER NOT NULL DEFAULT 0" +
                        ")"
            ).execute()
            // Content rows are copied through the same join, replacing the old metadataId value
            // with the matching cvid.
            db.compileStatement(
                "INSERT INTO CydContentTemp " +
                        "(id, metadataId, variables, content, contactId) " +
                        "SELECT con.id, meta.cvid, variables, content, contactId " +
                        "FROM CydContent con " +
                        "INNER JOIN CydMetadata meta " +
                        "WHERE con.metadataId = meta.id"
            ).execute()
            db.compileStatement(
                "DROP TABLE CydContent"
            ).execute()
            db.compileStatement(
                "ALTER TABLE CydContentTemp RENAME TO CydContent"
            ).execute()

            // CydMetadata is rebuilt last, after its dependents have been copied, keeping cvid as
            // the primary key.
            db.compileStatement(
                "CREATE TABLE CydMetadataTemp(" +
                        "tid TEXT NOT NULL, " +
                        "ctid TEXT, " +
                        "cvid TEXT PRIMARY KEY, " +
                        "spid TEXT NOT NULL, " +
                        "exp INTEGER NOT NULL, " +
                        "keep INTEGER NOT NULL, " +
                        "nbf INTEGER NOT NULL DEFAULT 0" +
                        ")"
            ).execute()
            db.compileStatement(
                "INSERT INTO CydMetadataTemp " +
                        "(tid, ctid, cvid, spid, exp, keep, nbf) " +
                        "SELECT tid, ctid, cvid, spid, exp, keep, nbf " +
                        "FROM CydMetadata"
            ).execute()
            db.compileStatement(
                "DROP TABLE CydMetadata"
            ).execute()
            db.compileStatement(
                "ALTER TABLE CydMetadataTemp RENAME TO CydMetadata"
            ).execute()
            // The index is recreated because the drop above removed it along with the old table.
            db.compileStatement(
                "CREATE INDEX CydMetadata_cvid ON CydMetadata(cvid)"
            ).execute()
        }

        if (oldVersion < 5) {
            db.compileStatement(
                "CREATE TABLE AnalyticsBackup(" +
                        "firedAt INTEGER PRIMARY KEY, " +
                        "eventBody TEXT NOT NULL" +
                        ")"
            ).execute()
        }

        if (oldVersion < 6) {
            db.compileStatement(
                "CREATE TABLE RegistrationStatus(" +
                        "number TEXT PRIMARY KEY, " +
                        "bearer TEXT, " +
                        "info TEXT" +
                        ")"
            ).execute()

            // Carries a stored API key into the new table. A missing preference and a null string
            // both fold to the empty string, and the empty string skips the insert.
            val apiKey = context.applicationContext
                .getSharedPreferences("cyd_storage", Context.MODE_PRIVATE)
                .getString(
                    "cyd_storage_apiKey",
                    ""
                ) ?: ""

            if (apiKey.isNotEmpty()) {
                L.d("Registering current device as an unknown number")
                val values = ContentValues()
                values.put("number", "UNKNOWN_REGISTERED_NUMBER")
                values.put("bearer", apiKey)
                values.put("info", "")
                // CONFLICT_IGNORE returns -1 when a row with this number already exists. The
                // update then overwrites its bearer and info, so either way the row ends up
                // holding the current key.
                val success =
                    db.insertWithOnConflict("RegistrationStatus", null, values, SQLiteDatabase.CONFLICT_IGNORE)
                if (success == -1L) {
                    db.update("RegistrationStatus", values, "number = ?", arrayOf("UNKNOWN_REGISTERED_NUMBER"))
                }
            } else {
                L.d("Upgraded but no registration found in previous version")
            }

        }
        if (oldVersion < 7) {
            db.compileStatement(
                "CREATE TABLE ContentRetryQueue(" +
                        "type TEXT, " +
                        "jwt TEXT, " +
                        "getUrl TEXT, " +
                        "doneUrl TEXT, " +
                        "callingNumber TEXT, " +
                        "id TEXT, " +
                        "cid TEXT, " +
                        "cvid TEXT, " +
                        "spid TEXT, " +
                        "keep INTEGER, " +
                        "nbf INTEGER, " +
                        "exp INTEGER, " +
                        "variables TEXT, " +
                        "version INTEGER" +
                        ")"
            ).execute()
        }
    }

    companion object {
        private const val DATABASE_NAME = "cyd_content"
        /**
         * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version as
         * oldVersion. A new step must be added there, and the same change made in onCreate.
         */
        private const val DATABASE_VERSION = 7
    }
}
