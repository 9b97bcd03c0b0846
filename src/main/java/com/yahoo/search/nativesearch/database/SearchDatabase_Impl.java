/*
 * Concrete Room database: it declares the schema of the two tables, opens the SQLite file through
 * the configured open helper factory, and hands out one lazily built DAO of each kind. On open,
 * RoomOpenHelper calls the delegate to create tables on a fresh file or, after an upgrade, to
 * check that the migrated tables match the expected schema. onOpen then binds the database and
 * starts invalidation tracking before any builder callbacks run. The table names used in the
 * create, drop, delete, validation and invalidation tracker code must stay in step with each
 * other.
 */
package com.yahoo.search.nativesearch.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.search.nativesearch.database.dao.SearchAssistDao;
import com.yahoo.search.nativesearch.database.dao.SearchAssistDao_Impl;
import com.yahoo.search.nativesearch.database.dao.SearchConfigDao;
import com.yahoo.search.nativesearch.database.dao.SearchConfigDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SearchDatabase_Impl extends SearchDatabase {

    /**
     * Volatile and filled once under this object's lock by the DAO getter; the same monitor guards
     * the listener list in SearchDatabase.
     */
    private volatile SearchAssistDao_Impl searchAssistDao;

    private volatile SearchConfigDao_Impl searchConfigDao;

    public SearchDatabase_Impl() {
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure leaves both tables as they were.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `search_assist`");
            writableDatabase.execSQL("DELETE FROM `search_config`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint and VACUUM run in finally after the transaction ends, so
            // they also run when a delete throws. VACUUM is skipped while an outer transaction is
            // still open, because SQLite cannot vacuum inside a transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so the tracker watches only the two named tables
        // directly.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "search_assist", "search_config");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 2 is the schema version the helper compares with the file's stored version to decide
        // whether to create, migrate or just open.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper$Delegate
            public void createAllTables(SupportSQLiteDatabase database) {
                // IF NOT EXISTS leaves a table that is already present untouched. title and type
                // are each their table's sole primary key, so a second row with the same key
                // conflicts.
                database.execSQL("CREATE TABLE IF NOT EXISTS `search_assist` (`title` TEXT NOT NULL, `subtitle` TEXT, `type` TEXT, `date` INTEGER, PRIMARY KEY(`title`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `search_config` (`type` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`type`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 of room_master_table stores the schema identity hash, which Room checks
                // on each open against the hash passed to the helper below.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"74cbf81ca48474048bbfdb3d8ca8962b\")");
            }

            @Override // androidx.room.RoomOpenHelper$Delegate
            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `search_assist`");
                database.execSQL("DROP TABLE IF EXISTS `search_config`");
            }

            @Override // androidx.room.RoomOpenHelper$Delegate
            public void onCreate(SupportSQLiteDatabase database) {
                // mCallbacks holds the builder's callbacks and may be null when none were added.
                if (SearchDatabase_Impl.this.mCallbacks != null) {
                    int size = SearchDatabase_Impl.this.mCallbacks.size();
                    int i = 0;
                    while (i < size) {
                        ((RoomDatabase.Callback) SearchDatabase_Impl.this.mCallbacks.get(i)).onCreate(database);
                        i = i + 1;
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper$Delegate
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase must be set and the invalidation tracker initialised before the onOpen
                // callbacks run, so those callbacks can already query and have their changes
                // tracked.
                SearchDatabase_Impl.this.mDatabase = database;
                SearchDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (SearchDatabase_Impl.this.mCallbacks != null) {
                    int size = SearchDatabase_Impl.this.mCallbacks.size();
                    int i = 0;
                    while (i < size) {
                        ((RoomDatabase.Callback) SearchDatabase_Impl.this.mCallbacks.get(i)).onOpen(database);
                        i = i + 1;
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper$Delegate
            public void onPreMigrate(SupportSQLiteDatabase database) {
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override // androidx.room.RoomOpenHelper$Delegate
            protected void validateMigration(SupportSQLiteDatabase database) {
                // Each Column takes name, declared type, a not-null flag and its position in the
                // primary key, where 0 means not part of the key; title at position 1 is the only
                // key column.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 1));
                hashMap.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                hashMap.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet1 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("search_assist", hashMap, hashSet, hashSet1);
                // Reads the actual table layout from the opened database; any difference in
                // columns, types, nullability, keys, foreign keys or indices makes the equals
                // check fail.
                TableInfo tableInfo2 = TableInfo.read(database, "search_assist");
                if (!tableInfo.equals(tableInfo2)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Migration didn't properly handle search_assist(com.yahoo.search.nativesearch.data.SearchAssistItem).\n Expected:\n");
                    stringBuilder.append(tableInfo);
                    stringBuilder.append("\n Found:\n");
                    stringBuilder.append(tableInfo2);
                    IllegalStateException illegalStateException = new IllegalStateException(stringBuilder.toString());
                    // Throwing here aborts the open, so a migration that yields a different schema
                    // is never used.
                    throw illegalStateException;
                }
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(2);
                hashMap2.put("type", new TableInfo.Column("type", "TEXT", true, 1));
                hashMap2.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> hashSet2 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet3 = new HashSet<>(0);
                TableInfo tableInfo3 = new TableInfo("search_config", hashMap2, hashSet2, hashSet3);
                // Same check for search_config, which MIGRATION_1_2 creates when upgrading from
                // version 1.
                TableInfo tableInfo4 = TableInfo.read(database, "search_config");
                if (!tableInfo3.equals(tableInfo4)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Migration didn't properly handle search_config(com.yahoo.search.nativesearch.data.SearchConfigPersistence).\n Expected:\n");
                    stringBuilder.append(tableInfo3);
                    stringBuilder.append("\n Found:\n");
                    stringBuilder.append(tableInfo4);
                    IllegalStateException illegalStateException2 = new IllegalStateException(stringBuilder.toString());
                    throw illegalStateException2;
                }
            }

            @Override // androidx.room.RoomOpenHelper$Delegate
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }
        }, "74cbf81ca48474048bbfdb3d8ca8962b", "3e83f639b04030a59de1a06ea52d8f61");
        // The helper gets the database name from the builder configuration and roomOpenHelper as
        // its callback, so the delegate above runs on create, upgrade and open.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public SearchAssistDao mSearchAssistItemDao() {
        // Fast path without locking once the DAO exists; the synchronized block checks again so
        // concurrent first calls still build only one SearchAssistDao_Impl.
        if (this.searchAssistDao != null) {
            return this.searchAssistDao;
        }
        synchronized (this) {
            if (this.searchAssistDao == null) {
                this.searchAssistDao = new SearchAssistDao_Impl(this);
            }
            return this.searchAssistDao;
        }
    }

    @Override
    public SearchConfigDao mSearchConfigDao() {
        if (this.searchConfigDao != null) {
            return this.searchConfigDao;
        }
        synchronized (this) {
            if (this.searchConfigDao == null) {
                // Built at most once; every later caller shares this DAO.
                this.searchConfigDao = new SearchConfigDao_Impl(this);
            }
            return this.searchConfigDao;
        }
    }
}
