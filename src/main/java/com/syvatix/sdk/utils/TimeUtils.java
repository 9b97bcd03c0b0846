/*
 * Formats epoch-millisecond timestamps as date strings, using the default time zone and US locale
 * rules, through a lazily created shared instance.
 */
package com.syvatix.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private final static String TAG = TimeUtils.class.getSimpleName();

    // milliseconds in one day
    @Deprecated
    private final long DAY = 86400000L;


    public TimeUtils() {
    }

    public static TimeUtils getInstance() {
        return TimeUtils.LazyHolder.instance;
    }

    public static class LazyHolder {
        private static final TimeUtils instance = new TimeUtils();

        private LazyHolder() {
        }
    }

    public String getStringFormat(long timestamp) {
        return getStringFormat(timestamp, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public String getStringFormat(long timestamp, String pattern) {

        Date date = new Date(timestamp);
        // A new formatter for each call means no SimpleDateFormat is shared between threads; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return format.format(date);
    }

    @Deprecated
    public long getDAY() {
        return 1000L * 3600L * 24L;
    }
}
