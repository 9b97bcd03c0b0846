package com.flurry.android.impl.ads.enums;

/**
 * Actions an ad command can carry out.
 */
public enum AdActionType {
    AC_PROCESS_REDIRECT
}
