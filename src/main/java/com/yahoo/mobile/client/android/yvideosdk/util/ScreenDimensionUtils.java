/*
 * Static helpers that measure the device display: the longer side in density-independent pixels,
 * and the full size in pixels.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.VisibleForTesting;

public class ScreenDimensionUtils {

    private final static int DEFAULT_MAX_SCREEN_WIDTH = 1920;

    /**
     * Returns the maximum screen width for different handset devices and tablets.
     * @return Larger of the screen width and height in dp
     */
    public static int getMaxScreenWidth() {
        return getMaxScreenWidth(Resources.getSystem());
    }

    @VisibleForTesting
    public static int getMaxScreenWidth(Resources systemResources) {
        // 1920 is returned only when no resources or display metrics are available.
        int maxWidthInDp = DEFAULT_MAX_SCREEN_WIDTH;
        DisplayMetrics metrics = systemResources != null ? systemResources.getDisplayMetrics() : null;
        if (metrics != null) {
            float width = ((float) metrics.widthPixels) / metrics.density;
            // Rounds to the nearest dp: 1080 x 2340 px at density 2.75 gives 392.7 and 850.9, so
            // 393 and 851, and the result is 851.
            int widthInDp = (int) (width + 0.5);
            float heigth = ((float)metrics.heightPixels) / metrics.density;
            int heightInDp = (int) (heigth + 0.5);
            maxWidthInDp = Math.max(widthInDp, heightInDp);
        }
        return maxWidthInDp;
    }

    public static Point getScreenSize(WindowManager windowManager) {
        Point point = new Point();
        // getRealSize reports the whole display, including the areas covered by system bars.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
