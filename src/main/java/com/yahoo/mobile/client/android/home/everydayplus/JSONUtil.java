/*
 * Reads an int or a string from a JSONObject. It returns 0 or null when the object is null, lacks
 * the key or holds JSON null, so callers need no checks of their own.
 */
package com.yahoo.mobile.client.android.home.everydayplus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * General purpose Util class to prevent repeated checking
 */
public class JSONUtil {
    public static int getInt(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return 0;
        } else {
            // getInt can still throw JSONException when a present, non-null value cannot be read
            // as a number.
            return json.getInt(key);
        }
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        } else {
            return json.getString(key);
        }
    }
}
