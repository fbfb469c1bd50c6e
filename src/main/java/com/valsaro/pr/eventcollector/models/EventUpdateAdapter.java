/*
 * Gives Room an UPDATE that rewrites every column of one EventReference row, and binds an entity
 * to it; EventDao_Impl.updateEvent runs it in a transaction. The entity's id is bound twice, once
 * as the new id value and once in the WHERE clause, so the row keeps its id. If no row has that
 * id, nothing changes; a constraint violation aborts the statement.
 */
package com.valsaro.pr.eventcollector.models;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Updates all columns of an EventReference row matched by id.
 */
public final class EventUpdateAdapter extends EntityDeletionOrUpdateAdapter<EventReference> {
  public EventUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `EventReference` SET `id` = ?,`hasEnvelope` = ?,`insertTime` = ?,`eventName` = ?,`filter` = ?,`jsonStr` = ? WHERE `id` = ?";
  }

  /**
   * Placeholders 1 to 6 follow the SET list in createQuery, and placeholder 7 is the WHERE id.
   */
  @Override
  public final void bind(SupportSQLiteStatement statement, EventReference value) {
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
    // Selects the row to change; it carries the same value as position 1, so the id column is
    // rewritten with the value it already holds.
    statement.bindLong(7, value.id);
  }
}
