package com.yahoo.android.yconfig.internal.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device facts used for config targeting.
 */
public class DeviceUtils {

    /** A device whose screen size class is large or bigger counts as a tablet. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
