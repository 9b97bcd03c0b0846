package com.valsatec.android.podcast.follow.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Holds the shared unfollow UPDATE: count becomes MAX(count-1,0), so 5 becomes 4 and 0 stays 0;
 * isFollowed and updateTime change too.
 */
public final class UnfollowStatement extends SharedSQLiteStatement {
  public UnfollowStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "UPDATE FollowDbItem SET count=MAX(count-1, 0), isFollowed=\"FALSE\", updateTime=? WHERE id=? AND type=?";
  }
}
