/*
 * Lazily creates one process-wide wrapper around the SharedPreferences file smad_global_settings
 * and reads and writes long values in it, under a plain key or under a key joined with a second
 * string. getInstance uses double-checked locking on the volatile instance field, so the file is
 * opened once, from the first context passed.
 */
package com.quatador.mobile.ads.sponsoredmoments.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


public class SMAdSharedStore {
    public static final String KEY_MM_WATERFALL_AD_LAST_SEEN_TIMESTAMP = "key_mobile_moments_waterfall_ad_last_seen_timestamp";
    public static final String KEY_PLAYABLE_MOMENTS_MAX_DWELL_TIME = "key_playable_moments_max_dwell_time";
    public static final String KEY_SPONSORED_MOMENTS_AD_LAST_SEEN_TIMESTAMP = "key_sponsored_moments_ad_last_seen_timestamp";
    public static final String STORE_FILE_NAME = "smad_global_settings";
    public static volatile SMAdSharedStore instance;
    public SharedPreferences preferences;

    public long getLong(String str, long j) {
        SharedPreferences prefs;
        synchronized (this) {
            prefs = this.preferences;
        }
        // The lock guards only reading the preferences reference; the lookup itself runs outside
        // it.
        return prefs.getLong(str, j);
    }

    public void setLong(String str, long j) {
        SharedPreferences prefs;
        synchronized (this) {
            prefs = this.preferences;
        }
        // apply() persists asynchronously, so this returns before the value reaches disk, though
        // later reads in this process already see it.
        prefs.edit().putLong(str, j).apply();
    }

    public long getLong(String str, String str2, long j) {
        SharedPreferences prefs;
        synchronized (this) {
            prefs = this.preferences;
        }
        return prefs.getLong(combineKey(str, str2), j);
    }

    public void setLong(String str, String str2, long j) {
        SharedPreferences prefs;
        synchronized (this) {
            prefs = this.preferences;
        }
        prefs.edit().putLong(combineKey(str, str2), j).apply();
    }

    public static SMAdSharedStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SMAdSharedStore.class) {
                if (instance == null) {
                    SMAdSharedStore store = new SMAdSharedStore();
                    store.preferences = context.getSharedPreferences(STORE_FILE_NAME, 0);
                    instance = store;
                }
            }
        }
        return instance;
    }

    /**
     * Joins both parts with a hyphen, so ad and 42 give ad-42; if either part is null or empty the
     * first part is returned unchanged, so an absent second part falls back to the plain key.
     */
    public static String combineKey(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            return str + "-" + str2;
        }
        return str;
    }
}
