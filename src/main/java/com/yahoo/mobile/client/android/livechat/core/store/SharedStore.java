package com.yahoo.mobile.client.android.livechat.core.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Live chat's small key-value store (which tips were seen and the like), kept in the app's shared
 * preferences. {@link #init(Context)} runs once from LiveChat's init; reads before it give the
 * default value and writes before it are dropped.
 */
public class SharedStore {
    private static final String PREFS_NAME = "livechat_shared_store";
    private static final SharedStore INSTANCE = new SharedStore();

    private SharedPreferences preferences;

    private SharedStore() {
    }

    public static SharedStore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
