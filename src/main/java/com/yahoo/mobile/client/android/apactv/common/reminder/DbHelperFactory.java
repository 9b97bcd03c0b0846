/*
 * Keeps one shared ReminderDBHelper for the process and replaces it when the requested username
 * changes, closing the old helper before building the new one. Both entry points are synchronized
 * on the class, so the cached helper and its username are always read and replaced together.
 */
package com.yahoo.mobile.client.android.apactv.common.reminder;

import android.content.Context;
import android.util.Log;

import com.quatador.mobile.platform.phoenix.core.IAccount;

/**
 * A factory to return a SQLiteOpenHelper
 */
public class DbHelperFactory {
    private static final String TAG = DbHelperFactory.class.getSimpleName();
    private static ReminderDBHelper reminderDBHelper;
    private static String reminderDBHelperUsername;

    public static synchronized ReminderDBHelper getReminderDBHelper(Context context, IAccount account) {
        return getReminderDBHelper(context, account == null ? null : account.getUserName());
    }
    /**
     * Null counts as a username here: cached null with requested "x" rebuilds, cached "x" with
     * requested null rebuilds, and null with null reuses the cached helper.
     */
    public static synchronized ReminderDBHelper getReminderDBHelper(Context context, String username) {
        if (reminderDBHelper == null
                || reminderDBHelperUsername == null && username != null
                || reminderDBHelperUsername != null && !reminderDBHelperUsername.equals(username)) {
            Log.d(TAG, "Creating database. username=" + username);
            if (reminderDBHelper != null) {
                Log.d(TAG, "Closing database. username=" + reminderDBHelperUsername);
                reminderDBHelper.close();
            }
            reminderDBHelperUsername = username;
            reminderDBHelper = new ReminderDBHelper(context);
        }
        return reminderDBHelper;
    }
}
