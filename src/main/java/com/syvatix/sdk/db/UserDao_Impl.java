/*
 * Stores and reads rows of the `user` table through a RoomDatabase, mapping all twenty columns to
 * and from a UserEntity through its getters and setters. Writes go through an INSERT OR REPLACE
 * adapter, a full-row UPDATE adapter and five single-column UPDATE statements, each run inside its
 * own transaction. Reads come in pairs. One variant returns an RxJava Single that runs the query
 * when subscribed, and the "ByCallback" variant runs it at once on the caller's thread and returns
 * the value. All of them share the one __db handle given to the constructor, and each pooled query
 * or shared statement acquired here is released after use.
 */
package com.syvatix.sdk.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvatix.sdk.user.UserEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Silences unchecked and deprecation warnings across the class; it has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database handle shared by every query, adapter and statement in the class. Transactions begin
  // and end on it, and the assertNotSuspendingTransaction checks call through it, so each method's
  // transaction belongs to this database.
  private final RoomDatabase __db;

  // Writes a whole UserEntity with INSERT OR REPLACE. Only insert() uses it, and insert() wraps it
  // in a transaction so that it can return the new row id.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Rewrites all twenty columns of the row whose userID equals the entity's own userID. Only
  // update() uses it.
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  // Cached compiled statement for updateAccessToken. Room's SharedSQLiteStatement lends its cached
  // statement to one caller at a time, so each acquire() needs a matching release(); without the
  // release, later calls would compile a fresh statement each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAccessToken;

  // Cached statement behind updateAccessTokenTime. It uses the same acquire/release pairing as the
  // access token statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAccessTokenTime;

  // Cached statement behind updateNotifyToken. Every call must return it with release().
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotifyToken;

  // Cached statement behind updateNotifyTokenTime. It binds a Long rather than a String as its new
  // value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotifyTokenTime;

  // Cached statement behind updateSipPassword. It follows the same two-placeholder layout as the
  // other single-column updates.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSipPassword;

  // Only builds the adapters and shared statements. None of them touches the database yet, because
  // their SQL from createQuery is compiled only when they are first acquired.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes placeholder positions 1 to 20, which bind() below fills, so
        // adding or reordering a column means changing this list and every bind index together.
        // When a row clashes on a uniqueness constraint, SQLite deletes the clashing row and
        // inserts this one, so insert() acts as an upsert.
        return "INSERT OR REPLACE INTO `user` (`userID`,`uuid`,`semiUID`,`phoneNumber`,`accountSrc`,`deviceID`,`sipServer`,`sipAccount`,`sipPassword`,`xmppServer`,`xmppApiServer`,`storageApiServer`,`storageEndpoint`,`corpID`,`updateTime`,`videoServers`,`accessToken`,`accessTokenTime`,`notifyToken`,`notifyTokenTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each getter is bound to its placeholder, and bindNull is used when the value is null, so a
      // missing field is stored as SQL NULL. String columns use bindString; updateTime,
      // accessTokenTime and notifyTokenTime are Long and use bindLong.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity entity) {
        if (entity.getUserID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getUserID());
        }
        if (entity.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getUuid());
        }
        if (entity.getSemiUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getSemiUID());
        }
        if (entity.getPhoneNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getPhoneNumber());
        }
        if (entity.getAccountSrc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getAccountSrc());
        }
        if (entity.getDeviceID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getDeviceID());
        }
        if (entity.getSipServer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getSipServer());
        }
        if (entity.getSipAccount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getSipAccount());
        }
        if (entity.getSipPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getSipPassword());
        }
        if (entity.getXmppServer() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getXmppServer());
        }
        if (entity.getXmppApiServer() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getXmppApiServer());
        }
        if (entity.getStorageApiServer() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getStorageApiServer());
        }
        if (entity.getStorageEndpoint() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getStorageEndpoint());
        }
        if (entity.getCorpID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getCorpID());
        }
        // updateTime is a boxed Long, so the null test must come before bindLong unboxes it.
        // Without the test, a null time would throw NullPointerException instead of storing NULL.
        if (entity.getUpdateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, entity.getUpdateTime());
        }
        if (entity.getVideoServers() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getVideoServers());
        }
        if (entity.getAccessToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getAccessToken());
        }
        if (entity.getAccessTokenTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, entity.getAccessTokenTime());
        }
        if (entity.getNotifyToken() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getNotifyToken());
        }
        if (entity.getNotifyTokenTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, entity.getNotifyTokenTime());
        }
      }
    };
    // Built once here and reused by every update() call.
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and throws on a constraint violation, where the
        // insert path would replace the row instead. Placeholders 1 to 20 follow the same column
        // order as the insert, and placeholder 21 is the WHERE key.
        return "UPDATE OR ABORT `user` SET `userID` = ?,`uuid` = ?,`semiUID` = ?,`phoneNumber` = ?,`accountSrc` = ?,`deviceID` = ?,`sipServer` = ?,`sipAccount` = ?,`sipPassword` = ?,`xmppServer` = ?,`xmppApiServer` = ?,`storageApiServer` = ?,`storageEndpoint` = ?,`corpID` = ?,`updateTime` = ?,`videoServers` = ?,`accessToken` = ?,`accessTokenTime` = ?,`notifyToken` = ?,`notifyTokenTime` = ? WHERE `userID` = ?";
      }

      // Positions 1 to 20 are bound exactly as in the insert adapter, and one more binding follows
      // for the WHERE key.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity entity) {
        if (entity.getUserID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getUserID());
        }
        if (entity.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getUuid());
        }
        if (entity.getSemiUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getSemiUID());
        }
        if (entity.getPhoneNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getPhoneNumber());
        }
        if (entity.getAccountSrc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getAccountSrc());
        }
        if (entity.getDeviceID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getDeviceID());
        }
        if (entity.getSipServer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getSipServer());
        }
        if (entity.getSipAccount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getSipAccount());
        }
        if (entity.getSipPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getSipPassword());
        }
        if (entity.getXmppServer() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getXmppServer());
        }
        if (entity.getXmppApiServer() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getXmppApiServer());
        }
        if (entity.getStorageApiServer() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getStorageApiServer());
        }
        if (entity.getStorageEndpoint() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getStorageEndpoint());
        }
        if (entity.getCorpID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getCorpID());
        }
        if (entity.getUpdateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, entity.getUpdateTime());
        }
        if (entity.getVideoServers() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getVideoServers());
        }
        if (entity.getAccessToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getAccessToken());
        }
        if (entity.getAccessTokenTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, entity.getAccessTokenTime());
        }
        if (entity.getNotifyToken() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getNotifyToken());
        }
        if (entity.getNotifyTokenTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, entity.getNotifyTokenTime());
        }
        // The WHERE key comes from the same getter as the SET value at position 1, so the row is
        // found by the entity's current userID and its userID is written back unchanged. An entity
        // with userID "u1" touches only the row holding "u1". A null userID binds NULL, and NULL =
        // NULL is not true in SQL, so no row matches and update() returns 0.
        if (entity.getUserID() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getUserID());
        }
      }
    };
    // SQL for updateAccessToken: the new token goes at placeholder 1 and the user key at
    // placeholder 2.
    this.__preparedStmtOfUpdateAccessToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET accessToken = ? WHERE userID = ?";
        return _query;
      }
    };
    // SQL for updateAccessTokenTime: the new time is placeholder 1 and userID is placeholder 2.
    this.__preparedStmtOfUpdateAccessTokenTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET accessTokenTime = ? WHERE userID = ?";
        return _query;
      }
    };
    // SQL for updateNotifyToken: the value is placeholder 1 and the key is placeholder 2.
    this.__preparedStmtOfUpdateNotifyToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET notifyToken = ? WHERE userID = ?";
        return _query;
      }
    };
    // SQL for updateNotifyTokenTime: the value is placeholder 1 and the key is placeholder 2.
    this.__preparedStmtOfUpdateNotifyTokenTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET notifyTokenTime = ? WHERE userID = ?";
        return _query;
      }
    };
    // SQL for updateSipPassword: the new password is placeholder 1 and userID is placeholder 2.
    this.__preparedStmtOfUpdateSipPassword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET sipPassword = ?  WHERE userID = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column here maps straight to String or Long through the
  // cursor and bind calls, so this class needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Finds one user as a Single that fails with EmptyResultSetException when no row has the given
  // userID. The argument is bound now, but the query runs each time the Single is subscribed, and
  // every run reuses the same bound statement.
  @Override
  public Single<UserEntity> getUser(final String userID) {
    final String _sql = "SELECT * FROM user WHERE userID=?";
    // Takes a pooled query object with room for one argument. It is not released in this method
    // but in the Callable's finalize, because the Single may run the query later, possibly more
    // than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userID binds NULL. Since userID=NULL is never true in SQL, the Single then always
    // fails with EmptyResultSetException.
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    return RxRoom.createSingle(new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        // Runs on whatever thread subscribes. The false argument asks DBUtil not to copy the
        // cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
          // table lacking, say, notifyTokenTime fails here instead of yielding a partly filled
          // entity.
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfSemiUID = CursorUtil.getColumnIndexOrThrow(_cursor, "semiUID");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfAccountSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSrc");
          final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
          final int _cursorIndexOfSipServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sipServer");
          final int _cursorIndexOfSipAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "sipAccount");
          final int _cursorIndexOfSipPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "sipPassword");
          final int _cursorIndexOfXmppServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppServer");
          final int _cursorIndexOfXmppApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppApiServer");
          final int _cursorIndexOfStorageApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "storageApiServer");
          final int _cursorIndexOfStorageEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "storageEndpoint");
          final int _cursorIndexOfCorpID = CursorUtil.getColumnIndexOrThrow(_cursor, "corpID");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfVideoServers = CursorUtil.getColumnIndexOrThrow(_cursor, "videoServers");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfAccessTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenTime");
          final int _cursorIndexOfNotifyToken = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyToken");
          final int _cursorIndexOfNotifyTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTokenTime");
          final UserEntity _result;
          // Only the first row is read; any further rows matching the same userID are ignored.
          if(_cursor.moveToFirst()) {
            // Each column is checked with isNull before it is read, and the result goes to its
            // setter, so SQL NULL stays Java null. The check matters most for the Long columns,
            // where getLong on a NULL column does not give null.
            _result = new UserEntity();
            final String _tmpUserID;
            if (_cursor.isNull(_cursorIndexOfUserID)) {
              _tmpUserID = null;
            } else {
              _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
            }
            _result.setUserID(_tmpUserID);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _result.setUuid(_tmpUuid);
            final String _tmpSemiUID;
            if (_cursor.isNull(_cursorIndexOfSemiUID)) {
              _tmpSemiUID = null;
            } else {
              _tmpSemiUID = _cursor.getString(_cursorIndexOfSemiUID);
            }
            _result.setSemiUID(_tmpSemiUID);
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            _result.setPhoneNumber(_tmpPhoneNumber);
            final String _tmpAccountSrc;
            if (_cursor.isNull(_cursorIndexOfAccountSrc)) {
              _tmpAccountSrc = null;
            } else {
              _tmpAccountSrc = _cursor.getString(_cursorIndexOfAccountSrc);
            }
            _result.setAccountSrc(_tmpAccountSrc);
            final String _tmpDeviceID;
            if (_cursor.isNull(_cursorIndexOfDeviceID)) {
              _tmpDeviceID = null;
            } else {
              _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
            }
            _result.setDeviceID(_tmpDeviceID);
            final String _tmpSipServer;
            if (_cursor.isNull(_cursorIndexOfSipServer)) {
              _tmpSipServer = null;
            } else {
              _tmpSipServer = _cursor.getString(_cursorIndexOfSipServer);
            }
            _result.setSipServer(_tmpSipServer);
            final String _tmpSipAccount;
            if (_cursor.isNull(_cursorIndexOfSipAccount)) {
              _tmpSipAccount = null;
            } else {
              _tmpSipAccount = _cursor.getString(_cursorIndexOfSipAccount);
            }
            _result.setSipAccount(_tmpSipAccount);
            final String _tmpSipPassword;
            if (_cursor.isNull(_cursorIndexOfSipPassword)) {
              _tmpSipPassword = null;
            } else {
              _tmpSipPassword = _cursor.getString(_cursorIndexOfSipPassword);
            }
            _result.setSipPassword(_tmpSipPassword);
            final String _tmpXmppServer;
            if (_cursor.isNull(_cursorIndexOfXmppServer)) {
              _tmpXmppServer = null;
            } else {
              _tmpXmppServer = _cursor.getString(_cursorIndexOfXmppServer);
            }
            _result.setXmppServer(_tmpXmppServer);
            final String _tmpXmppApiServer;
            if (_cursor.isNull(_cursorIndexOfXmppApiServer)) {
              _tmpXmppApiServer = null;
            } else {
              _tmpXmppApiServer = _cursor.getString(_cursorIndexOfXmppApiServer);
            }
            _result.setXmppApiServer(_tmpXmppApiServer);
            final String _tmpStorageApiServer;
            if (_cursor.isNull(_cursorIndexOfStorageApiServer)) {
              _tmpStorageApiServer = null;
            } else {
              _tmpStorageApiServer = _cursor.getString(_cursorIndexOfStorageApiServer);
            }
            _result.setStorageApiServer(_tmpStorageApiServer);
            final String _tmpStorageEndpoint;
            if (_cursor.isNull(_cursorIndexOfStorageEndpoint)) {
              _tmpStorageEndpoint = null;
            } else {
              _tmpStorageEndpoint = _cursor.getString(_cursorIndexOfStorageEndpoint);
            }
            _result.setStorageEndpoint(_tmpStorageEndpoint);
            final String _tmpCorpID;
            if (_cursor.isNull(_cursorIndexOfCorpID)) {
              _tmpCorpID = null;
            } else {
              _tmpCorpID = _cursor.getString(_cursorIndexOfCorpID);
            }
            _result.setCorpID(_tmpCorpID);
            // For a stored updateTime of NULL the setter receives null; for a stored 1700 it
            // receives Long 1700, boxed from getLong.
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpVideoServers;
            if (_cursor.isNull(_cursorIndexOfVideoServers)) {
              _tmpVideoServers = null;
            } else {
              _tmpVideoServers = _cursor.getString(_cursorIndexOfVideoServers);
            }
            _result.setVideoServers(_tmpVideoServers);
            final String _tmpAccessToken;
            if (_cursor.isNull(_cursorIndexOfAccessToken)) {
              _tmpAccessToken = null;
            } else {
              _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            }
            _result.setAccessToken(_tmpAccessToken);
            final Long _tmpAccessTokenTime;
            if (_cursor.isNull(_cursorIndexOfAccessTokenTime)) {
              _tmpAccessTokenTime = null;
            } else {
              _tmpAccessTokenTime = _cursor.getLong(_cursorIndexOfAccessTokenTime);
            }
            _result.setAccessTokenTime(_tmpAccessTokenTime);
            final String _tmpNotifyToken;
            if (_cursor.isNull(_cursorIndexOfNotifyToken)) {
              _tmpNotifyToken = null;
            } else {
              _tmpNotifyToken = _cursor.getString(_cursorIndexOfNotifyToken);
            }
            _result.setNotifyToken(_tmpNotifyToken);
            final Long _tmpNotifyTokenTime;
            if (_cursor.isNull(_cursorIndexOfNotifyTokenTime)) {
              _tmpNotifyTokenTime = null;
            } else {
              _tmpNotifyTokenTime = _cursor.getLong(_cursorIndexOfNotifyTokenTime);
            }
            _result.setNotifyTokenTime(_tmpNotifyTokenTime);
          } else {
            // No first row means no user matched, so no entity is built.
            _result = null;
          }
          // A Single may not emit null, so an empty result becomes EmptyResultSetException
          // carrying the SQL text, and the subscriber receives it as an error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when the column lookup or the empty-result
          // throw exits early. The query object stays bound for later subscriptions.
          _cursor.close();
        }
      }

      // The pooled query goes back to Room's pool only when this Callable is garbage collected.
      // Its lifetime is therefore tied to the Single, not to any one subscription, and it is
      // released even if the Single is never subscribed.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Does the same lookup as getUser, but at once on the calling thread. When no row matches it
  // returns null instead of failing, so callers must check for null.
  @Override
  public UserEntity getUserByCallback(final String userID) {
    final String _sql = "SELECT * FROM user WHERE userID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    // Room's guard against running this blocking query inside a suspending transaction. It sits
    // before the query is executed, so a misuse fails before any database work happens.
    __db.assertNotSuspendingTransaction();
    // The cursor is opened directly, with no Callable around it, so the read happens before the
    // method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSemiUID = CursorUtil.getColumnIndexOrThrow(_cursor, "semiUID");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfAccountSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSrc");
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
      final int _cursorIndexOfSipServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sipServer");
      final int _cursorIndexOfSipAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "sipAccount");
      final int _cursorIndexOfSipPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "sipPassword");
      final int _cursorIndexOfXmppServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppServer");
      final int _cursorIndexOfXmppApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppApiServer");
      final int _cursorIndexOfStorageApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "storageApiServer");
      final int _cursorIndexOfStorageEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "storageEndpoint");
      final int _cursorIndexOfCorpID = CursorUtil.getColumnIndexOrThrow(_cursor, "corpID");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfVideoServers = CursorUtil.getColumnIndexOrThrow(_cursor, "videoServers");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfAccessTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenTime");
      final int _cursorIndexOfNotifyToken = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyToken");
      final int _cursorIndexOfNotifyTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTokenTime");
      final UserEntity _result;
      // As in getUser, only the first matching row is turned into an entity.
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        final String _tmpUserID;
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmpUserID = null;
        } else {
          _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        }
        _result.setUserID(_tmpUserID);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpSemiUID;
        if (_cursor.isNull(_cursorIndexOfSemiUID)) {
          _tmpSemiUID = null;
        } else {
          _tmpSemiUID = _cursor.getString(_cursorIndexOfSemiUID);
        }
        _result.setSemiUID(_tmpSemiUID);
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        _result.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpAccountSrc;
        if (_cursor.isNull(_cursorIndexOfAccountSrc)) {
          _tmpAccountSrc = null;
        } else {
          _tmpAccountSrc = _cursor.getString(_cursorIndexOfAccountSrc);
        }
        _result.setAccountSrc(_tmpAccountSrc);
        final String _tmpDeviceID;
        if (_cursor.isNull(_cursorIndexOfDeviceID)) {
          _tmpDeviceID = null;
        } else {
          _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
        }
        _result.setDeviceID(_tmpDeviceID);
        final String _tmpSipServer;
        if (_cursor.isNull(_cursorIndexOfSipServer)) {
          _tmpSipServer = null;
        } else {
          _tmpSipServer = _cursor.getString(_cursorIndexOfSipServer);
        }
        _result.setSipServer(_tmpSipServer);
        final String _tmpSipAccount;
        if (_cursor.isNull(_cursorIndexOfSipAccount)) {
          _tmpSipAccount = null;
        } else {
          _tmpSipAccount = _cursor.getString(_cursorIndexOfSipAccount);
        }
        _result.setSipAccount(_tmpSipAccount);
        final String _tmpSipPassword;
        if (_cursor.isNull(_cursorIndexOfSipPassword)) {
          _tmpSipPassword = null;
        } else {
          _tmpSipPassword = _cursor.getString(_cursorIndexOfSipPassword);
        }
        _result.setSipPassword(_tmpSipPassword);
        final String _tmpXmppServer;
        if (_cursor.isNull(_cursorIndexOfXmppServer)) {
          _tmpXmppServer = null;
        } else {
          _tmpXmppServer = _cursor.getString(_cursorIndexOfXmppServer);
        }
        _result.setXmppServer(_tmpXmppServer);
        final String _tmpXmppApiServer;
        if (_cursor.isNull(_cursorIndexOfXmppApiServer)) {
          _tmpXmppApiServer = null;
        } else {
          _tmpXmppApiServer = _cursor.getString(_cursorIndexOfXmppApiServer);
        }
        _result.setXmppApiServer(_tmpXmppApiServer);
        final String _tmpStorageApiServer;
        if (_cursor.isNull(_cursorIndexOfStorageApiServer)) {
          _tmpStorageApiServer = null;
        } else {
          _tmpStorageApiServer = _cursor.getString(_cursorIndexOfStorageApiServer);
        }
        _result.setStorageApiServer(_tmpStorageApiServer);
        final String _tmpStorageEndpoint;
        if (_cursor.isNull(_cursorIndexOfStorageEndpoint)) {
          _tmpStorageEndpoint = null;
        } else {
          _tmpStorageEndpoint = _cursor.getString(_cursorIndexOfStorageEndpoint);
        }
        _result.setStorageEndpoint(_tmpStorageEndpoint);
        final String _tmpCorpID;
        if (_cursor.isNull(_cursorIndexOfCorpID)) {
          _tmpCorpID = null;
        } else {
          _tmpCorpID = _cursor.getString(_cursorIndexOfCorpID);
        }
        _result.setCorpID(_tmpCorpID);
        final Long _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpVideoServers;
        if (_cursor.isNull(_cursorIndexOfVideoServers)) {
          _tmpVideoServers = null;
        } else {
          _tmpVideoServers = _cursor.getString(_cursorIndexOfVideoServers);
        }
        _result.setVideoServers(_tmpVideoServers);
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        _result.setAccessToken(_tmpAccessToken);
        final Long _tmpAccessTokenTime;
        if (_cursor.isNull(_cursorIndexOfAccessTokenTime)) {
          _tmpAccessTokenTime = null;
        } else {
          _tmpAccessTokenTime = _cursor.getLong(_cursorIndexOfAccessTokenTime);
        }
        _result.setAccessTokenTime(_tmpAccessTokenTime);
        final String _tmpNotifyToken;
        if (_cursor.isNull(_cursorIndexOfNotifyToken)) {
          _tmpNotifyToken = null;
        } else {
          _tmpNotifyToken = _cursor.getString(_cursorIndexOfNotifyToken);
        }
        _result.setNotifyToken(_tmpNotifyToken);
        final Long _tmpNotifyTokenTime;
        if (_cursor.isNull(_cursorIndexOfNotifyTokenTime)) {
          _tmpNotifyTokenTime = null;
        } else {
          _tmpNotifyTokenTime = _cursor.getLong(_cursorIndexOfNotifyTokenTime);
        }
        _result.setNotifyTokenTime(_tmpNotifyTokenTime);
      } else {
        // An empty cursor yields null, which is returned as is rather than raised as an error.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query object goes back to Room's pool. After release,
      // _statement must not be used again, which is why only this blocking variant can release it
      // here.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits every row of `user` as a list. An empty table yields an empty list rather than an error,
  // unlike getUser.
  @Override
  public Single<List<UserEntity>> getUsers() {
    final String _sql = "SELECT * FROM user";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // As in getUser, the query runs at subscription time on the subscribing thread, and the same
    // statement is reused on each run.
    return RxRoom.createSingle(new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfSemiUID = CursorUtil.getColumnIndexOrThrow(_cursor, "semiUID");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfAccountSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSrc");
          final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
          final int _cursorIndexOfSipServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sipServer");
          final int _cursorIndexOfSipAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "sipAccount");
          final int _cursorIndexOfSipPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "sipPassword");
          final int _cursorIndexOfXmppServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppServer");
          final int _cursorIndexOfXmppApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppApiServer");
          final int _cursorIndexOfStorageApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "storageApiServer");
          final int _cursorIndexOfStorageEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "storageEndpoint");
          final int _cursorIndexOfCorpID = CursorUtil.getColumnIndexOrThrow(_cursor, "corpID");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfVideoServers = CursorUtil.getColumnIndexOrThrow(_cursor, "videoServers");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfAccessTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenTime");
          final int _cursorIndexOfNotifyToken = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyToken");
          final int _cursorIndexOfNotifyTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTokenTime");
          // getCount presizes the list to the row count; on a live cursor this makes SQLite count
          // the rows before any is read.
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and returns
          // false after the last. With three stored users the list holds three new entities, in
          // the order SQLite returns them; the query has no ORDER BY, so that order is not fixed.
          while(_cursor.moveToNext()) {
            final UserEntity _item;
            _item = new UserEntity();
            final String _tmpUserID;
            if (_cursor.isNull(_cursorIndexOfUserID)) {
              _tmpUserID = null;
            } else {
              _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
            }
            _item.setUserID(_tmpUserID);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final String _tmpSemiUID;
            if (_cursor.isNull(_cursorIndexOfSemiUID)) {
              _tmpSemiUID = null;
            } else {
              _tmpSemiUID = _cursor.getString(_cursorIndexOfSemiUID);
            }
            _item.setSemiUID(_tmpSemiUID);
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            _item.setPhoneNumber(_tmpPhoneNumber);
            final String _tmpAccountSrc;
            if (_cursor.isNull(_cursorIndexOfAccountSrc)) {
              _tmpAccountSrc = null;
            } else {
              _tmpAccountSrc = _cursor.getString(_cursorIndexOfAccountSrc);
            }
            _item.setAccountSrc(_tmpAccountSrc);
            final String _tmpDeviceID;
            if (_cursor.isNull(_cursorIndexOfDeviceID)) {
              _tmpDeviceID = null;
            } else {
              _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
            }
            _item.setDeviceID(_tmpDeviceID);
            final String _tmpSipServer;
            if (_cursor.isNull(_cursorIndexOfSipServer)) {
              _tmpSipServer = null;
            } else {
              _tmpSipServer = _cursor.getString(_cursorIndexOfSipServer);
            }
            _item.setSipServer(_tmpSipServer);
            final String _tmpSipAccount;
            if (_cursor.isNull(_cursorIndexOfSipAccount)) {
              _tmpSipAccount = null;
            } else {
              _tmpSipAccount = _cursor.getString(_cursorIndexOfSipAccount);
            }
            _item.setSipAccount(_tmpSipAccount);
            final String _tmpSipPassword;
            if (_cursor.isNull(_cursorIndexOfSipPassword)) {
              _tmpSipPassword = null;
            } else {
              _tmpSipPassword = _cursor.getString(_cursorIndexOfSipPassword);
            }
            _item.setSipPassword(_tmpSipPassword);
            final String _tmpXmppServer;
            if (_cursor.isNull(_cursorIndexOfXmppServer)) {
              _tmpXmppServer = null;
            } else {
              _tmpXmppServer = _cursor.getString(_cursorIndexOfXmppServer);
            }
            _item.setXmppServer(_tmpXmppServer);
            final String _tmpXmppApiServer;
            if (_cursor.isNull(_cursorIndexOfXmppApiServer)) {
              _tmpXmppApiServer = null;
            } else {
              _tmpXmppApiServer = _cursor.getString(_cursorIndexOfXmppApiServer);
            }
            _item.setXmppApiServer(_tmpXmppApiServer);
            final String _tmpStorageApiServer;
            if (_cursor.isNull(_cursorIndexOfStorageApiServer)) {
              _tmpStorageApiServer = null;
            } else {
              _tmpStorageApiServer = _cursor.getString(_cursorIndexOfStorageApiServer);
            }
            _item.setStorageApiServer(_tmpStorageApiServer);
            final String _tmpStorageEndpoint;
            if (_cursor.isNull(_cursorIndexOfStorageEndpoint)) {
              _tmpStorageEndpoint = null;
            } else {
              _tmpStorageEndpoint = _cursor.getString(_cursorIndexOfStorageEndpoint);
            }
            _item.setStorageEndpoint(_tmpStorageEndpoint);
            final String _tmpCorpID;
            if (_cursor.isNull(_cursorIndexOfCorpID)) {
              _tmpCorpID = null;
            } else {
              _tmpCorpID = _cursor.getString(_cursorIndexOfCorpID);
            }
            _item.setCorpID(_tmpCorpID);
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpVideoServers;
            if (_cursor.isNull(_cursorIndexOfVideoServers)) {
              _tmpVideoServers = null;
            } else {
              _tmpVideoServers = _cursor.getString(_cursorIndexOfVideoServers);
            }
            _item.setVideoServers(_tmpVideoServers);
            final String _tmpAccessToken;
            if (_cursor.isNull(_cursorIndexOfAccessToken)) {
              _tmpAccessToken = null;
            } else {
              _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            }
            _item.setAccessToken(_tmpAccessToken);
            final Long _tmpAccessTokenTime;
            if (_cursor.isNull(_cursorIndexOfAccessTokenTime)) {
              _tmpAccessTokenTime = null;
            } else {
              _tmpAccessTokenTime = _cursor.getLong(_cursorIndexOfAccessTokenTime);
            }
            _item.setAccessTokenTime(_tmpAccessTokenTime);
            final String _tmpNotifyToken;
            if (_cursor.isNull(_cursorIndexOfNotifyToken)) {
              _tmpNotifyToken = null;
            } else {
              _tmpNotifyToken = _cursor.getString(_cursorIndexOfNotifyToken);
            }
            _item.setNotifyToken(_tmpNotifyToken);
            final Long _tmpNotifyTokenTime;
            if (_cursor.isNull(_cursorIndexOfNotifyTokenTime)) {
              _tmpNotifyTokenTime = null;
            } else {
              _tmpNotifyTokenTime = _cursor.getLong(_cursorIndexOfNotifyTokenTime);
            }
            _item.setNotifyTokenTime(_tmpNotifyTokenTime);
            // Each row gets its own new UserEntity, so entries in the list share no state.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when the Callable is garbage collected, as in getUser.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking twin of getUsers. It runs on the calling thread, returns an empty list for an empty
  // table, and releases the query before returning.
  @Override
  public List<UserEntity> getUsersByCallback() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as in getUserByCallback, placed before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSemiUID = CursorUtil.getColumnIndexOrThrow(_cursor, "semiUID");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfAccountSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSrc");
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
      final int _cursorIndexOfSipServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sipServer");
      final int _cursorIndexOfSipAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "sipAccount");
      final int _cursorIndexOfSipPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "sipPassword");
      final int _cursorIndexOfXmppServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppServer");
      final int _cursorIndexOfXmppApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppApiServer");
      final int _cursorIndexOfStorageApiServer = CursorUtil.getColumnIndexOrThrow(_cursor, "storageApiServer");
      final int _cursorIndexOfStorageEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "storageEndpoint");
      final int _cursorIndexOfCorpID = CursorUtil.getColumnIndexOrThrow(_cursor, "corpID");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfVideoServers = CursorUtil.getColumnIndexOrThrow(_cursor, "videoServers");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfAccessTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenTime");
      final int _cursorIndexOfNotifyToken = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyToken");
      final int _cursorIndexOfNotifyTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTokenTime");
      // The list is presized from the row count, exactly as in getUsers.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        final String _tmpUserID;
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmpUserID = null;
        } else {
          _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        }
        _item.setUserID(_tmpUserID);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpSemiUID;
        if (_cursor.isNull(_cursorIndexOfSemiUID)) {
          _tmpSemiUID = null;
        } else {
          _tmpSemiUID = _cursor.getString(_cursorIndexOfSemiUID);
        }
        _item.setSemiUID(_tmpSemiUID);
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpAccountSrc;
        if (_cursor.isNull(_cursorIndexOfAccountSrc)) {
          _tmpAccountSrc = null;
        } else {
          _tmpAccountSrc = _cursor.getString(_cursorIndexOfAccountSrc);
        }
        _item.setAccountSrc(_tmpAccountSrc);
        final String _tmpDeviceID;
        if (_cursor.isNull(_cursorIndexOfDeviceID)) {
          _tmpDeviceID = null;
        } else {
          _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
        }
        _item.setDeviceID(_tmpDeviceID);
        final String _tmpSipServer;
        if (_cursor.isNull(_cursorIndexOfSipServer)) {
          _tmpSipServer = null;
        } else {
          _tmpSipServer = _cursor.getString(_cursorIndexOfSipServer);
        }
        _item.setSipServer(_tmpSipServer);
        final String _tmpSipAccount;
        if (_cursor.isNull(_cursorIndexOfSipAccount)) {
          _tmpSipAccount = null;
        } else {
          _tmpSipAccount = _cursor.getString(_cursorIndexOfSipAccount);
        }
        _item.setSipAccount(_tmpSipAccount);
        final String _tmpSipPassword;
        if (_cursor.isNull(_cursorIndexOfSipPassword)) {
          _tmpSipPassword = null;
        } else {
          _tmpSipPassword = _cursor.getString(_cursorIndexOfSipPassword);
        }
        _item.setSipPassword(_tmpSipPassword);
        final String _tmpXmppServer;
        if (_cursor.isNull(_cursorIndexOfXmppServer)) {
          _tmpXmppServer = null;
        } else {
          _tmpXmppServer = _cursor.getString(_cursorIndexOfXmppServer);
        }
        _item.setXmppServer(_tmpXmppServer);
        final String _tmpXmppApiServer;
        if (_cursor.isNull(_cursorIndexOfXmppApiServer)) {
          _tmpXmppApiServer = null;
        } else {
          _tmpXmppApiServer = _cursor.getString(_cursorIndexOfXmppApiServer);
        }
        _item.setXmppApiServer(_tmpXmppApiServer);
        final String _tmpStorageApiServer;
        if (_cursor.isNull(_cursorIndexOfStorageApiServer)) {
          _tmpStorageApiServer = null;
        } else {
          _tmpStorageApiServer = _cursor.getString(_cursorIndexOfStorageApiServer);
        }
        _item.setStorageApiServer(_tmpStorageApiServer);
        final String _tmpStorageEndpoint;
        if (_cursor.isNull(_cursorIndexOfStorageEndpoint)) {
          _tmpStorageEndpoint = null;
        } else {
          _tmpStorageEndpoint = _cursor.getString(_cursorIndexOfStorageEndpoint);
        }
        _item.setStorageEndpoint(_tmpStorageEndpoint);
        final String _tmpCorpID;
        if (_cursor.isNull(_cursorIndexOfCorpID)) {
          _tmpCorpID = null;
        } else {
          _tmpCorpID = _cursor.getString(_cursorIndexOfCorpID);
        }
        _item.setCorpID(_tmpCorpID);
        final Long _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpVideoServers;
        if (_cursor.isNull(_cursorIndexOfVideoServers)) {
          _tmpVideoServers = null;
        } else {
          _tmpVideoServers = _cursor.getString(_cursorIndexOfVideoServers);
        }
        _item.setVideoServers(_tmpVideoServers);
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        _item.setAccessToken(_tmpAccessToken);
        final Long _tmpAccessTokenTime;
        if (_cursor.isNull(_cursorIndexOfAccessTokenTime)) {
          _tmpAccessTokenTime = null;
        } else {
          _tmpAccessTokenTime = _cursor.getLong(_cursorIndexOfAccessTokenTime);
        }
        _item.setAccessTokenTime(_tmpAccessTokenTime);
        final String _tmpNotifyToken;
        if (_cursor.isNull(_cursorIndexOfNotifyToken)) {
          _tmpNotifyToken = null;
        } else {
          _tmpNotifyToken = _cursor.getString(_cursorIndexOfNotifyToken);
        }
        _item.setNotifyToken(_tmpNotifyToken);
        final Long _tmpNotifyTokenTime;
        if (_cursor.isNull(_cursorIndexOfNotifyTokenTime)) {
          _tmpNotifyTokenTime = null;
        } else {
          _tmpNotifyTokenTime = _cursor.getLong(_cursorIndexOfNotifyTokenTime);
        }
        _item.setNotifyTokenTime(_tmpNotifyTokenTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and then the query is released, on the normal path and on any
      // exception from the column lookups.
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces the user and returns the rowid SQLite gave the written row. It runs in its
  // own transaction, so the write either commits fully or rolls back.
  @Override
  public Long insert(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    // The guard runs before beginTransaction, so a misuse throws without opening a transaction.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity through the insertion adapter, executes it and returns
      // the new rowid. When REPLACE removed a clashing row, the id returned is that of the newly
      // inserted row.
      final Long _result = __insertionAdapterOfUserEntity.insertAndReturnId(user);
      // This line is reached only if the insert returned normally. If the insert throws,
      // endTransaction in finally rolls the write back and the exception propagates to the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Reports as a Single whether a row with the given userID exists. EXISTS always returns one row
  // holding 1 or 0, so for a stored "u1" the Single emits true, and for an unknown or null id it
  // emits false.
  @Override
  public Single<Boolean> isUserExist(final String userID) {
    // The query is bound now and runs each time the Single is subscribed; the pooled statement is
    // released in finalize below.
    final String _sql = "SELECT EXISTS(SELECT * FROM user WHERE userID=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // Column 0 is read by position, because the EXISTS expression has no column name to look
          // up.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              // Any non-zero integer maps to true. EXISTS gives 1 for a match, so 1 becomes true
              // and 0 becomes false.
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          // A Single may not emit null, so this case becomes EmptyResultSetException rather than a
          // null emission.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path; the bound query stays alive for later
          // subscriptions.
          _cursor.close();
        }
      }

      // Returns the pooled query when the Callable is garbage collected, as the other Single
      // variants do.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking version that returns the Boolean directly on the calling thread. Where the Single
  // variant would fail with EmptyResultSetException, this one returns null.
  @Override
  public Boolean isUserExistByCallback(final String userID) {
    final String _sql = "SELECT EXISTS(SELECT * FROM user WHERE userID=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    // Room's guard against calling this blocking query from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        if (_tmp == null) {
          _result = null;
        } else {
          _result = _tmp != 0;
        }
      } else {
        _result = null;
      }
      // The value is returned unchanged: true or false from EXISTS, or null if nothing was read.
      return _result;
    } finally {
      // The cursor is closed and then the query returned to the pool, on success and on failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Rewrites every column of the row matching user.getUserID() and returns the number of rows
  // changed: 1 when that userID is stored once, 0 when it is absent. The write runs in its own
  // transaction, so a constraint failure under UPDATE OR ABORT rolls back and propagates.
  @Override
  public int update(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity through the update adapter, executes it and returns the
      // affected-row count.
      final int _total = __updateAdapterOfUserEntity.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only accessToken for one user and leaves the other nineteen columns as they are. It
  // returns the number of rows changed, which is 0 when userID is absent or null.
  @Override
  public int updateAccessToken(final String userID, final String accessToken) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after it
    // ends. The release must happen on every path, or the cached compiled statement stays locked
    // and later calls compile new ones.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccessToken.acquire();
    // Placeholder 1 is the SET value and placeholder 2 the WHERE key, as in the SQL. The method's
    // (userID, accessToken) arguments are therefore bound in reverse of their parameter order.
    int _argIndex = 1;
    if (accessToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessToken);
    }
    // Position 2 is the WHERE key. A null userID binds NULL, which matches no row, so the method
    // returns 0.
    _argIndex = 2;
    if (userID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userID);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the UPDATE changed: 1 for a userID held by one
      // row, 0 for an unknown one.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The order here matters. endTransaction commits only if setTransactionSuccessful was
      // reached and otherwise rolls back, and only after that is the statement handed back for
      // reuse.
      __db.endTransaction();
      __preparedStmtOfUpdateAccessToken.release(_stmt);
    }
  }

  // Same pattern for accessTokenTime. Passing null binds NULL and clears the stored time instead
  // of failing.
  @Override
  public int updateAccessTokenTime(final String userID, final Long accessTokenTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccessTokenTime.acquire();
    int _argIndex = 1;
    // The null check stops bindLong from unboxing a null Long, which would throw
    // NullPointerException.
    if (accessTokenTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, accessTokenTime);
    }
    _argIndex = 2;
    if (userID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userID);
    }
    // The update runs inside a transaction that commits only if executeUpdateDelete returns
    // normally.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAccessTokenTime.release(_stmt);
    }
  }

  // Sets notifyToken for one user and returns the rows changed; the value goes at position 1 and
  // userID at position 2, as in updateAccessToken.
  @Override
  public int updateNotifyToken(final String userID, final String notifyToken) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotifyToken.acquire();
    int _argIndex = 1;
    if (notifyToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notifyToken);
    }
    _argIndex = 2;
    if (userID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userID);
    }
    // A failure inside this block rolls the change back before the exception leaves the method.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotifyToken.release(_stmt);
    }
  }

  // Sets notifyTokenTime for one user. A null time is stored as NULL, and the result is the count
  // of rows changed.
  @Override
  public int updateNotifyTokenTime(final String userID, final Long notifyTokenTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotifyTokenTime.acquire();
    int _argIndex = 1;
    // Boxed Long, so null is tested before binding to avoid unboxing it.
    if (notifyTokenTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, notifyTokenTime);
    }
    _argIndex = 2;
    if (userID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userID);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement goes back to its SharedSQLiteStatement only after the transaction has ended.
      __preparedStmtOfUpdateNotifyTokenTime.release(_stmt);
    }
  }

  // Replaces sipPassword for one user and returns the rows changed. It binds in the same reversed
  // order as the other single-column updates.
  @Override
  public int updateSipPassword(final String userID, final String sipPassword) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSipPassword.acquire();
    int _argIndex = 1;
    if (sipPassword == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sipPassword);
    }
    _argIndex = 2;
    if (userID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userID);
    }
    // The change commits only when the UPDATE returns normally; otherwise endTransaction rolls it
    // back.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Releasing the statement last lets the next updateSipPassword call reuse the same compiled
      // statement instead of compiling a new one.
      __db.endTransaction();
      __preparedStmtOfUpdateSipPassword.release(_stmt);
    }
  }
}
