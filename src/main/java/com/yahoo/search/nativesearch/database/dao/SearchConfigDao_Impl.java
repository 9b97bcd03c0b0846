/*
 * Implements SearchConfigDao over the given RoomDatabase. Each write runs its statement in its own
 * transaction and marks it successful only after the statement returns, so an exception ends the
 * transaction without a commit. Both inserts bind their columns through bindConfig and differ only
 * in their conflict clause. Both reads go through loadContent, which runs a query with no
 * parameters and returns the first row's content.
 */
package com.yahoo.search.nativesearch.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.search.nativesearch.data.SearchConfigPersistence;

/** Room's implementation of SearchConfigDao for SearchDatabase_Impl. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchConfigDao_Impl implements SearchConfigDao {

    private final RoomDatabase __db;

    // The two adapters differ only in the OR IGNORE and OR REPLACE clauses of their SQL.
    private final EntityInsertionAdapter<SearchConfigPersistence> __insertionAdapterIgnore;

    private final EntityInsertionAdapter<SearchConfigPersistence> __insertionAdapterReplace;

    // Shared so that deleteAll reuses one compiled statement; each acquire must be matched by a
    // release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SearchConfigDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterIgnore = new EntityInsertionAdapter<SearchConfigPersistence>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `search_config` (`type`,`content`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchConfigPersistence value) {
                bindConfig(stmt, value);
            }
        };
        this.__insertionAdapterReplace = new EntityInsertionAdapter<SearchConfigPersistence>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `search_config` (`type`,`content`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchConfigPersistence value) {
                bindConfig(stmt, value);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM search_config";
            }
        };
    }

    // Placeholder 1 takes the type and placeholder 2 the content, matching the column order in
    // both INSERT strings. A null content is bound as SQL NULL instead of being passed to
    // bindString.
    static void bindConfig(SupportSQLiteStatement stmt, SearchConfigPersistence value) {
        stmt.bindString(1, value.getType());
        if (value.getContent() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getContent());
        }
    }

    @Override
    public void insert(SearchConfigPersistence config) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterIgnore.insert(config);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void replace(SearchConfigPersistence config) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterReplace.insert(config);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally, after
        // endTransaction, so it goes back to the shared statement even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public String loadLayouts() {
        return loadContent("SELECT content FROM search_config WHERE type = 'layouts'");
    }

    @Override
    public String loadStyles() {
        return loadContent("SELECT content FROM search_config WHERE type = 'styles'");
    }

    private String loadContent(String sql) {
        // No bind arguments are needed, because the type is a literal inside the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Returns null both when no row has that type and when the row's content is NULL; if
            // several rows match, only the first one the cursor yields is read.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                return _cursor.getString(0);
            }
            return null;
        } finally {
            // The cursor is closed and the query released on every path, including the early
            // return.
            _cursor.close();
            _statement.release();
        }
    }
}
