/*
 * Implements FollowDbItem storage on Room. Inserts and updates go through entity adapters, and the
 * fixed UPDATE and DELETE commands go through shared compiled statements set up in the
 * constructor. Reads map cursor rows into FollowDbItem objects column by column. The direct writes
 * run on Room's executor through CoroutinesRoom.execute, each in its own transaction, while the
 * three *AndGetPreviousState methods wrap the interface's default bodies in withTransaction. One
 * FollowTypeConverter turns types, follow states and frequencies into text both when binding and
 * when reading, and two reads return LiveData that re-queries when the table changes.
 */
package com.valsatec.android.podcast.follow.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsatec.android.podcast.follow.model.FollowType;
import com.valsatec.android.podcast.follow.model.NotificationFrequency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowDbItemDao_Impl implements FollowDbItemDao {
  // Database that owns every adapter and statement here; FollowCallable, UnfollowCallable and
  // UpdateNotificationFrequencyCallable also read this public field to open their transactions.
  public final RoomDatabase __db;

  // Writes whole rows with INSERT OR REPLACE; used only by insert, which passes it the entire
  // array.
  public final EntityInsertionAdapter<FollowDbItem> __insertionAdapterOfFollowDbItem;

  // Single converter instance for FollowType, follow state and NotificationFrequency, also read by
  // the separate callable classes so every bind uses the same text forms.
  public final FollowTypeConverter __followTypeConverter = new FollowTypeConverter();

  // Rewrites every column of the row found by the item's own id and type; used only by update.
  public final EntityDeletionOrUpdateAdapter<FollowDbItem> __updateAdapterOfFollowDbItem;

  // The shared statements in these fields are compiled by Room on first use and then reused, so
  // each acquire must be paired with a release for the compiled copy to be handed out again.
  public final SharedSQLiteStatement __preparedStmtOfFollow;

  public final SharedSQLiteStatement __preparedStmtOfUnfollow;

  public final SharedSQLiteStatement __preparedStmtOfUpdateNotificationFrequency;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDisplayNameAndImage;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and shared statements; no SQL is compiled until a statement is first
  // acquired or an adapter first used.
  public FollowDbItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowDbItem = new EntityInsertionAdapter<FollowDbItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a row that clashes on a uniqueness constraint is deleted and the new
        // one takes its place, so inserting an existing item overwrites all nine columns instead
        // of failing.
        return "INSERT OR REPLACE INTO `FollowDbItem` (`id`,`type`,`displayName`,`alias`,`imageUrl`,`count`,`isFollowed`,`notificationFrequency`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 9 follow the column list in order; type, the follow state and
      // notificationFrequency are stored as the converter's strings.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final FollowDbItem value) {
        stmt.bindString(1, value.getId());
        final String _tmp = __followTypeConverter.fromFollowType(value.getType());
        stmt.bindString(2, _tmp);
        // displayName, alias and imageUrl are the only fields checked for null, and a null one is
        // bound as SQL NULL; the other text fields go to bindString unchecked.
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlias());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        // count and updateTime are bound directly as integers with no conversion.
        stmt.bindLong(6, value.getCount());
        final String _tmp_1 = __followTypeConverter.fromFollowState(value.isFollowed());
        stmt.bindString(7, _tmp_1);
        final String _tmp_2 = __followTypeConverter.fromNotificationFrequency(value.getNotificationFrequency());
        stmt.bindString(8, _tmp_2);
        stmt.bindLong(9, value.getUpdateTime());
      }
    };
    this.__updateAdapterOfFollowDbItem = new EntityDeletionOrUpdateAdapter<FollowDbItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint failure end the statement with an error, while an item whose
        // id and type match no row simply changes nothing.
        return "UPDATE OR ABORT `FollowDbItem` SET `id` = ?,`type` = ?,`displayName` = ?,`alias` = ?,`imageUrl` = ?,`count` = ?,`isFollowed` = ?,`notificationFrequency` = ?,`updateTime` = ? WHERE `id` = ? AND `type` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final FollowDbItem value) {
        stmt.bindString(1, value.getId());
        final String _tmp = __followTypeConverter.fromFollowType(value.getType());
        stmt.bindString(2, _tmp);
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlias());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        stmt.bindLong(6, value.getCount());
        final String _tmp_1 = __followTypeConverter.fromFollowState(value.isFollowed());
        stmt.bindString(7, _tmp_1);
        final String _tmp_2 = __followTypeConverter.fromNotificationFrequency(value.getNotificationFrequency());
        stmt.bindString(8, _tmp_2);
        stmt.bindLong(9, value.getUpdateTime());
        // Placeholders 10 and 11 repeat the item's own id and type, so the WHERE clause finds the
        // row by its current key and the SET part writes that same key back.
        stmt.bindString(10, value.getId());
        final String _tmp_3 = __followTypeConverter.fromFollowType(value.getType());
        stmt.bindString(11, _tmp_3);
      }
    };
    // Each wraps one fixed SQL text; the follow, unfollow and frequency statements are driven by
    // their callable classes, the other two by anonymous callables below.
    this.__preparedStmtOfFollow = new FollowStatement(__db);
    this.__preparedStmtOfUnfollow = new UnfollowStatement(__db);
    this.__preparedStmtOfUpdateNotificationFrequency = new UpdateNotificationFrequencyStatement(__db);
    this.__preparedStmtOfUpdateDisplayNameAndImage = new UpdateDisplayNameAndImageStatement(__db);
    this.__preparedStmtOfDeleteAll = new DeleteAllStatement(__db);
  }

  // Suspends the caller while the whole array is inserted on Room's executor in one transaction,
  // so if one insert throws, endTransaction rolls back the ones already written.
  @Override
  public Object insert(final FollowDbItem[] entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowDbItem.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same transactional pattern as insert, but for a single item through the update adapter.
  @Override
  public Object update(final FollowDbItem item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this one item and returns the count of changed rows, which
          // is discarded here.
          __updateAdapterOfFollowDbItem.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Delegates to FollowCallable, which runs the shared follow statement in a transaction; a row
  // that does not exist is not created.
  @Override
  public Object follow(final String id, final FollowType type, final long updateTime,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new FollowCallable(updateTime, this, type, id), continuation);
  }

  // The lambda passes this same DAO instance to the default body, so that body works against this
  // object while the transaction opened by withTransaction is active; the caller resumes with the
  // FollowDbItem it returns.
  @Override
  public Object followAndGetPreviousState(final String id, final FollowType type,
      final long updateTime, final Continuation<? super FollowDbItem> continuation) {
    // Runs the interface's default implementation inside a transaction
    return RoomDatabaseKt.withTransaction(__db, (transactionContinuation) -> FollowDbItemDao.DefaultImpls.followAndGetPreviousState(FollowDbItemDao_Impl.this, id, type, updateTime, transactionContinuation), continuation);
  }

  // Delegates to UnfollowCallable; the floor of zero on count is enforced by UnfollowStatement's
  // SQL, not in Java.
  @Override
  public Object unfollow(final String id, final FollowType type, final long updateTime,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new UnfollowCallable(updateTime, this, type, id), continuation);
  }

  // Same pattern as followAndGetPreviousState, with the interface's unfollow default body run
  // inside one withTransaction block.
  @Override
  public Object unfollowAndGetPreviousState(final String id, final FollowType type,
      final long updateTime, final Continuation<? super FollowDbItem> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (transactionContinuation) -> FollowDbItemDao.DefaultImpls.unfollowAndGetPreviousState(FollowDbItemDao_Impl.this, id, type, updateTime, transactionContinuation), continuation);
  }

  // Delegates to UpdateNotificationFrequencyCallable, whose constructor takes updateTime first and
  // id last, an order different from this method's parameters.
  @Override
  public Object updateNotificationFrequency(final String id, final FollowType type,
      final NotificationFrequency frequency, final long updateTime,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new UpdateNotificationFrequencyCallable(updateTime, this, type, frequency, id), continuation);
  }

  // Wraps the interface's default body for this method in withTransaction, so it runs as one unit
  // against this DAO.
  @Override
  public Object updateNotificationFrequencyAndGetPreviousState(final String id,
      final FollowType type, final NotificationFrequency frequency, final long updateTime,
      final Continuation<? super FollowDbItem> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (transactionContinuation) -> FollowDbItemDao.DefaultImpls.updateNotificationFrequencyAndGetPreviousState(FollowDbItemDao_Impl.this, id, type, frequency, updateTime, transactionContinuation), continuation);
  }

  // Sets only displayName and imageUrl on the matching row; count, follow state and updateTime
  // stay as they are, and a missing row is not inserted.
  @Override
  public Object updateDisplayNameAndImage(final String id, final FollowType type,
      final String displayName, final String imageUrl, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDisplayNameAndImage.acquire();
        int _argIndex = 1;
        // displayName is bound without a null check, so it is expected to be non-null here, while
        // imageUrl may be null and is then bound as NULL.
        _stmt.bindString(_argIndex, displayName);
        _argIndex = 2;
        if (imageUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, imageUrl);
        }
        _argIndex = 3;
        _stmt.bindString(_argIndex, id);
        _argIndex = 4;
        final String _tmp = __followTypeConverter.fromFollowType(type);
        _stmt.bindString(_argIndex, _tmp);
        // Outer finally releases the shared statement whatever happens; inner finally ends the
        // transaction, which rolls back if setTransactionSuccessful was not reached.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDisplayNameAndImage.release(_stmt);
        }
      }
    }, continuation);
  }

  // Calls the interface's default body directly, without withTransaction, so this method adds no
  // transaction of its own around it.
  @Override
  public Object insertOrUpdateDisplayNameAndImage(final String id, final FollowType type,
      final String displayName, final String imageUrl, final Continuation<? super Unit> continuation) {
    return FollowDbItemDao.DefaultImpls.insertOrUpdateDisplayNameAndImage(this, id, type, displayName, imageUrl, continuation);
  }

  // Removes every row of FollowDbItem in one transaction; on an empty table it changes nothing.
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns LiveData that yields the row matching id and type, or null when there is none, and
  // runs the query again each time the FollowDbItem table is invalidated.
  @Override
  public LiveData<FollowDbItem> getLiveData(final String id, final FollowType type) {
    final String _sql = "SELECT * FROM FollowDbItem WHERE id=? AND type=?";
    // Takes a pooled query object with two argument slots; the arguments are bound once here and
    // reused by every re-run of the LiveData query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    final String _tmp = __followTypeConverter.fromFollowType(type);
    _statement.bindString(_argIndex, _tmp);
    // false means the query is not wrapped in a transaction; the table name array tells the
    // invalidation tracker which changes trigger a new query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FollowDbItem"}, false, new Callable<FollowDbItem>() {
      @Override
      @Nullable
      public FollowDbItem call() throws Exception {
        // The cursor is not copied and no cancellation signal is passed; it is closed in finally
        // after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so the order SELECT * returns them in does not matter,
          // and a missing column throws instead of reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
          final int _cursorIndexOfNotificationFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationFrequency");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final FollowDbItem _result;
          // Only the first row is read; any later row matching the same id and type would be
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final FollowType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __followTypeConverter.toFollowType(_tmp);
            final String _tmpDisplayName;
            // Nullable text columns are checked with isNull first, matching the NULL binding used
            // when writing.
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            // The stored text is turned back into a FollowState by the converter, the reverse of
            // fromFollowState used in the adapters.
            final FollowState _tmpIsFollowed;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfIsFollowed);
            _tmpIsFollowed = __followTypeConverter.toFollowState(_tmp_1);
            final NotificationFrequency _tmpNotificationFrequency;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationFrequency);
            _tmpNotificationFrequency = __followTypeConverter.toNotificationFrequency(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new FollowDbItem(_tmpId,_tmpType,_tmpDisplayName,_tmpAlias,_tmpImageUrl,_tmpCount,_tmpIsFollowed,_tmpNotificationFrequency,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because the LiveData
      // may run it again at any time until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspend read of the row matching id and type; the continuation resumes with null when
  // no row exists.
  @Override
  public Object get(final String id, final FollowType type,
      final Continuation<? super FollowDbItem> continuation) {
    final String _sql = "SELECT * FROM FollowDbItem WHERE id=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    final String _tmp = __followTypeConverter.fromFollowType(type);
    _statement.bindString(_argIndex, _tmp);
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FollowDbItem>() {
      @Override
      @Nullable
      public FollowDbItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
          final int _cursorIndexOfNotificationFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationFrequency");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final FollowDbItem _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final FollowType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __followTypeConverter.toFollowType(_tmp);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final FollowState _tmpIsFollowed;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfIsFollowed);
            _tmpIsFollowed = __followTypeConverter.toFollowState(_tmp_1);
            final NotificationFrequency _tmpNotificationFrequency;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationFrequency);
            _tmpNotificationFrequency = __followTypeConverter.toNotificationFrequency(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new FollowDbItem(_tmpId,_tmpType,_tmpDisplayName,_tmpAlias,_tmpImageUrl,_tmpCount,_tmpIsFollowed,_tmpNotificationFrequency,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the LiveData reads, this query runs exactly once, so the pooled query object is
          // returned right after the cursor is closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Deletes rows whose type is any of the given values; the SQL text is rebuilt per call because
  // the number of placeholders depends on the list size.
  @Override
  public Object deleteTypes(final List<? extends FollowType> types,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM FollowDbItem WHERE type in (");
        final int _inputSize = types.size();
        // Adds one placeholder per element, so three types give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database for this call instead of taken from a shared
        // statement, since its text changes with the list length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholder positions start at 1 and follow the list's iteration order; a type listed
        // twice is just bound twice and deletes the same rows.
        for (FollowType _item : types) {
          final String _tmp = __followTypeConverter.fromFollowType(_item);
          _stmt.bindString(_argIndex, _tmp);
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns LiveData listing followed items of one type that already have a display name, newest
  // updateTime first, at most limit rows, re-queried whenever FollowDbItem changes.
  @Override
  public LiveData<List<FollowDbItem>> getLatestUpdatedFollowed(final int limit,
      final FollowType followType) {
    // isFollowed is compared with the text TRUE, the same literal FollowStatement writes, and rows
    // with a NULL displayName are left out.
    final String _sql = "SELECT * FROM FollowDbItem WHERE type=? AND isFollowed=\"TRUE\" AND displayName IS NOT NULL ORDER BY updateTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = __followTypeConverter.fromFollowType(followType);
    _statement.bindString(_argIndex, _tmp);
    _argIndex = 2;
    // limit fills the LIMIT placeholder; for example limit 5 over eight matching rows yields the
    // five with the largest updateTime.
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FollowDbItem"}, false, new Callable<List<FollowDbItem>>() {
      @Override
      @Nullable
      public List<FollowDbItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
          final int _cursorIndexOfNotificationFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationFrequency");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The list is sized to the cursor's row count up front; with no matching rows the result
          // is an empty list, not null.
          final List<FollowDbItem> _result = new ArrayList<FollowDbItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FollowDbItem _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final FollowType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __followTypeConverter.toFollowType(_tmp);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final FollowState _tmpIsFollowed;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfIsFollowed);
            _tmpIsFollowed = __followTypeConverter.toFollowState(_tmp_1);
            final NotificationFrequency _tmpNotificationFrequency;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationFrequency);
            _tmpNotificationFrequency = __followTypeConverter.toNotificationFrequency(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new FollowDbItem(_tmpId,_tmpType,_tmpDisplayName,_tmpAlias,_tmpImageUrl,_tmpCount,_tmpIsFollowed,_tmpNotificationFrequency,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release-on-finalize rule as in getLiveData, since this query also re-runs for as long
      // as the LiveData exists.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because the only converter used here is created by a field initializer in this class,
  // not supplied from outside.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
