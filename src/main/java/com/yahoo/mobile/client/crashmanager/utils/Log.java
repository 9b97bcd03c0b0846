/*
 * Sends crash manager messages to the Android log under one fixed tag, with one static method per
 * priority and one more that attaches a throwable. Every method runs its arguments through format
 * before logging.
 */
package com.yahoo.mobile.client.crashmanager.utils;

import java.util.Locale;

/**
 * Crash manager logging: each message is a format string with its arguments, written to the
 * Android log under one tag.
 */
public final class Log {

    private static final String TAG = "YCrashManager";

    private Log() {
    }

    /**
     * With no arguments the text is logged as is, so a literal percent sign in a plain message
     * cannot throw. A format that does not match its arguments, such as "%d" given a String, also
     * falls back to the raw text.
     */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void verbose(String format, Object... args) {
        android.util.Log.v(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        android.util.Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        android.util.Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        android.util.Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        android.util.Log.e(TAG, format(format, args));
    }

    public static void exception(Throwable throwable, String format, Object... args) {
        android.util.Log.e(TAG, format(format, args), throwable);
    }
}
