/*
 * Room database at schema version 7 holding view history, videos and channels, with one shared
 * instance per process handed out by getDatabase. The MIGRATION_x_y steps each move the schema up
 * one version, and Room runs the registered steps in a chain to bring an older file to version 7.
 * SQL triggers cap history at 200 rows and delete videos and channels that are no longer
 * referenced. Both a new database (through CreateCallback.onCreate) and one upgraded by
 * MIGRATION_6_7 install these triggers through applyTriggers.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.ChannelEntity;
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao;
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoEntity;
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity;

@Database(entities = {VodHistoryEntity.class, VideoEntity.class, ChannelEntity.class}, version = 7)
@TypeConverters({Converters.class})
public abstract class TvDatabase extends RoomDatabase {
    // The cap trigger writes 200 directly in its SQL instead of reading this constant, so the two
    // values must be changed together.
    public static final int MAX_HISTORY_COUNTS = 200;
    // Lazily created singleton; getDatabase is synchronized, so concurrent first calls share one
    // instance.
    private static TvDatabase instance;

    // The added columns have no NOT NULL constraint, so existing rows stay valid and read NULL.
    // The new trigger removes a video's tags when its video row is deleted.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override // androidx.room.migration.Migration
        public void migrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("CREATE TABLE tags (id TEXT NOT NULL, tag TEXT NOT NULL,  PRIMARY KEY(id, tag))");
            supportSQLiteDatabase.execSQL("ALTER TABLE video ADD COLUMN tags TEXT");
            supportSQLiteDatabase.execSQL("ALTER TABLE vodHistory ADD COLUMN channelId TEXT");
            supportSQLiteDatabase.execSQL("ALTER TABLE vodHistory ADD COLUMN channelTitle TEXT");
            supportSQLiteDatabase.execSQL("ALTER TABLE vodHistory ADD COLUMN channelAvatar TEXT");
            supportSQLiteDatabase.execSQL("CREATE TRIGGER delete_video_tag AFTER DELETE ON video BEGIN DELETE FROM tags WHERE id = old.id; END");
        }
    };
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override // androidx.room.migration.Migration
        public void migrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("ALTER TABLE vodHistory ADD COLUMN channelAlias TEXT");
            supportSQLiteDatabase.execSQL("ALTER TABLE vodHistory ADD COLUMN category TEXT");
        }
    };
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override // androidx.room.migration.Migration
        public void migrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("ALTER TABLE vodHistory ADD COLUMN channelSubtitle TEXT");
        }
    };
    // Boolean is not a SQLite storage type, so under SQLite's affinity rules this column gets
    // NUMERIC affinity.
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override // androidx.room.migration.Migration
        public void migrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("ALTER TABLE video ADD COLUMN isEpisode Boolean");
        }
    };
    // There is no IF EXISTS here, so a version 5 file without tabData makes this step throw.
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override // androidx.room.migration.Migration
        public void migrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("DROP TABLE tabData");
        }
    };
    // Drops tags and the old triggers and creates channel. It then rebuilds video and vodHistory
    // under a new column set by creating each new table, copying rows into it, dropping the old
    // table and renaming the new one into its place.
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override // androidx.room.migration.Migration
        public void migrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("DROP TABLE tags");
            supportSQLiteDatabase.execSQL("DROP TRIGGER IF EXISTS delete_video_tag");
            supportSQLiteDatabase.execSQL("DROP TRIGGER IF EXISTS delete_history_when_upper_bound");
            supportSQLiteDatabase.execSQL("CREATE TABLE channel (channelId TEXT NOT NULL, name TEXT, dockLogoUrl TEXT, brandLogo TEXT, longFormLogo TEXT, PRIMARY KEY(channelId))");
            supportSQLiteDatabase.execSQL("CREATE TABLE video_new (id TEXT NOT NULL, title TEXT, link TEXT, type TEXT, publishedAt INTEGER NOT NULL, summary TEXT, summarySrc TEXT, category TEXT, publisher TEXT, image TEXT, liveState TEXT, duration INTEGER NOT NULL, viewCount INTEGER NOT NULL, width INTEGER NOT NULL, height INTEGET NOT NULL, streams TEXT, currentEpisodeName TEXT, currentEpisodeCount TEXT, totalEpisodeCount TEXT, episodeChannelName TEXT, providerId TEXT, tags TEXT, channelId TEXT, PRIMARY KEY(id))");
            // Columns left out of this copy, such as currentEpisodeName, providerId and channelId,
            // start as NULL. Columns missing from video_new, such as isEpisode, are lost with the
            // old table.
            supportSQLiteDatabase.execSQL("INSERT INTO video_new (id, title, link, type, publishedAt, summary, summarySrc, category, publisher, image, liveState, duration, viewCount, width, height, streams, tags) SELECT id, title, link, type, publishedAt, summary, summarySrc, category, publisher, image, liveState, duration, viewCount, width, height, streams, tags FROM video");
            supportSQLiteDatabase.execSQL("DROP TABLE video");
            supportSQLiteDatabase.execSQL("ALTER TABLE video_new RENAME TO video");
            supportSQLiteDatabase.execSQL("CREATE TABLE vodHistory_new(id TEXT NOT NULL, viewed_time INTEGER NOT NULL, updated_time INTEGER NOT NULL, PRIMARY KEY(id))");
            supportSQLiteDatabase.execSQL("INSERT INTO vodHistory_new(id, viewed_time, updated_time) SELECT id, viewed_time, updated_time FROM vodHistory");
            supportSQLiteDatabase.execSQL("DROP TABLE vodHistory");
            supportSQLiteDatabase.execSQL("ALTER TABLE vodHistory_new RENAME TO vodHistory");
            // The triggers are created only after the renames so that they attach to the rebuilt
            // tables, because dropping a table also drops the triggers on it.
            TvDatabase.applyTriggers(supportSQLiteDatabase);
        }
    };

    // Room calls onCreate only when it creates the database file from scratch, and files reaching
    // version 7 by upgrade get the same triggers from MIGRATION_6_7.
    public static class CreateCallback extends RoomDatabase.Callback {
        public CreateCallback(int unused) {
            this();
        }

        private CreateCallback() {}

        @Override // androidx.room.RoomDatabase.Callback
        public void onCreate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            super.onCreate(supportSQLiteDatabase);
            TvDatabase.applyTriggers(supportSQLiteDatabase);
        }
    }

    private static void createTriggers(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
        // For example, when a 201st history row is inserted, COUNT(*) is 201, which is more than
        // 200, so every row sharing the smallest updated_time is deleted. If several rows tie, the
        // count can drop below 200.
        supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS delete_device_based_history_when_upper_bound AFTER INSERT ON vodHistory FOR EACH ROW WHEN (SELECT COUNT(*) FROM vodHistory) > 200 BEGIN   DELETE FROM vodHistory WHERE updated_time = (SELECT MIN(updated_time) from vodHistory);END ");
        // delete_video is dropped and recreated rather than guarded with IF NOT EXISTS, so any
        // earlier definition is always replaced.
        supportSQLiteDatabase.execSQL("DROP TRIGGER IF EXISTS delete_video");
        // After each history row is deleted, this removes the video with the same id. Any video
        // actually removed then fires delete_channel.
        supportSQLiteDatabase.execSQL("CREATE TRIGGER delete_video AFTER DELETE ON vodHistory FOR EACH ROW WHEN NOT EXISTS (SELECT * FROM vodHistory WHERE old.id = vodHistory.id) BEGIN DELETE FROM video WHERE id = old.id ;END ");
        // After each video deletion, this removes every channel whose channelId no video uses any
        // more. The IS NOT NULL filter is needed because NOT IN against a list that holds NULL is
        // never true, which would keep every channel.
        supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS delete_channel AFTER DELETE ON video FOR EACH ROW BEGIN DELETE FROM channel WHERE channelId NOT IN (SELECT channelId FROM video WHERE channelId IS NOT NULL);END ");
    }

    public abstract VideoDao getDao();

    // MIGRATION_6_7 and CreateCallback both come through here, so any change in createTriggers
    // applies to new and upgraded databases alike.
    public static void applyTriggers(SupportSQLiteDatabase supportSQLiteDatabase) {
        createTriggers(supportSQLiteDatabase);
    }

    // The application context keeps the singleton from holding an activity. allowMainThreadQueries
    // lets DAO calls run on the UI thread without Room's main-thread check throwing. A version 3
    // file runs steps 3_4 through 6_7 in order.
    public static synchronized TvDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), TvDatabase.class, "db-tv")
                    .allowMainThreadQueries()
                    .addCallback(new CreateCallback(0))
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
                    .build();
        }
        return instance;
    }
}
