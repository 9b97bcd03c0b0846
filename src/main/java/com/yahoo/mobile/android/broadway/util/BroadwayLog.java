package com.yahoo.mobile.android.broadway.util;

import android.util.Log;

/**
 * Logging of the Broadway SDK: hands on to {@link Log}. Debug and verbose lines are written only
 * while debug logging is on (see {@link #setDebugLogStatus(boolean)}).
 */
public class BroadwayLog {

    private static final String BENCHMARK_TAG = "BroadwayBenchmark";
    // Log.println cuts lines at about 4000 characters.
    private static final int MAX_LINE_LENGTH = 4000;

    private static volatile boolean sDebugLogEnabled = false;

    private BroadwayLog() {
    }

    public static void setDebugLogStatus(boolean enabled) {
        sDebugLogEnabled = enabled;
    }

    public static boolean isDebugLogEnabled() {
        return sDebugLogEnabled;
    }

    public static void v(String tag, String message) {
        if (sDebugLogEnabled) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (sDebugLogEnabled) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (sDebugLogEnabled) {
            Log.d(tag, message, throwable);
        }
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** Writes a benchmark line (a stats name and value) under one tag while debug logging is on. */
    public static void benchmark(String message) {
        if (sDebugLogEnabled) {
            Log.d(BENCHMARK_TAG, message);
        }
    }

    /** Writes a debug message that may be longer than one log line, in pieces. */
    public static void logLongString(String tag, String message) {
        if (!sDebugLogEnabled || message == null) {
            return;
        }
        for (int start = 0; start < message.length(); start += MAX_LINE_LENGTH) {
            Log.d(tag, message.substring(start, Math.min(message.length(), start + MAX_LINE_LENGTH)));
        }
    }
}
