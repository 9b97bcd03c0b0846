/*
 * Measures how much of a view is visible on screen, and defines autoplay setting values that each
 * pair a name with an integer code.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.graphics.Rect;
import android.view.View;

public class VideoPlayerUtils {

    /**
     * Returns the visible area as a truncated whole percent of the view's full size; a 1000x500
     * view with a 1000x250 visible rect gives 50. A null, hidden, off-screen or zero-sized view
     * gives -1.
     */
    public static int getVisiblePercent(View v) {
        Rect r = new Rect();
        if (v != null && v.isShown()) {
            if (v.getGlobalVisibleRect(r)) {
                int height = r.height();
                int width = r.width();
                double visibleArea = height * width;
                height = v.getHeight();
                width = v.getWidth();
                double totalArea = height * width;
                if (totalArea == 0) {
                    return -1;
                }
                return (int) (visibleArea * 100 / totalArea);
            }
            return -1;
        }
        return -1;
    }

    public enum Autoplay {
        NO_SETTINGS("NO_SETTINGS", -1),
        NEVER("NEVER", 0),
        WIFI_ONLY("WIFI_ONLY", 1),
        ALWAYS("ALWAYS", 2);

        private final String mSettings;
        private int mVideoSettings;

        Autoplay(String settings, int videoSettings) {
            mSettings = settings;
            mVideoSettings = videoSettings;
        }
    }
}
