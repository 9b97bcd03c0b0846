/*
 * Implements FollowItemDao with Room for the followItem table. It has one insert-or-replace
 * adapter, four prepared UPDATE statements keyed by id and a table-wide DELETE, plus SELECT
 * queries that read a whole row, a single column or a live-updating row. Each write and each
 * one-shot read first checks that it is not inside a suspending transaction, then runs in its own
 * transaction. Statements and cursors are released in finally blocks. The UPDATE and DELETE
 * statements are built once per instance and reused through acquire and release, so the bind order
 * in each method must match the placeholder order in its SQL string.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FollowItemDao_Impl implements FollowItemDao {
  /**
   * Every statement is compiled against this database, and every transaction opens on it; the
   * LiveData query also registers its table invalidation tracking here.
   */
  private final RoomDatabase __db;

  /**
   * Binds one FollowItemEntity per row into the INSERT OR REPLACE statement below; used only by
   * insertFollowItem.
   */
  private final EntityInsertionAdapter<FollowItemEntity> __insertionAdapterOfFollowItemEntity;

  /**
   * Each SharedSQLiteStatement wraps one fixed SQL string whose compiled form is reused across
   * calls between acquire() and release().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowerCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSubscribeState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatesAndCount;

  private final SharedSQLiteStatement __preparedStmtOfClearAllFollowInfo;

  /**
   * Only builds the statement holders; each createQuery supplies the SQL that acquire() compiles
   * when a statement is needed.
   */
  public FollowItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowItemEntity = new EntityInsertionAdapter<FollowItemEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose id already exists is removed and rewritten with all eight
        // columns from the entity. Fields left at their defaults therefore overwrite stored
        // values, for example count becomes 0 and updateTime becomes 0.
        return "INSERT OR REPLACE INTO `followItem` (`id`,`guid`,`isFollowed`,`notiFrequency`,`count`,`updateTime`,`type`,`term`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowItemEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.guid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.guid);
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any non-zero value back into true.
        _tmp = value.isFollowed ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.notiFrequency == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.notiFrequency);
        }
        // count and updateTime are primitives, so they are bound directly with no null branch.
        stmt.bindLong(5, value.count);
        stmt.bindLong(6, value.updateTime);
        if (value.type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.type);
        }
        if (value.term == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.term);
        }
      }
    };
    this.__preparedStmtOfUpdateFollowState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE followItem SET guid = ?, isFollowed = ?, notiFrequency = ?, updateTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollowerCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE followItem SET count = ?, updateTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSubscribeState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE followItem SET guid = ?, notiFrequency = ?, updateTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatesAndCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE followItem SET guid = ?, isFollowed = ?, notiFrequency = ?, count = ?, updateTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllFollowInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM followItem";
        return _query;
      }
    };
  }

  /**
   * No type converters are listed because every column maps directly to a String, int, long or
   * boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertFollowItem(final FollowItemEntity... followItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFollowItemEntity.insert(followItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFollowState(final String guid, final String id, final boolean isFollowed,
      final String notiFrequency, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the release() in the finally block returns it for reuse
    // even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowState.acquire();
    // Binds in the order of the ? marks: guid, isFollowed as 1 or 0, notiFrequency, updateTime,
    // and finally id for the WHERE clause.
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isFollowed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (notiFrequency == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notiFrequency);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 5;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Changes only the row whose id matches. If no such row exists, zero rows are affected and
      // nothing is inserted, so a caller that needs the row must insert it first.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollowState.release(_stmt);
    }
  }

  /**
   * Works like updateFollowState but leaves isFollowed and count untouched; the bind order is
   * guid, notiFrequency, updateTime, id.
   */
  @Override
  public void updateSubscribeState(final String guid, final String id, final String notiFrequency,
      final long updateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSubscribeState.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (notiFrequency == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notiFrequency);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSubscribeState.release(_stmt);
    }
  }

  /**
   * Changes only count and updateTime, so the follow flag, guid and notiFrequency stored for the
   * id are kept.
   */
  @Override
  public void updateFollowerCount(final String id, final int count, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowerCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollowerCount.release(_stmt);
    }
  }

  /**
   * Writes guid, the follow flag, notiFrequency, count and updateTime in one statement and one
   * transaction, rather than through two separate updates.
   */
  @Override
  public void updateStatesAndCount(final String guid, final String id, final boolean isFollowed,
      final String notiFrequency, final int count, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatesAndCount.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isFollowed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (notiFrequency == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notiFrequency);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 6;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatesAndCount.release(_stmt);
    }
  }

  /**
   * Deletes every row. Afterwards the single-value readers return their not-found results (0 for
   * times and counts, null for the id and entity) until rows are inserted again.
   */
  @Override
  public void clearAllFollowInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllFollowInfo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllFollowInfo.release(_stmt);
    }
  }

  /**
   * Returns a LiveData that re-runs the query whenever the followItem table is invalidated, for
   * example after any write above commits, while it has active observers. The true argument makes
   * each re-run happen inside a transaction.
   */
  @Override
  public LiveData<FollowItemEntity> getFollowItem(final String id) {
    final String _sql = "SELECT * FROM followItem WHERE id = ?";
    // The bound query object is reused on every re-run, so it is not released after the first
    // read. It is released in the callable's finalize instead, once the callable is no longer
    // referenced.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"followItem"}, true, new Callable<FollowItemEntity>() {
      @Override
      public FollowItemEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Columns are located by name rather than by position, and getColumnIndexOrThrow
            // throws if the result lacks one of them.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
            final int _cursorIndexOfNotiFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "notiFrequency");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
            final FollowItemEntity _result;
            // id is the primary key, so at most one row matches. When no row matches, the result
            // is null, and observers receive that null as an emitted value.
            if(_cursor.moveToFirst()) {
              _result = new FollowItemEntity();
              if (_cursor.isNull(_cursorIndexOfId)) {
                _result.id = null;
              } else {
                _result.id = _cursor.getString(_cursorIndexOfId);
              }
              if (_cursor.isNull(_cursorIndexOfGuid)) {
                _result.guid = null;
              } else {
                _result.guid = _cursor.getString(_cursorIndexOfGuid);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
              _result.isFollowed = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfNotiFrequency)) {
                _result.notiFrequency = null;
              } else {
                _result.notiFrequency = _cursor.getString(_cursorIndexOfNotiFrequency);
              }
              _result.count = _cursor.getInt(_cursorIndexOfCount);
              _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
              if (_cursor.isNull(_cursorIndexOfType)) {
                _result.type = null;
              } else {
                _result.type = _cursor.getString(_cursorIndexOfType);
              }
              if (_cursor.isNull(_cursorIndexOfTerm)) {
                _result.term = null;
              } else {
                _result.term = _cursor.getString(_cursorIndexOfTerm);
              }
            } else {
              _result = null;
            }
            // Marks the read transaction successful before returning. The finally blocks then
            // close the cursor and end the transaction, even when mapping throws.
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

  /**
   * A missing row reads as 0, the same value as a stored updateTime of 0.
   */
  @Override
  public long getUpdateTime(final String id) {
    final String _sql = "SELECT updateTime FROM followItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final long _result;
        if(_cursor.moveToFirst()) {
          // Index 0 is used because the query selects only the updateTime column.
          _result = _cursor.getLong(0);
        } else {
          _result = 0L;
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
   * Selects the id back by itself, so the result is the given id when a row exists and null
   * otherwise; this serves as an existence check.
   */
  @Override
  public String getFollowItemId(final String id) {
    final String _sql = "SELECT id FROM followItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        if(_cursor.moveToFirst()) {
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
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
   * Uses the same row mapping as getFollowItem, but runs once on the calling thread and releases
   * the query as soon as the cursor is closed.
   */
  @Override
  public FollowItemEntity getFollowItemSync(final String id) {
    final String _sql = "SELECT * FROM followItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
        final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
        final int _cursorIndexOfNotiFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "notiFrequency");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
        final FollowItemEntity _result;
        if(_cursor.moveToFirst()) {
          _result = new FollowItemEntity();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getString(_cursorIndexOfId);
          }
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _result.guid = null;
          } else {
            _result.guid = _cursor.getString(_cursorIndexOfGuid);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
          _result.isFollowed = _tmp != 0;
          if (_cursor.isNull(_cursorIndexOfNotiFrequency)) {
            _result.notiFrequency = null;
          } else {
            _result.notiFrequency = _cursor.getString(_cursorIndexOfNotiFrequency);
          }
          _result.count = _cursor.getInt(_cursorIndexOfCount);
          _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          if (_cursor.isNull(_cursorIndexOfType)) {
            _result.type = null;
          } else {
            _result.type = _cursor.getString(_cursorIndexOfType);
          }
          if (_cursor.isNull(_cursorIndexOfTerm)) {
            _result.term = null;
          } else {
            _result.term = _cursor.getString(_cursorIndexOfTerm);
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
   * Returns 0 when no row matches, which is also what a stored count of 0 returns.
   */
  @Override
  public int getFollowerCount(final String id) {
    final String _sql = "SELECT count FROM followItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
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
}
