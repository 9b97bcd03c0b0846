/*
 * Room database holding the search assist and search config tables, built once per process by
 * getInstance, which also stores the executor set used for background work. Config reads and
 * writes are posted to the disk I/O executor. Reads give no return value: each registered
 * IDatabaseQueryListener is called with the loaded layouts or styles. Listener registration and
 * the notify methods share this object's monitor. getInstance must run before getLayouts,
 * getStyles, saveLayouts or saveStyles, since those read the static executors field.
 */
package com.yahoo.search.nativesearch.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yahoo.search.nativesearch.data.SearchConfigPersistence;

import com.yahoo.search.nativesearch.data.SearchAssistItem;
import com.yahoo.search.nativesearch.interfaces.IDatabaseQueryListener;

import com.yahoo.search.nativesearch.database.dao.SearchAssistDao;
import com.yahoo.search.nativesearch.database.dao.SearchConfigDao;

import java.util.LinkedList;
import java.util.List;

/**
 * The version here must equal the one passed to the open helper's delegate and the end version of
 * the last migration; raising it without a matching migration makes Room fail when opening an
 * existing database file.
 */
@Database(entities = {SearchAssistItem.class, SearchConfigPersistence.class}, version = 2, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class SearchDatabase extends RoomDatabase {

    // Volatile so the double-checked locking in getInstance never hands another thread a partly
    // built instance.
    private static volatile SearchDatabase instance;
    // Set only by the first getInstance call; the executor arguments of later calls are ignored.
    private static SearchExecutors executors;
    private LinkedList<IDatabaseQueryListener> listeners;

    // Version 2 adds the search_config table.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public final void migrate(@NonNull SupportSQLiteDatabase database) {
            // These column definitions must match the search_config TableInfo checked after
            // migration, or opening an upgraded database throws IllegalStateException.
            database.execSQL("CREATE TABLE `search_config` (`type` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`type`))");
        }
    };

    public SearchDatabase() {
    }

    public static void insertConfigInTransaction(SearchDatabase searchDatabase, SearchConfigPersistence searchConfigPersistence) {
        // getClass() throws NullPointerException at once on a null database, before any
        // transaction starts.
        searchDatabase.getClass();
        instance.runInTransaction(() -> searchDatabase.mSearchConfigDao().insert(searchConfigPersistence));
    }

    public static void loadConfigsInTransaction(SearchDatabase searchDatabase) {
        searchDatabase.getClass();
        // Both notifications run in one transaction, so the layout and style reads see the same
        // committed state.
        instance.runInTransaction(() -> {
            notifyLayoutsLoaded(searchDatabase);
            notifyStylesLoaded(searchDatabase);
        });
    }

    public static void notifyLayoutsLoaded(SearchDatabase searchDatabase) {
        List list;
        synchronized (searchDatabase) {
            // Copies the listener list under the same lock used by add and unregister. Listeners
            // can then register or unregister during the callbacks without a
            // ConcurrentModificationException, and the lock is not held while querying. A null
            // list means no listener was ever added, and nothing is queried.
            list = searchDatabase.listeners == null ? null : new LinkedList<>(searchDatabase.listeners);
        }
        if (list != null) {
            IDatabaseQueryListener next;
            for (Object o : list) {
                next = (IDatabaseQueryListener) o;
                // loadLayouts runs once per listener, so three listeners mean three queries.
                next.onGetLayouts(searchDatabase.mSearchConfigDao().loadLayouts());
            }
        }
    }

    public static void notifyStylesLoaded(SearchDatabase searchDatabase) {
        List list;
        synchronized (searchDatabase) {
            list = searchDatabase.listeners == null ? null : new LinkedList<>(searchDatabase.listeners);
        }
        if (list != null) {
            IDatabaseQueryListener next;
            for (Object o : list) {
                next = (IDatabaseQueryListener) o;
                next.onGetStyles(searchDatabase.mSearchConfigDao().loadStyles());
            }
        }
    }

    public static void replaceConfigInTransaction(SearchDatabase searchDatabase, SearchConfigPersistence searchConfigPersistence) {
        searchDatabase.getClass();
        instance.runInTransaction(() -> searchDatabase.mSearchConfigDao().replace(searchConfigPersistence));
    }

    public static void deleteConfigsInTransaction(SearchDatabase searchDatabase) {
        searchDatabase.getClass();
        instance.runInTransaction(() -> searchDatabase.mSearchConfigDao().deleteAll());
    }

    public static SearchDatabase getInstance(Context context, SearchExecutors searchExecutors) {
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (SearchDatabase.class) {
                if (instance == null) {
                    // Database file is named "search". The builder callback adds nothing to Room's
                    // own create and open steps.
                    executors = searchExecutors;
                    instance = Room.databaseBuilder(context, SearchDatabase.class, "search").addMigrations(new Migration[]{MIGRATION_1_2}).addCallback(new RoomDatabase.Callback() { }).build();
                }
            }
        }
        return instance;
    }

    public synchronized void addDatabaseQueryListener(IDatabaseQueryListener iDatabaseQueryListener) {
        if (this.listeners == null) {
            this.listeners = new LinkedList<>();
        }
        this.listeners.add(iDatabaseQueryListener);
    }

    public abstract SearchAssistDao mSearchAssistItemDao();

    public abstract SearchConfigDao mSearchConfigDao();

    public void getLayouts() {
        executors.diskIO().execute(() -> notifyLayoutsLoaded(this));
    }

    public void getStyles() {
        executors.diskIO().execute(() -> notifyStylesLoaded(this));
    }

    public void saveLayouts(String str) {
        SearchConfigPersistence searchConfigPersistence;
        // search_config's primary key is type, so layouts and styles are stored under separate
        // keys.
        searchConfigPersistence = new SearchConfigPersistence("layouts", str);
        final SearchConfigPersistence config = searchConfigPersistence;
        executors.diskIO().execute(() -> replaceConfigInTransaction(this, config));
    }

    public void saveStyles(String str) {
        SearchConfigPersistence searchConfigPersistence;
        searchConfigPersistence = new SearchConfigPersistence("styles", str);
        final SearchConfigPersistence config = searchConfigPersistence;
        executors.diskIO().execute(() -> replaceConfigInTransaction(this, config));
    }

    public synchronized void unRegisterDataBaseQueryListener(IDatabaseQueryListener iDatabaseQueryListener) {
        if (this.listeners != null) {
            this.listeners.remove(iDatabaseQueryListener);
        }
    }
}
