/*
 * Implements the tag insert against Room. The constructor builds an insertion adapter whose INSERT
 * OR REPLACE statement covers the id and tag columns. insertTags runs that adapter for every given
 * tag inside one transaction on the shared database.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the `tags` table.
 */
public final class TagDao_Impl implements TagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TagEntity> __insertionAdapterOfTagEntity;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagEntity = new EntityInsertionAdapter<TagEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tags` (`id`,`tag`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagEntity value) {
        // bindString does not take null, so a null id or tag is bound as SQL NULL at the same
        // index.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.tag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tag);
        }
      }
    };
  }

  @Override
  public void insertTags(final TagEntity... tags) {
    __db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and every row of the call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTagEntity.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
