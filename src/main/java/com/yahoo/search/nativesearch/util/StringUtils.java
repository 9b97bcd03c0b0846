package com.yahoo.search.nativesearch.util;

import android.content.Context;

import java.util.Map;

/** String helpers of the search SDK. */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The string resource, or "" when there is no context to read it from. */
    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    /** The entry of a card data map as text, or null when it is absent. */
    public static String getString(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : value.toString();
    }
}
