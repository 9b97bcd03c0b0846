// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. Activation only records that it happened.
package com.iab.omid.library.yahooinc1;

import android.content.Context;

public final class Omid {
    private static boolean active;
    private static long lastActivityMs;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static void updateLastActivity() {
        lastActivityMs = System.currentTimeMillis();
    }

    public static String getVersion() {
        return "stand-in";
    }
}
