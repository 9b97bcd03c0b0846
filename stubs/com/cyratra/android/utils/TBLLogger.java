// Stand-in for the content-recommendation ad SDK's logger: writes to the Android log at or above the set level.
package com.cyratra.android.utils;

import android.util.Log;

public class TBLLogger {

    private static int sLogLevel = Log.WARN;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void d(String tag, String message) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
