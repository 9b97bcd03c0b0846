/*
 * Reads and writes the browsedHistory table through Room, one row per visit keyed by browsedTime.
 * The constructor builds reusable statements for insert, delete-by-key, touch-icon update and full
 * clear. Each write wraps its statement in a transaction that commits only when
 * setTransactionSuccessful runs before endTransaction. The two load methods return LiveData whose
 * query re-runs whenever Room's invalidation tracker reports a change to browsedHistory, while
 * findHistories and getCount query once on the calling thread. Every read maps cursor rows to
 * entities by column name, turning SQL NULL into a null field.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

@SuppressWarnings("unchecked")
public final class BrowsedHistoryDao_Impl implements BrowsedHistoryDao {
  /**
   * Database that every statement runs against; it also supplies the transactions and the
   * invalidation tracker that drives the LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Upsert statement used by insertBrowsedHistory, compiled once and reused.
   */
  private final EntityInsertionAdapter<BrowsedHistoryEntity> __insertionAdapterOfBrowsedHistoryEntity;

  /**
   * Deletes by primary key only, so a caller needs to set only browsedTime for a row to match.
   */
  private final EntityDeletionOrUpdateAdapter<BrowsedHistoryEntity> __deletionAdapterOfBrowsedHistoryEntity;

  /**
   * Shared statements are acquired before use and must be released afterwards so the next call can
   * reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTouchIcon;

  private final SharedSQLiteStatement __preparedStmtOfClearAllBrowsedHistories;

  public BrowsedHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrowsedHistoryEntity = new EntityInsertionAdapter<BrowsedHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert with an existing browsedTime overwrite that row:
        // inserting browsedTime 1000 with title A and then with title B leaves one row titled B.
        return "INSERT OR REPLACE INTO `browsedHistory` (`browsedTime`,`host`,`url`,`pageTitle`,`touchIconUrl`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowsedHistoryEntity value) {
        // Placeholders are bound in the column order of the query above, and each string column
        // gets bindNull when its field is null so that SQL NULL is stored.
        stmt.bindLong(1, value.browsedTime);
        if (value.host == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.host);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.pageTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pageTitle);
        }
        if (value.touchIconUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.touchIconUrl);
        }
      }
    };
    this.__deletionAdapterOfBrowsedHistoryEntity = new EntityDeletionOrUpdateAdapter<BrowsedHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `browsedHistory` WHERE `browsedTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowsedHistoryEntity value) {
        // Only the key is bound, so host, url and the other fields of the passed entity play no
        // part in which row is deleted.
        stmt.bindLong(1, value.browsedTime);
      }
    };
    this.__preparedStmtOfUpdateTouchIcon = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE browsedHistory SET touchIconUrl = ? WHERE browsedTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllBrowsedHistories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM browsedHistory";
        return _query;
      }
    };
  }

  @Override
  public void insertBrowsedHistory(BrowsedHistoryEntity browsedHistory) {
    // Room check that rejects this blocking call when it is made inside a coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrowsedHistoryEntity.insert(browsedHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBrowsedHistories(BrowsedHistoryEntity... browsedHistories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per argument inside a single transaction, so either all listed rows
      // go or, on an exception, none do. An empty argument list deletes nothing, and an unknown
      // browsedTime is skipped without error.
      __deletionAdapterOfBrowsedHistoryEntity.handleMultiple(browsedHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTouchIcon(long browsedTime, String touchIconUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTouchIcon.acquire();
    // Arguments follow placeholder order: the new URL first, the row key second. A null URL clears
    // the stored icon, and a browsedTime with no row updates nothing.
    int _argIndex = 1;
    if (touchIconUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, touchIconUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, browsedTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is not left
      // held.
      __preparedStmtOfUpdateTouchIcon.release(_stmt);
    }
  }

  @Override
  public void clearAllBrowsedHistories() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllBrowsedHistories.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, and observers of the load methods are re-queried after the commit.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllBrowsedHistories.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BrowsedHistoryEntity>> loadAllBrowsedHistories() {
    final String _sql = "SELECT * FROM browsedHistory ORDER BY browsedTime DESC";
    // Acquired once per returned LiveData and reused by every re-run of the query below, so it is
    // released only in finalize rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names what triggers a re-run, and true makes Room run the callable inside a
    // transaction. The callable runs off the main thread when the LiveData becomes active and
    // again after each change to browsedHistory.
    return __db.getInvalidationTracker().createLiveData(new String[]{"browsedHistory"}, true, new Callable<List<BrowsedHistoryEntity>>() {
      @Override
      public List<BrowsedHistoryEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up by name on each run, and a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfBrowsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "browsedTime");
            final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "pageTitle");
            final int _cursorIndexOfTouchIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "touchIconUrl");
            // Sized from the row count up front; an empty table yields an empty list, never null.
            final List<BrowsedHistoryEntity> _result = new ArrayList<BrowsedHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BrowsedHistoryEntity _item;
              _item = new BrowsedHistoryEntity();
              _item.browsedTime = _cursor.getLong(_cursorIndexOfBrowsedTime);
              if (_cursor.isNull(_cursorIndexOfHost)) {
                _item.host = null;
              } else {
                _item.host = _cursor.getString(_cursorIndexOfHost);
              }
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _item.url = null;
              } else {
                _item.url = _cursor.getString(_cursorIndexOfUrl);
              }
              if (_cursor.isNull(_cursorIndexOfPageTitle)) {
                _item.pageTitle = null;
              } else {
                _item.pageTitle = _cursor.getString(_cursorIndexOfPageTitle);
              }
              if (_cursor.isNull(_cursorIndexOfTouchIconUrl)) {
                _item.touchIconUrl = null;
              } else {
                _item.touchIconUrl = _cursor.getString(_cursorIndexOfTouchIconUrl);
              }
              _result.add(_item);
            }
            // Marks the read transaction successful so that endTransaction below commits instead
            // of rolling back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object only when the callable itself is garbage-collected,
        // because re-runs can happen for as long as the LiveData lives.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BrowsedHistoryEntity>> loadLastBrowsedHistories(int size) {
    // GROUP BY host keeps one row per distinct host, with all null hosts forming one group; rows
    // are then sorted newest first and cut to size. SQLite, not the ORDER BY, chooses which visit
    // of a host supplies the row. For example, visits to hosts a, a and b with size 5 give two
    // rows.
    final String _sql = "SELECT * FROM browsedHistory GROUP BY host ORDER BY browsedTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // size is bound once here, so every re-run of this LiveData keeps the same limit; in SQLite a
    // negative limit means no limit.
    _statement.bindLong(_argIndex, size);
    return __db.getInvalidationTracker().createLiveData(new String[]{"browsedHistory"}, true, new Callable<List<BrowsedHistoryEntity>>() {
      @Override
      public List<BrowsedHistoryEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfBrowsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "browsedTime");
            final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "pageTitle");
            final int _cursorIndexOfTouchIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "touchIconUrl");
            final List<BrowsedHistoryEntity> _result = new ArrayList<BrowsedHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BrowsedHistoryEntity _item;
              _item = new BrowsedHistoryEntity();
              _item.browsedTime = _cursor.getLong(_cursorIndexOfBrowsedTime);
              if (_cursor.isNull(_cursorIndexOfHost)) {
                _item.host = null;
              } else {
                _item.host = _cursor.getString(_cursorIndexOfHost);
              }
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _item.url = null;
              } else {
                _item.url = _cursor.getString(_cursorIndexOfUrl);
              }
              if (_cursor.isNull(_cursorIndexOfPageTitle)) {
                _item.pageTitle = null;
              } else {
                _item.pageTitle = _cursor.getString(_cursorIndexOfPageTitle);
              }
              if (_cursor.isNull(_cursorIndexOfTouchIconUrl)) {
                _item.touchIconUrl = null;
              } else {
                _item.touchIconUrl = _cursor.getString(_cursorIndexOfTouchIconUrl);
              }
              _result.add(_item);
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<BrowsedHistoryEntity> findHistories(String searchKey, int size) {
    // searchKey goes to LIKE unchanged, so a caller that wants a substring match passes its own
    // wildcards, such as %news%. Without wildcards only hosts equal to the key match, ignoring
    // ASCII case. A null key binds NULL, which matches no row.
    final String _sql = "SELECT * FROM browsedHistory WHERE host LIKE ? GROUP BY host ORDER BY browsedTime DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    // Unlike the LiveData loads, this query runs synchronously on the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfBrowsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "browsedTime");
        final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "pageTitle");
        final int _cursorIndexOfTouchIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "touchIconUrl");
        final List<BrowsedHistoryEntity> _result = new ArrayList<BrowsedHistoryEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final BrowsedHistoryEntity _item;
          _item = new BrowsedHistoryEntity();
          _item.browsedTime = _cursor.getLong(_cursorIndexOfBrowsedTime);
          if (_cursor.isNull(_cursorIndexOfHost)) {
            _item.host = null;
          } else {
            _item.host = _cursor.getString(_cursorIndexOfHost);
          }
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _item.url = null;
          } else {
            _item.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfPageTitle)) {
            _item.pageTitle = null;
          } else {
            _item.pageTitle = _cursor.getString(_cursorIndexOfPageTitle);
          }
          if (_cursor.isNull(_cursorIndexOfTouchIconUrl)) {
            _item.touchIconUrl = null;
          } else {
            _item.touchIconUrl = _cursor.getString(_cursorIndexOfTouchIconUrl);
          }
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // This statement serves a single query, so it goes back to the pool as soon as the cursor
        // is closed.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer getCount() {
    final String _sql = "SELECT COUNT(*) FROM browsedHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Integer _result;
        // COUNT(*) always returns exactly one row, so an empty table gives 0; the null branches
        // cover only a missing or NULL value.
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
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed because every column maps to a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
