/*
 * Converts between density-independent units and pixels using the system display metrics read once
 * into a static field, and builds on that to turn a layout node's border, padding and margin
 * values into pixel Rects. It also reports the screen size in dp, checks for tablet-sized screens
 * and night mode, and colors an activity's status bar.
 */
package com.yahoo.mobile.android.broadway.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.HashMap;
import java.util.Map;

public class DisplayUtils {

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    private static DisplayMetrics sMetrics = Resources.getSystem().getDisplayMetrics();

    /**
     * Scales by densityDpi over the 160 dpi baseline, so on a 480 dpi screen 10 dp becomes 30 px.
     */
    public static float convertDpToPixel(float dp) {
        return dp * (sMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * scaledDensity also includes the user's font scale, so text sizes follow that setting.
     */
    public static float convertDpToScaledPixels(float dp) {
        return dp * sMetrics.scaledDensity;
    }

    /**
     * Inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp.
     */
    public static float convertPixelsToDp(float px) {
        return px / (sMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertScaledPixelsToDp(float scaledPx) {
        return scaledPx / sMetrics.scaledDensity;
    }

    // Edge indices: 0 = left, 1 = top, 2 = right, 3 = bottom
    public static Rect getNodeBorderPixels(Node node) {
        // The Rect holds the four edge widths rather than coordinates, so its right and bottom are
        // thicknesses, not positions.
        Rect borderRect = new Rect();

        // An unset edge is NaN and becomes 0; set edges are rounded to whole pixels after the dp
        // conversion.
        int left = Float.isNaN(node.getBorder(0)) ? 0 :
                Math.round(convertDpToPixel(node.getBorder(0)));
        int right = Float.isNaN(node.getBorder(2)) ? 0 :
                Math.round(convertDpToPixel(node.getBorder(2)));
        int top = Float.isNaN(node.getBorder(1)) ? 0 :
                Math.round(convertDpToPixel(node.getBorder(1)));
        int bottom = Float.isNaN(node.getBorder(3)) ? 0 :
                Math.round(convertDpToPixel(node.getBorder(3)));

        borderRect.set(left, top, right, bottom);

        return borderRect;
    }

    public static Rect getNodePaddingPixels(Node node) {
        return getNodePaddingPixels(node, new Rect());
    }

    /**
     * Fills the Rect passed in and returns it, so callers can reuse one Rect instead of allocating
     * a new one per call.
     */
    public static Rect getNodePaddingPixels(Node node, Rect paddingRect) {

        int left = Float.isNaN(node.getPadding(0)) ? 0 :
            Math.round(convertDpToPixel(node.getPadding(0)));
        int right = Float.isNaN(node.getPadding(2)) ? 0 :
            Math.round(convertDpToPixel(node.getPadding(2)));
        int top = Float.isNaN(node.getPadding(1)) ? 0 :
            Math.round(convertDpToPixel(node.getPadding(1)));
        int bottom = Float.isNaN(node.getPadding(3)) ? 0 :
            Math.round(convertDpToPixel(node.getPadding(3)));

        paddingRect.set(left, top, right, bottom);

        return paddingRect;
    }

    /**
     * Despite the name, the values are in dp: a 1080 px wide screen at 480 dpi is stored as 360.
     */
    public static Map<String,Integer> getScreenPixels() {
        Map<String,Integer> size = new HashMap<>();
        size.put(WIDTH, Math.round(convertPixelsToDp(sMetrics.widthPixels)));
        size.put(HEIGHT, Math.round(convertPixelsToDp(sMetrics.heightPixels)));
        return size;
    }

    public static boolean isDeviceTablet() {
        // Returns false if the context, resources or configuration is missing. Otherwise it
        // compares the screen size bits, so both large and xlarge layouts count as tablets.
        return BroadwaySdk.getAppContext() != null &&
                BroadwaySdk.getAppContext().getResources() != null &&
                BroadwaySdk.getAppContext().getResources().getConfiguration() != null &&
                (BroadwaySdk.getAppContext().getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                        Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSystemInDarkMode(Context context) {
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                return true;

        }
        // Any other night-mode value, such as undefined, is treated as light mode.
        return false;
    }

    public static Rect nodeMarginToRect(Node node) {
        Rect marginRect = new Rect();
        nodeMarginToRect(node, marginRect);
        return marginRect;
    }

    /**
     * Uses the same edge order and NaN-to-0 rule as the padding and border helpers.
     */
    public static void nodeMarginToRect(Node node, Rect marginRect) {

        int left = Float.isNaN(node.getMargin(0)) ? 0 :
            Math.round(convertDpToPixel(node.getMargin(0)));
        int right = Float.isNaN(node.getMargin(2)) ? 0 :
            Math.round(convertDpToPixel(node.getMargin(2)));
        int top = Float.isNaN(node.getMargin(1)) ? 0 :
            Math.round(convertDpToPixel(node.getMargin(1)));
        int bottom = Float.isNaN(node.getMargin(3)) ? 0 :
            Math.round(convertDpToPixel(node.getMargin(3)));
        marginRect.set(left, top, right, bottom);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the system-bar-background flag added because
        // setStatusBarColor only takes effect in that state.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        // The first child of the content frame is null until a layout is set. When present,
        // fitting system windows pads it so content is not drawn under the colored bar.
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
        }
    }
}
