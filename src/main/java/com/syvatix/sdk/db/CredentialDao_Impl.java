/*
 * Implements CredentialDao directly on Room's lower-level API. The constructor builds three
 * statement adapters: insert-or-replace, delete by key, and update by key. Each adapter binds the
 * entity's key through Converters as an integer, and the insert and update adapters also bind the
 * value as text or NULL. Each write asserts that it is not inside a suspending transaction, opens
 * a transaction, runs one adapter, marks success and ends the transaction in a finally block. Both
 * reads share the same cursor-to-entity loop: one defers it inside an RxJava Single, and the other
 * runs it immediately on the calling thread.
 */
package com.syvatix.sdk.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvatix.sdk.init.LTCredentialEntity;
import com.syvatix.sdk.init.LTCredentialKeyType;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CredentialDao_Impl implements CredentialDao {
    // Every adapter and query runs against this database, and every write is wrapped in one of its
    // transactions.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LTCredentialEntity> __insertionAdapterOfLTCredentialEntity;

    private final EntityDeletionOrUpdateAdapter<LTCredentialEntity> __deletionAdapterOfLTCredentialEntity;

    private final EntityDeletionOrUpdateAdapter<LTCredentialEntity> __updateAdapterOfLTCredentialEntity;

    public CredentialDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLTCredentialEntity = new EntityInsertionAdapter<LTCredentialEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE removes any existing row whose key collides and inserts the new one
                // in its place.
                return "INSERT OR REPLACE INTO `credential` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LTCredentialEntity value) {
                stmt.bindLong(1, Converters.dateToCredentialKeyType(value.getKey()));
                // A null value is bound as SQL NULL explicitly instead of going through
                // bindString.
                if (value.getValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getValue());
                }
            }
        };
        this.__deletionAdapterOfLTCredentialEntity = new EntityDeletionOrUpdateAdapter<LTCredentialEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on the key alone, so the entity's value plays no part in deciding what
                // is deleted.
                return "DELETE FROM `credential` WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LTCredentialEntity value) {
                stmt.bindLong(1, Converters.dateToCredentialKeyType(value.getKey()));
            }
        };
        this.__updateAdapterOfLTCredentialEntity = new EntityDeletionOrUpdateAdapter<LTCredentialEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT rolls back just this statement on a constraint failure.
                return "UPDATE OR ABORT `credential` SET `key` = ?,`value` = ? WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LTCredentialEntity value) {
                stmt.bindLong(1, Converters.dateToCredentialKeyType(value.getKey()));
                if (value.getValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getValue());
                }
                // The third parameter selects the row by key, and the first writes the same key
                // back, so in practice only the value column changes.
                stmt.bindLong(3, Converters.dateToCredentialKeyType(value.getKey()));
            }
        };
    }

    // Returns an empty list because Converters is called statically here and no converter instance
    // has to be supplied from outside.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteUsers(LTCredentialEntity... userEntityList) {
        // Throws when called inside a suspending transaction; otherwise every delete below runs in
        // one transaction and commits together.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the delete once per entity; an entity whose key has no row affects nothing and
            // raises no error.
            this.__deletionAdapterOfLTCredentialEntity.handleMultiple(userEntityList);
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; an exception
            // skips that call, so the whole batch rolls back.
            this.__db.endTransaction();
        }
    }

    @Override
    public Single<List<LTCredentialEntity>> getCredential() {
        final String _sql = "SELECT * FROM credential";
        // Taken from Room's shared statement pool with zero bind arguments, and released only when
        // the callable is finalized, since the Single may run the query more than once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Nothing is queried until subscription, and each new subscription runs the query again.
        return RxRoom.createSingle((Callable<List<LTCredentialEntity>>) new Callable<List<LTCredentialEntity>>() {
            @Override
            public List<LTCredentialEntity> call() throws Exception {
                // The false flag asks for no in-memory copy of the cursor, and null means no
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    // Presized to the row count; an empty table yields an empty list, not null.
                    final List<LTCredentialEntity> _result = new ArrayList<LTCredentialEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LTCredentialEntity _item;
                        final LTCredentialKeyType _tmpKey;
                        _tmpKey = Converters.fromCredentialKeyType(_cursor.getInt(_cursorIndexOfKey));
                        final String _tmpValue;
                        // Checking isNull first keeps a stored NULL value as null in the entity.
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        _item = new LTCredentialEntity(_tmpKey,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even if a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<LTCredentialEntity> getCredentialCallback() {
        final String _sql = "SELECT * FROM credential";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Unlike getCredential, this runs synchronously on the caller's thread and returns the
        // list directly.
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LTCredentialEntity> _result = new ArrayList<LTCredentialEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LTCredentialEntity _item;
                final LTCredentialKeyType _tmpKey;
                _tmpKey = Converters.fromCredentialKeyType(_cursor.getInt(_cursorIndexOfKey));
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                _item = new LTCredentialEntity(_tmpKey,_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The one-shot statement goes back to the pool as soon as the rows are read.
            _statement.release();
        }
    }

    @Override
    public Long insert(LTCredentialEntity user) {
        __db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id of the inserted row, which is also the case when REPLACE
            // overwrote an existing key.
            long ret = this.__insertionAdapterOfLTCredentialEntity.insertAndReturnId(user);
            this.__db.setTransactionSuccessful();
            return ret;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int update(LTCredentialEntity user) {
        this.__db.assertNotSuspendingTransaction();
        int _total = 0;
        this.__db.beginTransaction();
        try {
            // handle reports the number of rows changed, so 0 means no row had this entity's key.
            _total += this.__updateAdapterOfLTCredentialEntity.handle(user);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int update(LTCredentialEntity... users) {
        this.__db.assertNotSuspendingTransaction();
        int _total = 0;
        this.__db.beginTransaction();
        try {
            // Sums the changed-row counts across all entities; for example, three entities with
            // only two keys present return 2.
            _total += this.__updateAdapterOfLTCredentialEntity.handleMultiple(users);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Long[] insert(List<LTCredentialEntity> userEntityList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns boxed ids in the same order as the input list.
            Long[] ret = this.__insertionAdapterOfLTCredentialEntity.insertAndReturnIdsArrayBox(userEntityList);
            this.__db.setTransactionSuccessful();
            return ret;
        } finally {
            this.__db.endTransaction();
        }
    }
}
