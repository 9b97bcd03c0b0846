/*
 * Stores and reads the keep-history flag in the app's default shared preferences under one key.
 * Writes use apply(), so they are asynchronous, and an unset flag reads as true, so history is
 * kept by default.
 */
package com.yahoo.mobile.client.android.apactv.setting;

import android.content.Context;
import android.preference.PreferenceManager;

public class WatchedHistoryHelper {
    public static final String KEY_SETTINGS_KEEP_HISTORY = "keep_history_setting";

    public static void setKeepHistoryConfig(Context context, boolean turnOn) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SETTINGS_KEEP_HISTORY, turnOn).apply();
    }

    public static boolean getKeepHistoryConfig(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SETTINGS_KEEP_HISTORY, true);
    }
}
