/*
 * Stores browser tabs in a Room database, in a single browserTab table keyed by createTabTime.
 * Writes go through insertion and deletion adapters or reusable shared statements. Each write runs
 * in its own transaction that is marked successful only after the statement has run, so an
 * exception leaves it uncommitted. Reads build BrowserTabEntity objects column by column and turn
 * the stored urls text back into a list through Converters. The list and count reads return
 * LiveData that the invalidation tracker re-queries after each change to browserTab, while
 * getBrowserTab queries once on the calling thread.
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

import com.yahoo.mobile.client.android.abuwebbrowser.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrowserTabDao_Impl implements BrowserTabDao {
  // Database that every method opens transactions on; its invalidation tracker drives the LiveData
  // queries.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so inserting a tab whose createTabTime already
  // exists overwrites that row instead of failing.
  private final EntityInsertionAdapter<BrowserTabEntity> __insertionAdapterOfBrowserTabEntity;

  // Deletes by createTabTime alone and ignores the entity's other fields, so an entity carrying
  // only the right key is enough.
  private final EntityDeletionOrUpdateAdapter<BrowserTabEntity> __deletionAdapterOfBrowserTabEntity;

  // Reusable statement that empties one tab's urls column but keeps the row itself.
  private final SharedSQLiteStatement __preparedStmtOfClearBrowserTabStack;

  // Reusable statement that removes every row of browserTab.
  private final SharedSQLiteStatement __preparedStmtOfClearAllBrowserTabs;

  public BrowserTabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrowserTabEntity = new EntityInsertionAdapter<BrowserTabEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `browserTab` (`createTabTime`,`lastOpenTime`,`lastPageTitle`,`lastPageImgUri`,`urls`,`guid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowserTabEntity value) {
        // Bind indexes follow the column list in the INSERT text: 1 createTabTime, 2 lastOpenTime,
        // 3 title, 4 image uri, 5 urls, 6 guid.
        stmt.bindLong(1, value.createTabTime);
        stmt.bindLong(2, value.lastOpenTime);
        // bindString only ever receives non-null values here; a null field is written as SQL NULL
        // instead.
        if (value.lastPageTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastPageTitle);
        }
        if (value.lastPageImgUri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lastPageImgUri);
        }
        final String _tmp;
        // urls is stored as a single text column; Converters produces that text, and a null result
        // is stored as NULL.
        _tmp = Converters.INSTANCE.arrayListToString(value.urls);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.guid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.guid);
        }
      }
    };
    this.__deletionAdapterOfBrowserTabEntity = new EntityDeletionOrUpdateAdapter<BrowserTabEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `browserTab` WHERE `createTabTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowserTabEntity value) {
        // Only the key is bound, matching the single placeholder in the DELETE text.
        stmt.bindLong(1, value.createTabTime);
      }
    };
    this.__preparedStmtOfClearBrowserTabStack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If no row has the given createTabTime, nothing is updated and no error is raised.
        String _query = "UPDATE browserTab SET urls = null WHERE createTabTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllBrowserTabs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM browserTab";
        return _query;
      }
    };
  }

  // No converter classes need to be supplied from outside, because Converters is used directly
  // through its INSTANCE.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertBrowserTab(BrowserTabEntity tab) {
    // Fails fast if called from inside a suspending transaction, since this method blocks and
    // opens its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is committed only if setTransactionSuccessful is reached before endTransaction.
      __insertionAdapterOfBrowserTabEntity.insert(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBrowserTabs(BrowserTabEntity... browserTabEntries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per array element inside this one transaction, so an
      // exception part way leaves none of the deletes committed; an empty array deletes nothing.
      __deletionAdapterOfBrowserTabEntity.handleMultiple(browserTabEntries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearBrowserTabStack(long createTabTime) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally so that
    // later calls can reuse it; the key is bound again on each call.
    SupportSQLiteStatement _stmt = __preparedStmtOfClearBrowserTabStack.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, createTabTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBrowserTabStack.release(_stmt);
    }
  }

  @Override
  public void clearAllBrowserTabs() {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfClearAllBrowserTabs.acquire();
    __db.beginTransaction();
    try {
      // After this commits, the count and list LiveData re-query and emit 0 and an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllBrowserTabs.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BrowserTabEntity>> loadAllBrowserTabs() {
    // Most recently opened tabs come first.
    final String _sql = "SELECT * FROM browserTab ORDER BY lastOpenTime DESC";
    // The query object lives as long as the returned LiveData and is handed back only in finalize,
    // because the callable runs it again after every change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns the callable whenever a write invalidates browserTab; the true flag marks
    // the computation as transactional, matching the transaction opened inside call().
    return __db.getInvalidationTracker().createLiveData(new String[]{"browserTab"}, true, new Callable<List<BrowserTabEntity>>() {
      @Override
      public List<BrowserTabEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column indexes are looked up once by name, so the column order of SELECT * does not
            // matter; a missing column throws.
            final int _cursorIndexOfCreateTabTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTabTime");
            final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenTime");
            final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
            final int _cursorIndexOfLastPageImgUri = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageImgUri");
            final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "urls");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            // getCount presizes the list; an empty table yields an empty list, not null.
            final List<BrowserTabEntity> _result = new ArrayList<BrowserTabEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BrowserTabEntity _item;
              _item = new BrowserTabEntity();
              _item.createTabTime = _cursor.getLong(_cursorIndexOfCreateTabTime);
              _item.lastOpenTime = _cursor.getLong(_cursorIndexOfLastOpenTime);
              // Each nullable text column is checked with isNull so that SQL NULL maps to Java
              // null.
              if (_cursor.isNull(_cursorIndexOfLastPageTitle)) {
                _item.lastPageTitle = null;
              } else {
                _item.lastPageTitle = _cursor.getString(_cursorIndexOfLastPageTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLastPageImgUri)) {
                _item.lastPageImgUri = null;
              } else {
                _item.lastPageImgUri = _cursor.getString(_cursorIndexOfLastPageImgUri);
              }
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUrls)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUrls);
              }
              // Converters rebuilds the urls list from the stored text or null, so this must stay
              // the inverse of arrayListToString used on insert.
              _item.urls = Converters.INSTANCE.stringToArrayList(_tmp);
              if (_cursor.isNull(_cursorIndexOfGuid)) {
                _item.guid = null;
              } else {
                _item.guid = _cursor.getString(_cursorIndexOfGuid);
              }
              _result.add(_item);
            }
            // The transaction is marked successful only after every row is built, so the whole
            // list is read in one transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query once the callable is garbage-collected, since it stays bound for
      // repeated runs until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BrowserTabEntity>> loadBrowserTabsByGuid(String guid) {
    // Same row mapping as loadAllBrowserTabs, filtered to one guid.
    final String _sql = "SELECT * FROM browserTab WHERE guid = ? ORDER BY lastOpenTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid is bound as NULL, and because guid = NULL is never true in SQL, that LiveData
    // emits an empty list.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"browserTab"}, true, new Callable<List<BrowserTabEntity>>() {
      @Override
      public List<BrowserTabEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfCreateTabTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTabTime");
            final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenTime");
            final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
            final int _cursorIndexOfLastPageImgUri = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageImgUri");
            final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "urls");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final List<BrowserTabEntity> _result = new ArrayList<BrowserTabEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BrowserTabEntity _item;
              _item = new BrowserTabEntity();
              _item.createTabTime = _cursor.getLong(_cursorIndexOfCreateTabTime);
              _item.lastOpenTime = _cursor.getLong(_cursorIndexOfLastOpenTime);
              if (_cursor.isNull(_cursorIndexOfLastPageTitle)) {
                _item.lastPageTitle = null;
              } else {
                _item.lastPageTitle = _cursor.getString(_cursorIndexOfLastPageTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLastPageImgUri)) {
                _item.lastPageImgUri = null;
              } else {
                _item.lastPageImgUri = _cursor.getString(_cursorIndexOfLastPageImgUri);
              }
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUrls)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUrls);
              }
              _item.urls = Converters.INSTANCE.stringToArrayList(_tmp);
              if (_cursor.isNull(_cursorIndexOfGuid)) {
                _item.guid = null;
              } else {
                _item.guid = _cursor.getString(_cursorIndexOfGuid);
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
  public BrowserTabEntity getBrowserTab(long key) {
    // One-shot blocking lookup by primary key.
    final String _sql = "SELECT * FROM browserTab WHERE createTabTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCreateTabTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTabTime");
        final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenTime");
        final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
        final int _cursorIndexOfLastPageImgUri = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageImgUri");
        final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "urls");
        final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
        final BrowserTabEntity _result;
        // createTabTime is the primary key, so at most one row matches; when none does, the method
        // returns null.
        if(_cursor.moveToFirst()) {
          _result = new BrowserTabEntity();
          _result.createTabTime = _cursor.getLong(_cursorIndexOfCreateTabTime);
          _result.lastOpenTime = _cursor.getLong(_cursorIndexOfLastOpenTime);
          if (_cursor.isNull(_cursorIndexOfLastPageTitle)) {
            _result.lastPageTitle = null;
          } else {
            _result.lastPageTitle = _cursor.getString(_cursorIndexOfLastPageTitle);
          }
          if (_cursor.isNull(_cursorIndexOfLastPageImgUri)) {
            _result.lastPageImgUri = null;
          } else {
            _result.lastPageImgUri = _cursor.getString(_cursorIndexOfLastPageImgUri);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfUrls)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfUrls);
          }
          _result.urls = Converters.INSTANCE.stringToArrayList(_tmp);
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _result.guid = null;
          } else {
            _result.guid = _cursor.getString(_cursorIndexOfGuid);
          }
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike the LiveData queries, the statement is released right after its single read.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Integer> getTabsCount() {
    // COUNT(*) returns one row even for an empty table, so an empty table emits 0 rather than
    // null.
    final String _sql = "SELECT COUNT(*) FROM browserTab";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"browserTab"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
              final Integer _tmp;
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              _result = _tmp;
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

      @Override
      protected void finalize() {
        // Hands the pooled count query back once the callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
