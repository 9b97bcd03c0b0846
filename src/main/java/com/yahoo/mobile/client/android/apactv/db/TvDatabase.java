package com.yahoo.mobile.client.android.apactv.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yahoo.mobile.client.android.apactv.db.dao.TabDataEntity;
import com.yahoo.mobile.client.android.apactv.db.dao.TagDao;
import com.yahoo.mobile.client.android.apactv.db.dao.TagEntity;
import com.yahoo.mobile.client.android.apactv.db.dao.VideoDao;
import com.yahoo.mobile.client.android.apactv.db.dao.VideoEntity;
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryDao;
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryEntity;

/**
 * The watch history of the tv part: history rows per user, the watched videos and their tags.
 * Raising version needs a matching migration in getDatabase.
 */
@Database(entities = {VodHistoryEntity.class, VideoEntity.class, TagEntity.class, TabDataEntity.class}, version = 5)
@TypeConverters({Converters.class})
public abstract class TvDatabase extends RoomDatabase {
    // Must stay equal to the count in the history cap trigger.
    public static final int MAX_HISTORY_COUNTS = 200;
    private static TvDatabase instance;

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE tags (id TEXT NOT NULL, tag TEXT NOT NULL,  PRIMARY KEY(id, tag))");
            database.execSQL("ALTER TABLE video ADD COLUMN tags TEXT");
            database.execSQL("ALTER TABLE vodHistory ADD COLUMN channelId TEXT");
            database.execSQL("ALTER TABLE vodHistory ADD COLUMN channelTitle TEXT");
            database.execSQL("ALTER TABLE vodHistory ADD COLUMN channelAvatar TEXT");
            database.execSQL("CREATE TRIGGER delete_video_tag AFTER DELETE ON video BEGIN DELETE FROM tags WHERE id = old.id; END");
        }
    };
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE vodHistory ADD COLUMN channelAlias TEXT");
            database.execSQL("ALTER TABLE vodHistory ADD COLUMN category TEXT");
        }
    };
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE vodHistory ADD COLUMN channelSubtitle TEXT");
        }
    };
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE video ADD COLUMN isEpisode INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Room creates only the entity tables; the triggers are installed when the file is created.
    public static class CreateCallback extends RoomDatabase.Callback {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase database) {
            super.onCreate(database);
            applyTriggers(database);
        }
    }

    public static void applyTriggers(SupportSQLiteDatabase database) {
        // Past MAX_HISTORY_COUNTS rows of a user, each insert drops that user's oldest row(s).
        database.execSQL("CREATE TRIGGER IF NOT EXISTS delete_history_when_upper_bound AFTER INSERT ON vodHistory FOR EACH ROW WHEN (SELECT COUNT(*) FROM vodHistory WHERE guid = new.guid) > " + MAX_HISTORY_COUNTS + " BEGIN DELETE FROM vodHistory WHERE guid = new.guid AND updated_time = (SELECT MIN(updated_time) FROM vodHistory WHERE guid = new.guid); END");
        // A video no history row refers to any more is deleted, and with it its tags.
        database.execSQL("CREATE TRIGGER IF NOT EXISTS delete_video AFTER DELETE ON vodHistory FOR EACH ROW WHEN NOT EXISTS (SELECT * FROM vodHistory WHERE old.id = vodHistory.id) BEGIN DELETE FROM video WHERE id = old.id; END");
        database.execSQL("CREATE TRIGGER IF NOT EXISTS delete_video_tag AFTER DELETE ON video BEGIN DELETE FROM tags WHERE id = old.id; END");
    }

    public abstract VodHistoryDao vodHistoryModel();

    public abstract VideoDao videoModel();

    public abstract TagDao tagModel();

    // Holds the application context only; main-thread queries are allowed (callers read by id).
    public static synchronized TvDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), TvDatabase.class, "db-tv")
                    .allowMainThreadQueries()
                    .addCallback(new CreateCallback())
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                    .build();
        }
        return instance;
    }
}
