/*
 * Writes VideoEntity rows into the video table through one INSERT OR REPLACE statement with
 * eighteen placeholders. bind fills them in column order. Text fields go through the null-aware
 * helper, numbers are bound as longs and the flag as 1 or 0. Image, streams and tags are first
 * turned into text by Converters. insertVideos runs the adapter for all given videos in one
 * transaction.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.apactv.db.Converters;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the `video` table. Image, streams and tags go through Converters.
 */
public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoEntity> __insertionAdapterOfVideoEntity;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here has to match the indexes used in bind, so a new column needs a
        // placeholder and a bind call at the same position.
        return "INSERT OR REPLACE INTO `video` (`id`,`title`,`link`,`type`,`publishedAt`,`summary`,`summarySrc`,`category`,`publisher`,`image`,`liveState`,`duration`,`viewCount`,`width`,`height`,`streams`,`tags`,`isEpisode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
        bindString(stmt, 1, value.id);
        bindString(stmt, 2, value.title);
        bindString(stmt, 3, value.link);
        bindString(stmt, 4, value.type);
        stmt.bindLong(5, value.publishedAt);
        bindString(stmt, 6, value.summary);
        bindString(stmt, 7, value.summarySrc);
        bindString(stmt, 8, value.category);
        bindString(stmt, 9, value.publisher);
        // Converter output also goes through the helper, so a converter that returns null stores
        // SQL NULL rather than failing.
        bindString(stmt, 10, Converters.imageToString(value.image));
        bindString(stmt, 11, value.liveState);
        stmt.bindLong(12, value.duration);
        stmt.bindLong(13, value.viewCount);
        stmt.bindLong(14, value.width);
        stmt.bindLong(15, value.height);
        bindString(stmt, 16, Converters.streamsToString(value.streams));
        bindString(stmt, 17, Converters.fromStringListToString(value.tags));
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        stmt.bindLong(18, value.isEpisode ? 1 : 0);
      }
    };
  }

  // bindString does not take null, so null fields are bound as SQL NULL.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertVideos(final VideoEntity... videos) {
    __db.assertNotSuspendingTransaction();
    // Either all rows of the call commit together or, if one insert throws, none of them do.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoEntity.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
