package com.flurry.android.impl.ads.core.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Pair;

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

    /**
     * The screen's width and height in dips, the way an iPhone reports them: the short side is the
     * width in portrait and the height in landscape.
     */
    public static Pair<Integer, Integer> getScreenDimsInDipAsiPhone(int orientation) {
        DisplayMetrics metrics = FlurryAdModuleInternal.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        int w = Math.round(metrics.widthPixels / metrics.density);
        int h = Math.round(metrics.heightPixels / metrics.density);
        int shortSide = Math.min(w, h);
        int longSide = Math.max(w, h);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new Pair<>(longSide, shortSide);
        }
        return new Pair<>(shortSide, longSide);
    }
}
