/*
 * Builds and caches the one Room database for the browser. It adds migrations from versions 2 and
 * 3 and a destructive fallback from version 1. An SQLite trigger caps the bookmark table; it is
 * installed through the callback on fresh creation and by the 3-to-4 migration on upgrade, so both
 * paths end with the same row cap.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object BrowserDatabaseProvider {
    private const val DATABASE_NAME = "db-browser"

    @Volatile
    private var instance: BrowserDatabase? = null

    /**
     * To prevent the bookmark table from growing beyond 500 records
     */
    val QUERY_LIMIT_RECORDS = String.format(
        "CREATE TRIGGER IF NOT EXISTS bookmark_records_max_limit\n" +
                "               AFTER INSERT ON %s\n" +
                "               BEGIN\n" +
                "                  DELETE FROM %s WHERE ROWID NOT IN (\n" +
                "                     SELECT ROWID FROM %s ORDER BY %s DESC LIMIT %s\n" +
                "                  );\n" +
                "               END;",
        "bookmark", "bookmark",
        "bookmark", "lastUpdateMillis", 500
    )

    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // amnesia for user's data
            database.execSQL("DROP TABLE IF EXISTS browsedHistory")
            database.execSQL("DROP TABLE IF EXISTS browserTab")

        }
    }

    private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val tmpTable = "bookmark_new"
            val urlColumn = "url"
            val lastUpdateTime = "lastUpdateMillis"
            val imgSrc = "imgSrc"

            // The new table keys on url. Its lastUpdateMillis default is the clock value at
            // migration time, written into the DDL as a literal.
            val createTmpTableQuery = String.format(
                "CREATE TABLE `%s`(`%s` TEXT NOT NULL, `%s` TEXT,  `%s` TEXT,  `%s` INTEGER NOT NULL DEFAULT %s, PRIMARY KEY(`%s`) )",
                tmpTable,
                urlColumn,
                "displayName",
                imgSrc,
                lastUpdateTime,
                System.currentTimeMillis().toString(), urlColumn
            )
            database.execSQL(createTmpTableQuery)

            // prior to migrating data into tmp table, have to add new column
            val alterTableQuery = String.format(
                "ALTER TABLE bookmark ADD COLUMN %s INTEGER NOT NULL DEFAULT %s",
                lastUpdateTime,
                System.currentTimeMillis().toString()
            )
            database.execSQL(alterTableQuery)

            // Copies all rows. Each row keeps the timestamp the ALTER just gave it, so every
            // migrated bookmark shares one lastUpdateMillis value.
            val copyAllItemsQuery = String.format(
                "INSERT INTO %s(%s, %s, %s, %s) SELECT url, displayName, imgSrc, %s FROM bookmark",
                tmpTable,
                urlColumn,
                "displayName",
                imgSrc,
                lastUpdateTime,
                lastUpdateTime
            )
            database.execSQL(copyAllItemsQuery)

            database.execSQL("DROP TABLE bookmark")

            database.execSQL(String.format("ALTER TABLE %s RENAME TO %s", tmpTable, "bookmark"))
            // Room's onCreate callback does not run on upgrades, so migrated databases get the
            // trigger here.
            database.execSQL(QUERY_LIMIT_RECORDS)
        }
    }

    /**
     * The fast path reads the volatile field without locking. The second null check inside
     * synchronized stops a thread that waited on the lock from building a second database.
     */
    fun getDatabase(context: Context): BrowserDatabase {
        return instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                BrowserDatabase::class.java, DATABASE_NAME
            ).addCallback(recordsLimitsHandler)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigrationFrom(1) // from first version only
                .addMigrations(MIGRATION_2_3, MIGRATION_3_4)
                .build().also { instance = it }
        }
    }

    /**
     * Runs when Room creates the schema for a new database file, so fresh installs also get the
     * row cap.
     */
    private val recordsLimitsHandler = object : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            db.execSQL(QUERY_LIMIT_RECORDS)
        }
    }

}
