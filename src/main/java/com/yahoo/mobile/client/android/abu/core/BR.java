package com.yahoo.mobile.client.android.abu.core;

/**
 * Ids of the data binding variables of this package's layouts (bottom_dialog: module,
 * eventListener), in the order the data binding compiler gives them.
 */
public class BR {
    public static final int _all = 0;
    public static final int eventListener = 1;
    public static final int module = 2;
}
