/*
 * Reads and writes three values for the following-entities screen in the app's default shared
 * preferences: the chosen stream option, the last visit time and a flag asking for the following
 * list to be refreshed. Each setter writes with apply, so the change is visible in memory at once
 * and saved to disk in the background.
 */
package com.yahoo.mobile.client.android.apactv.subscription;

import android.content.Context;
import android.preference.PreferenceManager;

import com.yahoo.mobile.client.android.apactv.R;

/**
 * The util class helps to store and retrieve (shared) preference value for current Following Entities list
 */
public class FollowingEntitiesUtil {
    private static final String KEY_FOLLOWING_ENTITY_OPTION = "following_entity_option";
    private static final String KEY_LAST_VISIT_TIME = "last_visit_time";
    private static final String KEY_REFRESH_FOLLOWING_LIST = "refresh_following_list";

    public static void clearLastVisitTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_LAST_VISIT_TIME).apply();
    }

    /**
     * Falls back to the filter_option_all string resource when no option has been stored.
     */
    public static String getCurrentStreamOption(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                KEY_FOLLOWING_ENTITY_OPTION,
                context.getString(R.string.filter_option_all));
    }

    public static long getLastVisitTime(Context context) {
        // Returns -1 when no time is stored, including after clearLastVisitTime.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_LAST_VISIT_TIME, -1);
    }

    public static void setCurrentStreamOption(Context context, String optionName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                KEY_FOLLOWING_ENTITY_OPTION,
                optionName).apply();
    }

    public static void setLastVisitTime(Context context) {
        // Stored in whole seconds, not milliseconds: a clock reading of 12345 ms is stored as 12.
        Long tsLong = System.currentTimeMillis() / 1000;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(
                KEY_LAST_VISIT_TIME,
                tsLong).apply();
    }

    public static void setRefreshMyFollowingList(Context context, boolean isForceRefresh) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                KEY_REFRESH_FOLLOWING_LIST,
                isForceRefresh).apply();
    }

    public static boolean shouldRefreshMyFollowingList(Context context){
        // Defaults to false, so no refresh is requested until setRefreshMyFollowingList stores
        // true.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_REFRESH_FOLLOWING_LIST, false);
    }
}
