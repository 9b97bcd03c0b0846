/*
 * Keeps one Room database of FollowItemEntity rows in memory, built from the application context
 * on the first getDatabase call and reused for the rest of the process. Since nothing reaches
 * disk, version 1 never needs a migration.
 */
package com.yahoo.mobile.client.android.apactv.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemDao;
import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemEntity;

/**
 * In-memory cache of the follow state of channels and tags; it lives as long as the process.
 */
@Database(entities = {FollowItemEntity.class}, version = 1, exportSchema = false)
public abstract class TvMemoryCacheDatabase extends RoomDatabase {
    private static TvMemoryCacheDatabase instance;

    public abstract FollowItemDao followItemModel();

    // Synchronized so that concurrent first calls build a single instance.
    public static synchronized TvMemoryCacheDatabase getDatabase(Context context) {
        if (instance == null) {
            // An in-memory builder takes no file name, and the database allows queries on the main
            // thread.
            instance = Room.inMemoryDatabaseBuilder(context.getApplicationContext(), TvMemoryCacheDatabase.class)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
