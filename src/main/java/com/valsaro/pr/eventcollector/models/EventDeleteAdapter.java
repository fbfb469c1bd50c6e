/*
 * Gives Room a DELETE statement keyed on id and binds each entity's id into its single
 * placeholder; EventDao_Impl uses it through handle and handleMultiple.
 */
package com.valsaro.pr.eventcollector.models;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Deletes EventReference rows by id.
 */
public final class EventDeleteAdapter extends EntityDeletionOrUpdateAdapter<EventReference> {
  public EventDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `EventReference` WHERE `id` = ?";
  }

  /**
   * Only id is bound, so the entity's other fields have no effect on which row is deleted.
   */
  @Override
  public final void bind(SupportSQLiteStatement statement, EventReference value) {
    statement.bindLong(1, value.id);
  }
}
