package com.syvatix.sdk.utils;

import android.util.Log;

/**
 * The SDK's logger: hands each message on to logcat at its level. A message with no tag is
 * written under the SDK's own tag.
 */
public class LTLog {
    private static final String TAG = "LTSDK";

    /** When true, the XMPP connection logs its traffic too. */
    public static boolean bDebug = false;

    private LTLog() {}

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** A full record, e.g. a whole packet, written at verbose level. */
    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
