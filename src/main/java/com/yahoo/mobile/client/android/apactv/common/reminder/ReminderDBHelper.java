/*
 * Opens the reminder.db SQLite database at version 1. When the database is first created, it
 * builds a single reminders table keyed by uuid and type, so one uuid can hold one reminder for
 * each type.
 */
package com.yahoo.mobile.client.android.apactv.common.reminder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReminderDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "reminder.db";
    private static final int VERSION = 1;

    public ReminderDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createStableTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return;
    }

    private void createStableTables(SQLiteDatabase db) {
        db.execSQL(SQL.REMINDERS_CREATE);
    }


    public class SQL {
        public static final String REMINDERS_TABLE = "reminders";
        /**
         * A second row with the same uuid and type violates the composite primary key. The title
         * column may be null, and elapsed_time falls back to 0 when an insert leaves it out.
         */
        public static final String REMINDERS_CREATE =
            "CREATE TABLE " + REMINDERS_TABLE + " (" +
                "uuid TEXT NOT NULL, " +
                "type TEXT NOT NULL, " +
                "title TEXT, " +
                "current INTEGER, " +
                "elapsed_time INTEGER DEFAULT 0," +
                "PRIMARY KEY(uuid, type)" +
            ");";
    }
}
