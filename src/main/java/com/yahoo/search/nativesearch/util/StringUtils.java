package com.yahoo.search.nativesearch.util;

import android.content.Context;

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
}
