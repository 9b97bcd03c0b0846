package com.valsatec.android.podcast.follow.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Holds the shared UPDATE setting displayName and imageUrl for the row matching id and type;
 * unlike the other updates it leaves updateTime untouched.
 */
public final class UpdateDisplayNameAndImageStatement extends SharedSQLiteStatement {
  public UpdateDisplayNameAndImageStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "UPDATE FollowDbItem SET displayName=?, imageUrl=? WHERE id=? AND type=?";
  }
}
