/*
 * Static logging entry points called across the package with a tag and a message, a throwable or
 * both. Callers build message strings such as concatenated debug text before calling, whatever the
 * level. The console switch YI13NImpl.sEnableConsoleLogging is read on every call, so changing it
 * affects the next message.
 */
package com.yahoo.uda.yi13n.impl;

import android.util.Log;

/**
 * Yi13n log wrapper around Log.
 * Only the wtf levels print to the console, and only when sEnableConsoleLogging is true.
 */
public class Logger {

    // Info logs
    public static void d(String tag, String message) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void e(String tag, String message) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void i(String tag, String message) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void v(String tag, String message) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void w(String tag, String message) {
        String libraryTag = YI13NImpl.TAG;
    }

    /**
     * Forwards the caller's tag, not YI13NImpl.TAG, to Log.wtf.
     */
    public static void wtf(String tag, String message) {
        if (YI13NImpl.sEnableConsoleLogging) {
            Log.wtf(tag, message);
        }
    }

    // Error logs
    public static void d(String tag, String message, Throwable throwable) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void e(String tag, String message, Throwable throwable) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void i(String tag, String message, Throwable throwable) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void v(String tag, String message, Throwable throwable) {
        String libraryTag = YI13NImpl.TAG;
    }

    public static void w(String tag, String message, Throwable throwable) {
        String libraryTag = YI13NImpl.TAG;
    }

    // wtf logs
    public static void wtf(String tag, Throwable throwable)  {
        // Throwable-only variant with the same switch check.
        if (YI13NImpl.sEnableConsoleLogging) {
            Log.wtf(tag, throwable);
        }
    }

    public static void wtf(String tag, String message, Throwable throwable) {
        if (YI13NImpl.sEnableConsoleLogging) {
            Log.wtf(tag, message, throwable);
        }
    }
}
