/*
 * Supplies Room's shared, reusable compiled statement that deletes every row of FollowDbItem; the
 * DAO's deleteAll acquires and releases it.
 */
package com.valsatec.android.podcast.follow.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStatement extends SharedSQLiteStatement {
  public DeleteAllStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM FollowDbItem";
  }
}
