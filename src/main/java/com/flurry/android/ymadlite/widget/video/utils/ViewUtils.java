package com.flurry.android.ymadlite.widget.video.utils;

import android.graphics.Rect;
import android.view.View;

/** How much of a view the user sees. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static boolean hasWindowFocus(View view) {
        return view != null && view.hasWindowFocus();
    }

    /** The visible part of the view's area, in percent (0 when it is hidden or not laid out). */
    public static int getVisiblePercent(View view) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        long visibleArea = (long) visible.width() * visible.height();
        long area = (long) view.getWidth() * view.getHeight();
        return (int) (visibleArea * 100 / area);
    }
}
