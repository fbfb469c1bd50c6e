/*
 * Holds the table-wide DELETE that nukeTable acquires, uses inside a transaction and then
 * releases, so one statement serves repeated calls.
 */
package com.valsaro.pr.eventcollector.models;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Clears the whole EventReference table.
 */
public final class EventDeleteAllAdapter extends SharedSQLiteStatement {
  public EventDeleteAllAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM EventReference";
  }
}
