/*
 * Gives Room the INSERT statement for EventReference and binds an entity's six fields to its
 * placeholders in column order. EventDao_Impl.insertEvent runs it inside a transaction and gets
 * the new row id back. Because of INSERT OR ABORT, a row that breaks a table constraint makes the
 * statement fail rather than replace an existing row.
 */
package com.valsaro.pr.eventcollector.models;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts EventReference rows; an id of 0 lets SQLite assign a new one.
 */
public final class EventInsertAdapter extends EntityInsertionAdapter<EventReference> {
  public EventInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns a bound id of 0 into NULL and passes any other id through unchanged: 0
    // becomes NULL, while 42 is inserted as 42.
    return "INSERT OR ABORT INTO `EventReference` (`id`,`hasEnvelope`,`insertTime`,`eventName`,`filter`,`jsonStr`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, EventReference value) {
    // The binding order from 1 to 6 must follow the column list in createQuery; each text field
    // binds NULL when it is null.
    statement.bindLong(1, value.id);
    statement.bindLong(2, value.hasEnvelope);
    statement.bindLong(3, value.insertTime);
    if (value.eventName == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, value.eventName);
    }
    if (value.filter == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, value.filter);
    }
    if (value.jsonStr == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, value.jsonStr);
    }
  }
}
