/*
 * Inserts beacons into one SQLite table and, after any successful insert, deletes every row except
 * the newest keepCount by timestamp, which caps the table size.
 */
package com.appdynamics.eumagent.runtime.private_;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public final class BeaconStore {

    public final SQLiteDatabase database;
    public final String tableName;
    public final int keepCount;
    public final BeaconListener callback;

    public BeaconStore(BeaconDatabase dbFactory, String tableName, BeaconListener callback, int keep) {
        this.callback = callback;

        database = dbFactory.getWritableDatabase();
        keepCount = keep;
        this.tableName = tableName;
    }

    /**
     * Returns true for an empty list or when at least one insert succeeded; if every insert fails,
     * no trimming runs and old rows stay.
     */
    public final boolean trimOldRows(List<Beacon> beacons) {
        if (beacons.isEmpty())
            return true;

        boolean anySuccess = false;
        for (Beacon b : beacons) {
            if (BeaconDatabase.insertBeacon(database, tableName, b)) {
                anySuccess = true;
            }
        }

        if (anySuccess) {
            // Keep only the newest keepCount rows
            SQLiteStatement statement = database.compileStatement("DELETE FROM " + tableName
                    + " WHERE ROWID IN (SELECT ROWID FROM " + tableName
                    + " ORDER BY timestamp DESC LIMIT -1 OFFSET " + keepCount + ")");
            // LIMIT -1 in SQLite means no limit, so the subquery picks every row past the newest
            // keepCount; with keepCount 100 and 130 rows, 30 are deleted and logged.
            int rows = statement.executeUpdateDelete();
            statement.close();
            kotlinx.coroutines.d0.q(1, "Dropped %d old beacons from db.", Integer.valueOf(rows));
        }
        return beacons.isEmpty() || anySuccess;
    }
}
