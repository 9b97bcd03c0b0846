/*
 * Holds the log tag shared by the log calls in this package.
 */
package com.yahoo.android.yconfig.internal;

public class L {
    public static final String TAG = "YCONFIG";
}
