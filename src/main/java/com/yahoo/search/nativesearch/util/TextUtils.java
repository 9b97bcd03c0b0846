package com.yahoo.search.nativesearch.util;

/** Text checks of the search SDK (usable off Android's framework classes). */
public class TextUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
