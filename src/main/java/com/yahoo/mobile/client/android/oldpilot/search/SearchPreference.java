/*
 * Reads and writes string values in one private shared-preferences file named by FILE_NAME; a key
 * never written reads as an empty string.
 */
package com.yahoo.mobile.client.android.oldpilot.search;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchPreference {
    public static final String FILE_NAME = "native_search";

    public static String getKeyString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void setKeyString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(key, value);
        // commit writes synchronously, so the value is stored when this method returns.
        spe.commit();
    }
}
