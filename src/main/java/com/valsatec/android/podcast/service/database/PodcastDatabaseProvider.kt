/*
 * Builds one shared podcast database instance. When the database file is first created, it
 * installs two SQLite triggers that prune the play-record table after every insert. getDatabase
 * creates the instance lazily under a lock, so later calls return the same object.
 */
package com.valsatec.android.podcast.service.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Provides access to the database.
 */
object PodcastDatabaseProvider {

    private const val MAX_PLAY_RECORDS_COUNT = 500

    @Volatile
    var database: PodcastDatabase? = null

    /**
     * After each insert, keeps only the 500 rows with the newest last_update; for example,
     * inserting a 501st record deletes the one with the oldest last_update.
     */
    val QUERY_LIMIT_EPISODE_RECORDS = String.format(
        "CREATE TRIGGER IF NOT EXISTS episode_play_records_max_limit\n" +
            "               AFTER INSERT ON %s\n" +
            "               BEGIN\n" +
            "                  DELETE FROM %s WHERE ROWID NOT IN (\n" +
            "                     SELECT ROWID FROM %s ORDER BY %s DESC LIMIT %s\n" +
            "                  );\n" +
            "               END;",
        "episode_played_records",
        "episode_played_records",
        "episode_played_records",
        "last_update",
        MAX_PLAY_RECORDS_COUNT
    )

    /**
     * After each insert, deletes every row with progress of 1 or less, not only the new one, so a
     * record inserted with progress 0 or 1 is removed at once.
     */
    val QUERY_NO_ZERO_PROGRESS_RECORDS = String.format(
        "CREATE TRIGGER IF NOT EXISTS episode_play_records_no_zero_progress\n" +
            "               AFTER INSERT ON %s\n" +
            "               BEGIN\n" +
            "                  DELETE FROM %s WHERE %s<=1;\n" +
            "               END;",
        "episode_played_records",
        "episode_played_records",
        "progress"
    )

    private val EpisodeRecordsLimitsHandler = object : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)

            // Add the trigger for the max episodes limit.
            db.execSQL(QUERY_LIMIT_EPISODE_RECORDS)

            // Add the trigger to delete records with no progress.
            db.execSQL(QUERY_NO_ZERO_PROGRESS_RECORDS)
        }
    }

    fun getDatabase(context: Context): PodcastDatabase {
        // The volatile read skips the lock once the instance exists, and the second check inside
        // the lock stops two threads from each building a database.
        return database ?: run {
            synchronized(this) {
                database ?: Room.databaseBuilder(
                    context.applicationContext,
                    PodcastDatabase::class.java,
                    "vz_podcast.db"
                )
                    .addCallback(EpisodeRecordsLimitsHandler)
                    .build().also { database = it }
            }
        }
    }
}
