/*
 * Exposes one SQLite table, "reminders", through a content provider whose authority is the app
 * package name plus ".reminder". Two paths are matched. "reminders" addresses every row, while
 * "live" addresses only rows whose type column equals "live", by stamping that value on inserts
 * and adding it as a filter on queries and deletes. Insert, bulk insert, query and delete each get
 * a database from DbHelperFactory on every call. The URI matcher is filled in onCreate, so
 * matching only works after the platform has created the provider.
 */
package com.yahoo.mobile.client.android.apactv.common.reminder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReminderProvider extends ContentProvider {
    /**
     * Maps incoming URIs to URI_REMINDERS or URI_LIVE; it starts as NO_MATCH, so unknown paths
     * fall to each method's default handling.
     */
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String TAG = ReminderProvider.class.getSimpleName();
    /**
     * Derived from the running package, so package "a.b" gives authority "a.b.reminder"; getUri
     * and onCreate both use it, which keeps built URIs and registered paths in agreement.
     */
    @NonNull
    private static String getAuthority(Context context) {
        return context.getPackageName() + ".reminder";
    }

    /**
     * Keys used in ContentValues and selections for the reminders table.
     */
    public static class Columns {
        public static final String UUID = "uuid";
        public static final String TITLE = "title";
        public static final String REMIND_ELAPSED_TIME = "elapsed_time";
        public static final String REMIND_CURRENT_TIME = "current";
        public static final String TYPE = "type";
    }

    /**
     * Limits getUri's option argument to the two path constants at compile time only; source
     * retention means nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({URI_REMINDERS, URI_LIVE})
    public @interface UriOption {}

    public static final int URI_REMINDERS = 1;
    public static final int URI_LIVE = 2;

    public static Uri getUri(Context context, @UriOption int option) {
        Uri uri;
        String authority = getAuthority(context);
        switch (option) {
            case URI_REMINDERS:
                uri = Uri.parse(String.format("content://%s/reminders", authority));
                break;
            case URI_LIVE:
                uri = Uri.parse(String.format("content://%s/live", authority));
                break;
            default:
                uri = Uri.parse(String.format("content://%s", authority));
                break;
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        // Registers both paths under the package-derived authority; every match call in the other
        // methods depends on this having run.
        String authority = getAuthority(getContext());
        Log.e(TAG, "onCreate AUTHORITY = " + authority + " packageName = " + getContext().getPackageName());
        uriMatcher.addURI(authority, "reminders", URI_REMINDERS);
        uriMatcher.addURI(authority, "live", URI_LIVE);
        return false;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] contentValuesArray) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = DbHelperFactory.getReminderDBHelper(getContext(), "").getWritableDatabase();

        int rowId = 0;
        String tableName = null;
        switch (uriType) {
            case URI_REMINDERS:
                tableName = "reminders";
                break;
            case URI_LIVE:
                if (contentValuesArray != null) {
                    tableName = "reminders";

                    // Changes the caller's ContentValues objects in place so the live marker is
                    // stored with each row.
                    for (int i = 0; i < contentValuesArray.length; i++) {
                        contentValuesArray[i].put(Columns.TYPE, "live");
                    }
                }
                break;
        }
        if (tableName != null) {
            // Commits the batch together; if an insert throws, setTransactionSuccessful is skipped
            // and endTransaction rolls the whole batch back.
            db.beginTransaction();
            try {
                for (ContentValues value : contentValuesArray) {
                    if (db.insertWithOnConflict(tableName, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                        rowId++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return rowId;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        int uriType = uriMatcher.match(uri);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase readableDb = DbHelperFactory.getReminderDBHelper(getContext(), "").getReadableDatabase();
        switch (uriType) {
            case URI_REMINDERS:
                queryBuilder.setTables("reminders");
                cursor = queryBuilder.query(readableDb, projection, selection, selectionArgs, null, null, sortOrder);
                return cursor;
            case URI_LIVE:
                queryBuilder.setTables("reminders");
                queryBuilder.appendWhere(Columns.TYPE + " = '" + "live" + "'");
                cursor =  queryBuilder.query(readableDb, projection, selection, selectionArgs, null, null, sortOrder);
                return cursor;
            default:
                return null;
        }
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        SQLiteDatabase db = DbHelperFactory.getReminderDBHelper(getContext(), "").getWritableDatabase();
        int type = uriMatcher.match(uri);
        if (values != null) {
            switch (type) {
                case URI_LIVE:
                    values.put(Columns.TYPE, "live");
                    // falls through to the insert
                case URI_REMINDERS:
                    db.insertWithOnConflict("reminders", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);

                    break;
            }
        }
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int type = uriMatcher.match(uri);
        int result = 0;
        SQLiteDatabase db = DbHelperFactory.getReminderDBHelper(getContext(), "").getWritableDatabase();
        String tableName;
        switch (type) {
            case URI_REMINDERS:
                tableName = "reminders";
                result = db.delete(tableName, selection, selectionArgs);
                break;
            case URI_LIVE:
                StringBuilder sb = new StringBuilder();
                sb.append(Columns.TYPE).append(" = '").append("live").append("'");
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (");
                    sb.append(selection);
                    sb.append(')');
                }
                tableName = "reminders";
                result = db.delete(tableName, sb.toString(), selectionArgs);
                break;
        }
        return result;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
