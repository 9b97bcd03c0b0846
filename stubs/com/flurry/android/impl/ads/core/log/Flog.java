// Stand-in for the ad SDK's logger (com.flurry.android.impl.ads.core.log.Flog): hands on to
// android.util.Log. p(priority, ...) takes an android.util.Log priority (3 debug ... 6 error).
package com.flurry.android.impl.ads.core.log;

import android.util.Log;

public final class Flog {

    private Flog() {
    }

    public static void p(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void p(int priority, String tag, String message, Throwable throwable) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
