/*
 * Implements BookmarkDao on a RoomDatabase. An insertion adapter binds entity fields into an
 * INSERT OR REPLACE statement, and a shared prepared statement runs the trim delete. The two
 * queries are wrapped as LiveData that the invalidation tracker re-runs whenever the bookmark
 * table changes. Each write runs between beginTransaction and endTransaction, and is committed
 * only if setTransactionSuccessful was reached, so a thrown exception rolls it back.
 * updateBookmarks opens an outer transaction, so the delete and insert it reaches through super
 * join that transaction and commit together.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDao_Impl extends BookmarkDao {
  // Reached from the anonymous Callables through getDatabase.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookmarkEntity> __insertionAdapterOfBookmarkEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBookmarkOverSize;

  public BookmarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the five columns at positions 1 to 5 in the order the query lists them, and writes
    // null strings as SQL NULL. Because bookmarkOrder is the primary key, REPLACE overwrites the
    // row already at that order.
    this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bookmark` (`url`,`displayName`,`imgSrc`,`deeplink`,`bookmarkOrder`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.displayName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.displayName);
        }
        if (value.imgSrc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imgSrc);
        }
        if (value.deeplink == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deeplink);
        }
        stmt.bindLong(5, value.bookmarkOrder);
      }
    };
    // One compiled statement is reused across calls through acquire and release.
    this.__preparedStmtOfDeleteBookmarkOverSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookmark WHERE bookmarkOrder >= ?";
        return _query;
      }
    };
  }

  @Override
  void insertBookmarks(BookmarkEntity... bookmarks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmarkEntity.insert(bookmarks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void updateBookmarks(int updatedBookmarkSize, List<BookmarkEntity> updatedBookmarks) {
    // This outer transaction lets the nested delete and insert transactions commit together or not
    // at all.
    __db.beginTransaction();
    try {
      super.updateBookmarks(updatedBookmarkSize, updatedBookmarks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void deleteBookmarkOverSize(int size) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens. It is released in finally, so the
    // shared statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmarkOverSize.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, size);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBookmarkOverSize.release(_stmt);
    }
  }

  @Override
  LiveData<List<BookmarkEntity>> getBookmarks() {
    final String _sql = "SELECT * FROM bookmark ORDER BY bookmarkOrder ASC";
    // The query object lives as long as the returned LiveData and is released only when the
    // Callable is finalized, so each call builds its own query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs each query without a transaction. The Callable re-runs whenever the
    // bookmark table is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmark"}, false, new Callable<List<BookmarkEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<BookmarkEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(BookmarkDao_Impl.getDatabase(BookmarkDao_Impl.this), _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and an exception is thrown if a
          // column is missing.
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfImgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "imgSrc");
          final int _cursorIndexOfDeeplink = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
          final int _cursorIndexOfBookmarkOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkOrder");
          // The list is sized up front to the cursor's row count.
          final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BookmarkEntity _item;
            _item = new BookmarkEntity();
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.displayName = null;
            } else {
              _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            if (_cursor.isNull(_cursorIndexOfImgSrc)) {
              _item.imgSrc = null;
            } else {
              _item.imgSrc = _cursor.getString(_cursorIndexOfImgSrc);
            }
            if (_cursor.isNull(_cursorIndexOfDeeplink)) {
              _item.deeplink = null;
            } else {
              _item.deeplink = _cursor.getString(_cursorIndexOfDeeplink);
            }
            // bookmarkOrder is read with no null check, unlike the string columns.
            _item.bookmarkOrder = _cursor.getLong(_cursorIndexOfBookmarkOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  LiveData<Integer> getCount() {
    final String _sql = "SELECT COUNT(*) FROM bookmark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag makes the tracker expect a transactional query, and call opens that
    // transaction itself around the cursor read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmark"}, true, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Integer _result;
          final Cursor _cursor = DBUtil.query(BookmarkDao_Impl.getDatabase(BookmarkDao_Impl.this), _statement, false, null);
          try {
            // COUNT(*) yields a single row, so the result is the row count. It is null only if the
            // cursor has no row or the value is NULL.
            if(_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The queries need no type converters, so this returns an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Gives the anonymous Callables access to the database field.
  static RoomDatabase getDatabase(final BookmarkDao_Impl _this) {
    return _this.__db;
  }
}
