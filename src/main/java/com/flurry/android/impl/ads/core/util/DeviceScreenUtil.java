package com.flurry.android.impl.ads.core.util;

import android.util.DisplayMetrics;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;

/**
 * The screen's orientation and density, read from the app's resources.
 */
public final class DeviceScreenUtil {

    private DeviceScreenUtil() {
    }

    /**
     * One of Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE (or UNDEFINED).
     */
    public static int getOrientation() {
        return FlurryAdModuleInternal.getInstance().getApplicationContext().getResources().getConfiguration().orientation;
    }

    public static int dpToPx(int dp) {
        DisplayMetrics metrics = FlurryAdModuleInternal.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }
}
