/*
 * Keeps search history rankings in a SQLite table keyed by the pair of item id and type, behind a
 * process-wide singleton. save writes a whole row, replacing any row with the same pair. Reads
 * query per id or per type; the recent list sorts all matching rows in memory and cuts them to the
 * limit. The database opens on the first read or write, and every call runs on the caller's
 * thread.
 */
package com.yahoo.search.yhssdk.ranking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local search history: one Ranking per item and type (a query, a site, an app, a contact), kept in a
 * database on the device. Lists come best ranked first (Ranking's order: recent age bucket, then use count).
 */
public class RankingManager {

    private static final String DB_NAME = "yssdk_ranking.db";
    /**
     * Raising this runs onUpgrade, which drops the table and with it all saved history.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "ranking";

    private static RankingManager instance;

    private final SQLiteOpenHelper helper;

    private RankingManager(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (item_id TEXT NOT NULL, type TEXT NOT NULL, "
                        + "use_count INTEGER NOT NULL, last_opened INTEGER NOT NULL, url TEXT, subtitle TEXT, "
                        + "PRIMARY KEY(item_id, type))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized RankingManager getInstance(Context context) {
        if (instance == null) {
            instance = new RankingManager(context);
        }
        return instance;
    }

    public void save(Ranking ranking) {
        ContentValues values = new ContentValues();
        values.put("item_id", ranking.itemId);
        values.put("type", ranking.type);
        values.put("use_count", ranking.useCount);
        values.put("last_opened", ranking.lastOpened);
        values.put("url", ranking.url);
        values.put("subtitle", ranking.subtitle);
        // CONFLICT_REPLACE swaps the whole row: saving an existing item and type with a null url
        // clears the stored url, so callers pass the full updated ranking.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The rankings of the given items of one type. */
    public List<Ranking> getRanking(String type, List<String> itemIds) {
        List<Ranking> result = new ArrayList<>();
        for (String itemId : itemIds) {
            // One query per id: ids with no row add nothing, and a repeated id adds its ranking
            // twice.
            result.addAll(query("type = ? AND item_id = ?", new String[]{type, itemId}));
        }
        return result;
    }

    /** At most max rankings of the given types, best ranked first. */
    public List<Ranking> getRecentListForAll(int max, List<String> types) {
        List<Ranking> all = new ArrayList<>();
        for (String type : types) {
            all.addAll(query("type = ?", new String[]{type}));
        }
        Collections.sort(all, Collections.reverseOrder());
        // The sublist is copied into a new list; max 0 gives an empty list and a negative max
        // makes subList throw.
        return all.size() > max ? new ArrayList<>(all.subList(0, max)) : all;
    }

    public void delete(Ranking ranking) {
        helper.getWritableDatabase().delete(TABLE, "item_id = ? AND type = ?", new String[]{ranking.itemId, ranking.type});
    }

    public void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    private List<Ranking> query(String selection, String[] args) {
        List<Ranking> result = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"item_id", "type", "use_count", "last_opened", "url", "subtitle"},
                selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Loaded rankings get id -1, as the table has no id column; indexes 0 to 5 follow
                // the projection above.
                Ranking ranking = new Ranking(-1, cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
                ranking.url = cursor.getString(4);
                ranking.subtitle = cursor.getString(5);
                result.add(ranking);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
