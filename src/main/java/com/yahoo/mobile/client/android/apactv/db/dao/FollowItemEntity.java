/*
 * Room row for table followItem, keyed by non-null id, holding follow flag, notification
 * frequency, follower count, update time, type and term.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "followItem")
public class FollowItemEntity {
  @PrimaryKey @NonNull public String id;
  public String guid;
  public boolean isFollowed;
  public String notiFrequency;
  public int count;
  public long updateTime;
  public String type;
  public String term;
}
