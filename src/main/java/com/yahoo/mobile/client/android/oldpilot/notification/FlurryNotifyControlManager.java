/*
 * Keeps the user's choice whether Flurry notifications are shown, as one boolean in a private
 * SharedPreferences file that both methods reach by the same name and key.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import android.content.Context;

public class FlurryNotifyControlManager {

    private static final String PREF_NAME = "flurry_prefs";
    private static final String FLURRY_NOTIFY_PREF_KEY = "key_flurry_notification_push";

    public static boolean getShouldShowNotify(Context context) {
        // Defaults to true, so notifications show until false is stored.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(FLURRY_NOTIFY_PREF_KEY, true);
    }

    public static void setShouldShowNotify(Context context, boolean shouldShow) {
        // apply() writes to disk asynchronously, but a later read already sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(FLURRY_NOTIFY_PREF_KEY, shouldShow)
                .apply();
    }

}
