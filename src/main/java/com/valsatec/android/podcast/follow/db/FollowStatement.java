/*
 * Holds the shared follow UPDATE: count becomes MAX(count,0)+1, so 3 becomes 4 and a negative
 * count becomes 1, and isFollowed and updateTime are set.
 */
package com.valsatec.android.podcast.follow.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FollowStatement extends SharedSQLiteStatement {
  public FollowStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "UPDATE FollowDbItem SET count=MAX(count, 0)+1, isFollowed=\"TRUE\", updateTime=? WHERE id=? AND type=?";
  }
}
