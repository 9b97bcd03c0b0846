/*
 * Stores and reads rows of the vodHistory table through a RoomDatabase, and pairs each history row
 * with the video rows that share its id. Writes go through three entity adapters and one shared
 * delete statement, each run inside a begin, setTransactionSuccessful, endTransaction block so
 * that a failure rolls the whole batch back. The relation readers share one pattern: run the
 * history query, collect the distinct ids into a map of empty lists, rewind the cursor, fill every
 * list with one batched video query, then build one result per row. Two readers return LiveData
 * that re-runs its query when observed and after changes to the listed tables; the others run at
 * once on the caller's thread.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.apactv.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodHistoryDao_Impl implements VodHistoryDao {
  // Database that every statement here is compiled against and every transaction begins and ends
  // on; the adapters and the shared statement are created from it in the constructor and keep
  // using it.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, so inserting a row that clashes with an existing
  // primary key or unique constraint overwrites the old row instead of failing.
  private final EntityInsertionAdapter<VodHistoryEntity> __insertionAdapterOfVodHistoryEntity;

  // Deletes by matching both the id and the guid of the given entity; every other field of the
  // entity is ignored when choosing the row.
  private final EntityDeletionOrUpdateAdapter<VodHistoryEntity> __deletionAdapterOfVodHistoryEntity;

  // Rewrites all ten columns of the row whose id and guid equal the entity's own id and guid.
  private final EntityDeletionOrUpdateAdapter<VodHistoryEntity> __updateAdapterOfVodHistoryEntity;

  // One DELETE statement reused across calls to clearHistoriesOfUser; acquire hands out the cached
  // statement and release hands it back, so each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfClearHistoriesOfUser;

  // Builds each adapter and the shared statement once, tied to the given database, so the DAO
  // methods below only bind values and execute.
  public VodHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVodHistoryEntity = new EntityInsertionAdapter<VodHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The ten column names here and the parameter indexes 1 to 10 in bind below must stay in
        // the same order; adding a column means changing this list, the VALUES placeholders and
        // bind together.
        return "INSERT OR REPLACE INTO `vodHistory` (`id`,`guid`,`viewed_time`,`updated_time`,`channelId`,`channelTitle`,`channelSubtitle`,`channelAvatar`,`channelAlias`,`category`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodHistoryEntity value) {
        // Each String field is bound as NULL when null, so a null field is stored as SQL NULL
        // rather than being handed to bindString.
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
        // The two time fields have no null branch and are always written through bindLong as
        // numbers, unlike the string columns around them.
        stmt.bindLong(3, value.viewed_time);
        stmt.bindLong(4, value.updated_time);
        if (value.channelId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.channelId);
        }
        if (value.channelTitle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.channelTitle);
        }
        if (value.channelSubtitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.channelSubtitle);
        }
        if (value.channelAvatar == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.channelAvatar);
        }
        if (value.channelAlias == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.channelAlias);
        }
        if (value.category == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.category);
        }
      }
    };
    this.__deletionAdapterOfVodHistoryEntity = new EntityDeletionOrUpdateAdapter<VodHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on both id and guid, so an entry is removed only under the same id and the same
        // guid; with a null id or guid the comparison with NULL is never true in SQL and nothing
        // is deleted.
        return "DELETE FROM `vodHistory` WHERE `id` = ? AND `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodHistoryEntity value) {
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
      }
    };
    this.__updateAdapterOfVodHistoryEntity = new EntityDeletionOrUpdateAdapter<VodHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 set the new values and 11 to 12 pick the row; both pairs come from
        // the same entity, so this cannot move an entry to another id or guid. OR REPLACE makes a
        // uniqueness clash delete the row in the way instead of aborting the update.
        return "UPDATE OR REPLACE `vodHistory` SET `id` = ?,`guid` = ?,`viewed_time` = ?,`updated_time` = ?,`channelId` = ?,`channelTitle` = ?,`channelSubtitle` = ?,`channelAvatar` = ?,`channelAlias` = ?,`category` = ? WHERE `id` = ? AND `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodHistoryEntity value) {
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
        stmt.bindLong(3, value.viewed_time);
        stmt.bindLong(4, value.updated_time);
        if (value.channelId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.channelId);
        }
        if (value.channelTitle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.channelTitle);
        }
        if (value.channelSubtitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.channelSubtitle);
        }
        if (value.channelAvatar == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.channelAvatar);
        }
        if (value.channelAlias == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.channelAlias);
        }
        if (value.category == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.category);
        }
        // Parameters 11 and 12 repeat id and guid for the WHERE clause; for example an entity with
        // id "v1" and guid "u1" binds "v1" and "u1" at indexes 1 and 2 and again at 11 and 12.
        if (value.id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.id);
        }
        if (value.guid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.guid);
        }
      }
    };
    this.__preparedStmtOfClearHistoriesOfUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every history row stored under one guid, whatever its id.
        final String _query = "DELETE FROM vodHistory where guid = ?";
        return _query;
      }
    };
  }

  // Inserts all given entities in one transaction: if any insert throws, setTransactionSuccessful
  // is skipped and endTransaction rolls back the whole batch, so no partial set is kept. An empty
  // array commits an empty transaction.
  @Override
  public void insertVodHistories(VodHistoryEntity... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVodHistoryEntity.insert(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each entity by its id and guid inside one transaction; an entity with no matching row
  // deletes nothing and does not stop the others, while an exception rolls back every delete made
  // so far.
  @Override
  public void deleteHistory(VodHistoryEntity... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVodHistoryEntity.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each entity in turn inside one transaction; an entity whose id and guid match no row
  // changes nothing, and an exception from any of them rolls back the whole batch.
  @Override
  public void updateVodHistories(VodHistoryEntity... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVodHistoryEntity.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all rows for one guid. The statement is bound before the transaction begins and
  // released in the finally after endTransaction, so it goes back to the shared slot even when the
  // delete throws. A null guid binds NULL, which guid = ? never matches, so nothing is removed.
  @Override
  public void clearHistoriesOfUser(String guid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistoriesOfUser.acquire();
    if (guid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, guid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearHistoriesOfUser.release(_stmt);
    }
  }

  // Returns every history row, newest updated_time first, each with its video rows. The query does
  // not run here: the LiveData runs call() when observed and again after a change to the listed
  // tables, and the true argument makes each run happen inside a transaction.
  @Override
  public LiveData<List<VodHistoryAndVideo>> loadAllHistories() {
    final String _sql = "SELECT * FROM vodHistory ORDER BY vodHistory.updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are observed because the results also hold video rows; a change to either table
    // re-runs the query so the lists do not go stale.
    return __db.getInvalidationTracker().createLiveData(new String[]{"video","vodHistory"}, true, new Callable<List<VodHistoryAndVideo>>() {
      @Override
      public List<VodHistoryAndVideo> call() throws Exception {
        // The history query and the batched video lookup run in one transaction so both read the
        // same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name once before the loops; a missing column
            // throws here instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfViewedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
            final int _cursorIndexOfChannelSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSubtitle");
            final int _cursorIndexOfChannelAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAvatar");
            final int _cursorIndexOfChannelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlias");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            // Maps each distinct history id to the list that will hold its videos; for example
            // rows with ids a, b, a give two keys, and both a rows later share the same list
            // object.
            final ArrayMap<String, ArrayList<VideoEntity>> _collectionVideoEntities = new ArrayMap<String, ArrayList<VideoEntity>>();
            while (_cursor.moveToNext()) {
              // Rows with a null id add no key; they receive an empty list of their own in the
              // second pass.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<VideoEntity> _tmpRelation = _collectionVideoEntities.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<VideoEntity>();
                  _collectionVideoEntities.put(_tmpKey, _tmpRelation);
                }
              }
            }
            // Rewinds to before the first row so the second loop starts again at row one; without
            // it moveToNext would return false at once and the result would be empty.
            _cursor.moveToPosition(-1);
            // Fills every list in the map with one batched query over the video table before any
            // row is turned into a result, so each result already holds its videos.
            __fetchRelationshipvideoAsVideoEntity(_collectionVideoEntities);
            final List<VodHistoryAndVideo> _result = new ArrayList<VodHistoryAndVideo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final VodHistoryAndVideo _item;
              final VodHistoryEntity _tmpVodHistoryEntity;
              // The entity is left null only when all ten columns are NULL; a row with any
              // non-null column becomes an entity, each String column copied as null or as its
              // text.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfViewedTime) && _cursor.isNull(_cursorIndexOfUpdatedTime) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelTitle) && _cursor.isNull(_cursorIndexOfChannelSubtitle) && _cursor.isNull(_cursorIndexOfChannelAvatar) && _cursor.isNull(_cursorIndexOfChannelAlias) && _cursor.isNull(_cursorIndexOfCategory))) {
                _tmpVodHistoryEntity = new VodHistoryEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpVodHistoryEntity.id = null;
                } else {
                  _tmpVodHistoryEntity.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpVodHistoryEntity.guid = null;
                } else {
                  _tmpVodHistoryEntity.guid = _cursor.getString(_cursorIndexOfGuid);
                }
                _tmpVodHistoryEntity.viewed_time = _cursor.getLong(_cursorIndexOfViewedTime);
                _tmpVodHistoryEntity.updated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
                if (_cursor.isNull(_cursorIndexOfChannelId)) {
                  _tmpVodHistoryEntity.channelId = null;
                } else {
                  _tmpVodHistoryEntity.channelId = _cursor.getString(_cursorIndexOfChannelId);
                }
                if (_cursor.isNull(_cursorIndexOfChannelTitle)) {
                  _tmpVodHistoryEntity.channelTitle = null;
                } else {
                  _tmpVodHistoryEntity.channelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelSubtitle)) {
                  _tmpVodHistoryEntity.channelSubtitle = null;
                } else {
                  _tmpVodHistoryEntity.channelSubtitle = _cursor.getString(_cursorIndexOfChannelSubtitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelAvatar)) {
                  _tmpVodHistoryEntity.channelAvatar = null;
                } else {
                  _tmpVodHistoryEntity.channelAvatar = _cursor.getString(_cursorIndexOfChannelAvatar);
                }
                if (_cursor.isNull(_cursorIndexOfChannelAlias)) {
                  _tmpVodHistoryEntity.channelAlias = null;
                } else {
                  _tmpVodHistoryEntity.channelAlias = _cursor.getString(_cursorIndexOfChannelAlias);
                }
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                  _tmpVodHistoryEntity.category = null;
                } else {
                  _tmpVodHistoryEntity.category = _cursor.getString(_cursorIndexOfCategory);
                }
              }  else  {
                _tmpVodHistoryEntity = null;
              }
              // Takes the shared list for this row's id; a null id or an id missing from the map
              // falls back to a new empty list, so videoEntities is never null.
              ArrayList<VideoEntity> _tmpVideoEntitiesCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpVideoEntitiesCollection = _collectionVideoEntities.get(_tmpKey_1);
              }
              if (_tmpVideoEntitiesCollection == null) {
                _tmpVideoEntitiesCollection = new ArrayList<VideoEntity>();
              }
              _item = new VodHistoryAndVideo();
              _item.vodHistoryEntity = _tmpVodHistoryEntity;
              _item.videoEntities = _tmpVideoEntitiesCollection;
              _result.add(_item);
            }
            // Marks the read successful only after the whole list is built; an exception ends the
            // transaction without it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The compiled query is kept for every re-run of call() and released only when this callable
      // is garbage-collected, because the LiveData may run the query many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the history row with the given id plus its videos, or null when no row matches. The
  // query runs synchronously, and the statement is released in the finally together with the
  // cursor.
  @Override
  public VodHistoryAndVideo loadById(String id) {
    final String _sql = "SELECT * FROM vodHistory WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL matches no row in SQL, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfViewedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
      final int _cursorIndexOfChannelSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSubtitle");
      final int _cursorIndexOfChannelAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAvatar");
      final int _cursorIndexOfChannelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlias");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final ArrayMap<String, ArrayList<VideoEntity>> _collectionVideoEntities = new ArrayMap<String, ArrayList<VideoEntity>>();
      // Ids of all matching rows are collected and their videos fetched, although only the first
      // row becomes the result.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<VideoEntity> _tmpRelation = _collectionVideoEntities.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<VideoEntity>();
            _collectionVideoEntities.put(_tmpKey, _tmpRelation);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipvideoAsVideoEntity(_collectionVideoEntities);
      final VodHistoryAndVideo _result;
      // Only the first row is used; further rows with the same id are ignored, and an empty cursor
      // yields null.
      if(_cursor.moveToFirst()) {
        final VodHistoryEntity _tmpVodHistoryEntity;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfViewedTime) && _cursor.isNull(_cursorIndexOfUpdatedTime) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelTitle) && _cursor.isNull(_cursorIndexOfChannelSubtitle) && _cursor.isNull(_cursorIndexOfChannelAvatar) && _cursor.isNull(_cursorIndexOfChannelAlias) && _cursor.isNull(_cursorIndexOfCategory))) {
          _tmpVodHistoryEntity = new VodHistoryEntity();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpVodHistoryEntity.id = null;
          } else {
            _tmpVodHistoryEntity.id = _cursor.getString(_cursorIndexOfId);
          }
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _tmpVodHistoryEntity.guid = null;
          } else {
            _tmpVodHistoryEntity.guid = _cursor.getString(_cursorIndexOfGuid);
          }
          _tmpVodHistoryEntity.viewed_time = _cursor.getLong(_cursorIndexOfViewedTime);
          _tmpVodHistoryEntity.updated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _tmpVodHistoryEntity.channelId = null;
          } else {
            _tmpVodHistoryEntity.channelId = _cursor.getString(_cursorIndexOfChannelId);
          }
          if (_cursor.isNull(_cursorIndexOfChannelTitle)) {
            _tmpVodHistoryEntity.channelTitle = null;
          } else {
            _tmpVodHistoryEntity.channelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelSubtitle)) {
            _tmpVodHistoryEntity.channelSubtitle = null;
          } else {
            _tmpVodHistoryEntity.channelSubtitle = _cursor.getString(_cursorIndexOfChannelSubtitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAvatar)) {
            _tmpVodHistoryEntity.channelAvatar = null;
          } else {
            _tmpVodHistoryEntity.channelAvatar = _cursor.getString(_cursorIndexOfChannelAvatar);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAlias)) {
            _tmpVodHistoryEntity.channelAlias = null;
          } else {
            _tmpVodHistoryEntity.channelAlias = _cursor.getString(_cursorIndexOfChannelAlias);
          }
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpVodHistoryEntity.category = null;
          } else {
            _tmpVodHistoryEntity.category = _cursor.getString(_cursorIndexOfCategory);
          }
        }  else  {
          _tmpVodHistoryEntity = null;
        }
        // Same fallback as in the list readers: a null id or a missing key gives a fresh empty
        // list instead of null.
        ArrayList<VideoEntity> _tmpVideoEntitiesCollection = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpVideoEntitiesCollection = _collectionVideoEntities.get(_tmpKey_1);
        }
        if (_tmpVideoEntitiesCollection == null) {
          _tmpVideoEntitiesCollection = new ArrayList<VideoEntity>();
        }
        _result = new VodHistoryAndVideo();
        _result.vodHistoryEntity = _tmpVodHistoryEntity;
        _result.videoEntities = _tmpVideoEntitiesCollection;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most ten history rows whose category is one of the given values and whose channel
  // title and avatar are both non-null and non-empty, newest updated_time first, each with its
  // videos. The IN list gets one placeholder per array element, so the SQL text changes with the
  // array length.
  @Override
  public List<VodHistoryAndVideo> loadContinueWatchingSync(String[] categories) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM vodHistory WHERE vodHistory.category IN (");
    // categories is dereferenced here, so a null array throws NullPointerException before any
    // query is built.
    final int _inputSize = categories.length;
    // Example: categories {"news", "sport"} gives IN (?,?) and an argument count of 2, bound at
    // indexes 1 and 2 below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The empty-string checks drop rows that hold '' as well as NULL for the channel title or
    // avatar, and LIMIT 10 cuts the result after sorting by updated_time.
    _stringBuilder.append(") AND vodHistory.channelTitle IS NOT NULL AND vodHistory.channelTitle != '' AND vodHistory.channelAvatar IS NOT NULL AND vodHistory.channelAvatar != '' ORDER BY vodHistory.updated_time DESC LIMIT 10");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds categories in array order starting at index 1; a null element binds NULL, which IN
    // does not match, so it selects no rows.
    for (String _item : categories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfViewedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
      final int _cursorIndexOfChannelSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSubtitle");
      final int _cursorIndexOfChannelAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAvatar");
      final int _cursorIndexOfChannelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlias");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final ArrayMap<String, ArrayList<VideoEntity>> _collectionVideoEntities = new ArrayMap<String, ArrayList<VideoEntity>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<VideoEntity> _tmpRelation = _collectionVideoEntities.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<VideoEntity>();
            _collectionVideoEntities.put(_tmpKey, _tmpRelation);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipvideoAsVideoEntity(_collectionVideoEntities);
      // The result list is sized to the cursor's row count, which LIMIT keeps at ten or fewer.
      final List<VodHistoryAndVideo> _result = new ArrayList<VodHistoryAndVideo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VodHistoryAndVideo _item_1;
        final VodHistoryEntity _tmpVodHistoryEntity;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfViewedTime) && _cursor.isNull(_cursorIndexOfUpdatedTime) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelTitle) && _cursor.isNull(_cursorIndexOfChannelSubtitle) && _cursor.isNull(_cursorIndexOfChannelAvatar) && _cursor.isNull(_cursorIndexOfChannelAlias) && _cursor.isNull(_cursorIndexOfCategory))) {
          _tmpVodHistoryEntity = new VodHistoryEntity();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpVodHistoryEntity.id = null;
          } else {
            _tmpVodHistoryEntity.id = _cursor.getString(_cursorIndexOfId);
          }
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _tmpVodHistoryEntity.guid = null;
          } else {
            _tmpVodHistoryEntity.guid = _cursor.getString(_cursorIndexOfGuid);
          }
          _tmpVodHistoryEntity.viewed_time = _cursor.getLong(_cursorIndexOfViewedTime);
          _tmpVodHistoryEntity.updated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _tmpVodHistoryEntity.channelId = null;
          } else {
            _tmpVodHistoryEntity.channelId = _cursor.getString(_cursorIndexOfChannelId);
          }
          if (_cursor.isNull(_cursorIndexOfChannelTitle)) {
            _tmpVodHistoryEntity.channelTitle = null;
          } else {
            _tmpVodHistoryEntity.channelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelSubtitle)) {
            _tmpVodHistoryEntity.channelSubtitle = null;
          } else {
            _tmpVodHistoryEntity.channelSubtitle = _cursor.getString(_cursorIndexOfChannelSubtitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAvatar)) {
            _tmpVodHistoryEntity.channelAvatar = null;
          } else {
            _tmpVodHistoryEntity.channelAvatar = _cursor.getString(_cursorIndexOfChannelAvatar);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAlias)) {
            _tmpVodHistoryEntity.channelAlias = null;
          } else {
            _tmpVodHistoryEntity.channelAlias = _cursor.getString(_cursorIndexOfChannelAlias);
          }
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpVodHistoryEntity.category = null;
          } else {
            _tmpVodHistoryEntity.category = _cursor.getString(_cursorIndexOfCategory);
          }
        }  else  {
          _tmpVodHistoryEntity = null;
        }
        ArrayList<VideoEntity> _tmpVideoEntitiesCollection = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpVideoEntitiesCollection = _collectionVideoEntities.get(_tmpKey_1);
        }
        if (_tmpVideoEntitiesCollection == null) {
          _tmpVideoEntitiesCollection = new ArrayList<VideoEntity>();
        }
        _item_1 = new VodHistoryAndVideo();
        _item_1.vodHistoryEntity = _tmpVodHistoryEntity;
        _item_1.videoEntities = _tmpVideoEntitiesCollection;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns history rows that have both a video row and a tags row with the same id and whose tag
  // equals the argument, newest updated_time first, as LiveData. The inner joins drop any history
  // row that lacks a matching video or tags row.
  @Override
  public LiveData<List<VodHistoryAndVideo>> loadHistoriesForTag(String tag) {
    // SELECT * returns columns of all three tables; since the join conditions make vodHistory.id,
    // video.id and tags.id equal, the id read below has the same value whichever of them is
    // matched.
    final String _sql = "SELECT * From vodHistory INNER JOIN video ON vodHistory.id = video.id INNER JOIN tags ON vodHistory.id = tags.id WHERE tags.tag = ? ORDER BY vodHistory.updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // tags is observed as well, so adding or removing a tag re-runs the query along with changes
    // to the other two tables.
    return __db.getInvalidationTracker().createLiveData(new String[]{"video","vodHistory","tags"}, true, new Callable<List<VodHistoryAndVideo>>() {
      @Override
      public List<VodHistoryAndVideo> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfViewedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
            final int _cursorIndexOfChannelSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSubtitle");
            final int _cursorIndexOfChannelAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAvatar");
            final int _cursorIndexOfChannelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlias");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            // The joined rows are still paired with videos through the separate batched lookup,
            // keyed by the history id, exactly as in loadAllHistories.
            final ArrayMap<String, ArrayList<VideoEntity>> _collectionVideoEntities = new ArrayMap<String, ArrayList<VideoEntity>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<VideoEntity> _tmpRelation = _collectionVideoEntities.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<VideoEntity>();
                  _collectionVideoEntities.put(_tmpKey, _tmpRelation);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipvideoAsVideoEntity(_collectionVideoEntities);
            final List<VodHistoryAndVideo> _result = new ArrayList<VodHistoryAndVideo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final VodHistoryAndVideo _item;
              final VodHistoryEntity _tmpVodHistoryEntity;
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfViewedTime) && _cursor.isNull(_cursorIndexOfUpdatedTime) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelTitle) && _cursor.isNull(_cursorIndexOfChannelSubtitle) && _cursor.isNull(_cursorIndexOfChannelAvatar) && _cursor.isNull(_cursorIndexOfChannelAlias) && _cursor.isNull(_cursorIndexOfCategory))) {
                _tmpVodHistoryEntity = new VodHistoryEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpVodHistoryEntity.id = null;
                } else {
                  _tmpVodHistoryEntity.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpVodHistoryEntity.guid = null;
                } else {
                  _tmpVodHistoryEntity.guid = _cursor.getString(_cursorIndexOfGuid);
                }
                _tmpVodHistoryEntity.viewed_time = _cursor.getLong(_cursorIndexOfViewedTime);
                _tmpVodHistoryEntity.updated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
                if (_cursor.isNull(_cursorIndexOfChannelId)) {
                  _tmpVodHistoryEntity.channelId = null;
                } else {
                  _tmpVodHistoryEntity.channelId = _cursor.getString(_cursorIndexOfChannelId);
                }
                if (_cursor.isNull(_cursorIndexOfChannelTitle)) {
                  _tmpVodHistoryEntity.channelTitle = null;
                } else {
                  _tmpVodHistoryEntity.channelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelSubtitle)) {
                  _tmpVodHistoryEntity.channelSubtitle = null;
                } else {
                  _tmpVodHistoryEntity.channelSubtitle = _cursor.getString(_cursorIndexOfChannelSubtitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelAvatar)) {
                  _tmpVodHistoryEntity.channelAvatar = null;
                } else {
                  _tmpVodHistoryEntity.channelAvatar = _cursor.getString(_cursorIndexOfChannelAvatar);
                }
                if (_cursor.isNull(_cursorIndexOfChannelAlias)) {
                  _tmpVodHistoryEntity.channelAlias = null;
                } else {
                  _tmpVodHistoryEntity.channelAlias = _cursor.getString(_cursorIndexOfChannelAlias);
                }
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                  _tmpVodHistoryEntity.category = null;
                } else {
                  _tmpVodHistoryEntity.category = _cursor.getString(_cursorIndexOfCategory);
                }
              }  else  {
                _tmpVodHistoryEntity = null;
              }
              ArrayList<VideoEntity> _tmpVideoEntitiesCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpVideoEntitiesCollection = _collectionVideoEntities.get(_tmpKey_1);
              }
              if (_tmpVideoEntitiesCollection == null) {
                _tmpVideoEntitiesCollection = new ArrayList<VideoEntity>();
              }
              _item = new VodHistoryAndVideo();
              _item.vodHistoryEntity = _tmpVodHistoryEntity;
              _item.videoEntities = _tmpVideoEntitiesCollection;
              _result.add(_item);
            }
            // Marks the read successful only after the whole list is built; an exception ends the
            // transaction without it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Released only when this callable is garbage-collected, since the LiveData may run the tag
      // query many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the plain history rows of one guid in the order SQLite yields them, with no video
  // lookup. Every row becomes an entity even when all its columns are NULL, unlike the relation
  // readers above. The read runs inside a transaction marked successful only after the full list
  // is built.
  @Override
  public List<VodHistoryEntity> loadAllHistoriesOfUserSync(String guid) {
    final String _sql = "SELECT * FROM vodHistory WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, which guid = ? never matches, so the result is an empty list.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
        final int _cursorIndexOfViewedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
        final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
        final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
        final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
        final int _cursorIndexOfChannelSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSubtitle");
        final int _cursorIndexOfChannelAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAvatar");
        final int _cursorIndexOfChannelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlias");
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
        final List<VodHistoryEntity> _result = new ArrayList<VodHistoryEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final VodHistoryEntity _item;
          _item = new VodHistoryEntity();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getString(_cursorIndexOfId);
          }
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _item.guid = null;
          } else {
            _item.guid = _cursor.getString(_cursorIndexOfGuid);
          }
          _item.viewed_time = _cursor.getLong(_cursorIndexOfViewedTime);
          _item.updated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _item.channelId = null;
          } else {
            _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
          }
          if (_cursor.isNull(_cursorIndexOfChannelTitle)) {
            _item.channelTitle = null;
          } else {
            _item.channelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelSubtitle)) {
            _item.channelSubtitle = null;
          } else {
            _item.channelSubtitle = _cursor.getString(_cursorIndexOfChannelSubtitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAvatar)) {
            _item.channelAvatar = null;
          } else {
            _item.channelAvatar = _cursor.getString(_cursorIndexOfChannelAvatar);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAlias)) {
            _item.channelAlias = null;
          } else {
            _item.channelAlias = _cursor.getString(_cursorIndexOfChannelAlias);
          }
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _item.category = null;
          } else {
            _item.category = _cursor.getString(_cursorIndexOfCategory);
          }
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released here, inside the transaction, before endTransaction runs in
        // the outer finally.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every history row for all guids, in no guaranteed order, as plain entities without
  // videos; it uses the same transaction and release steps as loadAllHistoriesOfUserSync.
  @Override
  public List<VodHistoryEntity> loadAllHistoriesSync() {
    final String _sql = "SELECT * FROM vodHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
        final int _cursorIndexOfViewedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
        final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
        final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
        final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
        final int _cursorIndexOfChannelSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSubtitle");
        final int _cursorIndexOfChannelAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAvatar");
        final int _cursorIndexOfChannelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlias");
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
        final List<VodHistoryEntity> _result = new ArrayList<VodHistoryEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final VodHistoryEntity _item;
          _item = new VodHistoryEntity();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getString(_cursorIndexOfId);
          }
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _item.guid = null;
          } else {
            _item.guid = _cursor.getString(_cursorIndexOfGuid);
          }
          _item.viewed_time = _cursor.getLong(_cursorIndexOfViewedTime);
          _item.updated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _item.channelId = null;
          } else {
            _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
          }
          if (_cursor.isNull(_cursorIndexOfChannelTitle)) {
            _item.channelTitle = null;
          } else {
            _item.channelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelSubtitle)) {
            _item.channelSubtitle = null;
          } else {
            _item.channelSubtitle = _cursor.getString(_cursorIndexOfChannelSubtitle);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAvatar)) {
            _item.channelAvatar = null;
          } else {
            _item.channelAvatar = _cursor.getString(_cursorIndexOfChannelAvatar);
          }
          if (_cursor.isNull(_cursorIndexOfChannelAlias)) {
            _item.channelAlias = null;
          } else {
            _item.channelAlias = _cursor.getString(_cursorIndexOfChannelAlias);
          }
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _item.category = null;
          } else {
            _item.category = _cursor.getString(_cursorIndexOfCategory);
          }
          _result.add(_item);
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

  // Fills the lists in _map with video rows whose id equals a key, appending each row to the list
  // stored under its id. It returns nothing; callers read the results through the same list
  // objects they put in the map. An empty map returns before any SQL is built.
  private void __fetchRelationshipvideoAsVideoEntity(ArrayMap<String, ArrayList<VideoEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > 999) {
      // Chunks of 999 keep the bound parameters within SQLite's default limit of 999 host
      // parameters per statement. Example: 2100 keys run as three queries of 999, 999 and 102
      // keys.
      ArrayMap<String, ArrayList<VideoEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<VideoEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk stores the same list objects as _map, so videos added during the recursive
        // call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          __fetchRelationshipvideoAsVideoEntity(_tmpInnerMap);
          // A new map per chunk, since the previous one was just passed to the recursive call.
          _tmpInnerMap = new ArrayMap<String, ArrayList<VideoEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the size is an exact multiple of 999 this is skipped
      // because _tmpIndex was reset to 0.
      if(_tmpIndex > 0) {
        __fetchRelationshipvideoAsVideoEntity(_tmpInnerMap);
      }
      // Returns so the oversized map is never bound as a single query.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The explicit column list fixes the column order, which the constant indexes 0 to 17 below
    // rely on.
    _stringBuilder.append("SELECT `id`,`title`,`link`,`type`,`publishedAt`,`summary`,`summarySrc`,`category`,`publisher`,`image`,`liveState`,`duration`,`viewCount`,`width`,`height`,`streams`,`tags`,`isEpisode` FROM `video` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order from index 1; the order has no effect on IN matching.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // This query opens no transaction of its own; the LiveData readers call this helper inside
    // theirs.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // With no id column in the cursor, rows cannot be matched to keys, so the method returns and
      // every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfLink = 2;
      final int _cursorIndexOfType = 3;
      final int _cursorIndexOfPublishedAt = 4;
      final int _cursorIndexOfSummary = 5;
      final int _cursorIndexOfSummarySrc = 6;
      final int _cursorIndexOfCategory = 7;
      final int _cursorIndexOfPublisher = 8;
      final int _cursorIndexOfImage = 9;
      final int _cursorIndexOfLiveState = 10;
      final int _cursorIndexOfDuration = 11;
      final int _cursorIndexOfViewCount = 12;
      final int _cursorIndexOfWidth = 13;
      final int _cursorIndexOfHeight = 14;
      final int _cursorIndexOfStreams = 15;
      final int _cursorIndexOfTags = 16;
      final int _cursorIndexOfIsEpisode = 17;
      while(_cursor.moveToNext()) {
        // Rows with a NULL id are skipped; otherwise the id selects the list to append to, and a
        // row whose id is not a key in this map is ignored.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          ArrayList<VideoEntity> _tmpRelation = _map.get(_tmpKey);
          if ((_tmpRelation != null)) {
            final VideoEntity _item_1;
            _item_1 = new VideoEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item_1.id = null;
            } else {
              _item_1.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item_1.title = null;
            } else {
              _item_1.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _item_1.link = null;
            } else {
              _item_1.link = _cursor.getString(_cursorIndexOfLink);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_1.type = null;
            } else {
              _item_1.type = _cursor.getString(_cursorIndexOfType);
            }
            // Numeric columns are read with getLong or getInt and have no null branch, unlike the
            // text columns.
            _item_1.publishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _item_1.summary = null;
            } else {
              _item_1.summary = _cursor.getString(_cursorIndexOfSummary);
            }
            if (_cursor.isNull(_cursorIndexOfSummarySrc)) {
              _item_1.summarySrc = null;
            } else {
              _item_1.summarySrc = _cursor.getString(_cursorIndexOfSummarySrc);
            }
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _item_1.category = null;
            } else {
              _item_1.category = _cursor.getString(_cursorIndexOfCategory);
            }
            if (_cursor.isNull(_cursorIndexOfPublisher)) {
              _item_1.publisher = null;
            } else {
              _item_1.publisher = _cursor.getString(_cursorIndexOfPublisher);
            }
            {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfImage);
              }
              // image, streams and tags are stored as text and turned into their field types by
              // the Converters helpers; a NULL column passes null to them.
              _item_1.image = Converters.fromImageString(_tmp);
            }
            if (_cursor.isNull(_cursorIndexOfLiveState)) {
              _item_1.liveState = null;
            } else {
              _item_1.liveState = _cursor.getString(_cursorIndexOfLiveState);
            }
            _item_1.duration = _cursor.getLong(_cursorIndexOfDuration);
            _item_1.viewCount = _cursor.getInt(_cursorIndexOfViewCount);
            _item_1.width = _cursor.getInt(_cursorIndexOfWidth);
            _item_1.height = _cursor.getInt(_cursorIndexOfHeight);
            {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfStreams)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfStreams);
              }
              _item_1.streams = Converters.fromStreamsString(_tmp_1);
            }
            {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTags)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTags);
              }
              _item_1.tags = Converters.fromStringToStringList(_tmp_2);
            }
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEpisode);
            // isEpisode is stored as an integer; any nonzero value reads as true, so 1 gives true
            // and 0 gives false.
            _item_1.isEpisode = _tmp_3 != 0;
            // Appending rather than replacing lets several video rows with the same id all appear
            // in that history row's list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Lists the converter classes that must be supplied from outside for this DAO; it is empty, and
  // the Converters methods above are called statically.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
