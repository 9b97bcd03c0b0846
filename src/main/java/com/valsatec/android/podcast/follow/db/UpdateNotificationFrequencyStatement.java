package com.valsatec.android.podcast.follow.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Holds the shared UPDATE setting notificationFrequency and updateTime for the row matching id and
 * type; placeholders run frequency, time, id, type.
 */
public final class UpdateNotificationFrequencyStatement extends SharedSQLiteStatement {
  public UpdateNotificationFrequencyStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "UPDATE FollowDbItem SET notificationFrequency=?, updateTime=? WHERE id=? AND type=?";
  }
}
