/*
 * Converts between pixels and dp and reads display, status bar, navigation bar and action bar
 * sizes from an Android Context, its Resources or an Activity window. Every method is static and
 * keeps no state, reading the current DisplayMetrics or theme on each call, so results follow
 * configuration changes. Pixel heights of the system bars come from framework resource identifiers
 * and fall back to 0 when the platform does not define them. Both getDisplayHeightPixels overloads
 * subtract those bars from a raw display height.
 */
package com.yahoo.mobile.client.android.abu.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Helper methods for invoking Android common display utilities.
 * See {@link android.util.DisplayMetrics }, {@link android.content.res.Resources} APIs
 */
public class DisplayUtils {

    // Default height of the ActionBar, in dp
    public static int DEFAULT_ACTIONBAR_HEIGHT_IN_DP = 48;

    /**
     * Straight-line distance between two pixel points, converted through toDp; points 3 px apart
     * horizontally and 4 px vertically give 5 px, which is 2.5 dp on a 320 dpi screen.
     */
    public static float distanceInDp(Context context, float x1, float y1, float x2, float y2) {
        float dX = Math.abs(x1 - x2);
        float dY = Math.abs(y1 - y2);
        float dXY = (float) Math.sqrt(dX * dX + dY * dY);
        return toDp(context, dXY);
    }

    public static int getActionBarSize(Context ctx) {
        // Calculate ActionBar height
        int actionBarHeight = 0;
        // Resolves the theme's actionBarSize attribute, and getDimension returns the default 0
        // when the theme does not define it; the TypedArray is recycled after the read because it
        // is a pooled object that must not be used once recycled.
        final TypedArray ta = ctx.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) ta.getDimension(0, 0);
        ta.recycle();
        return actionBarHeight;
    }


    /**
     * Height for the top view on diff display.
     */
    public static int getBigTopHeight(Resources res) {
        // The height scales with the screen width in pixels and the cast truncates, so a 1080 px
        // wide display gives 684.
        return (int) (0.6333333333333333 * res.getDisplayMetrics().widthPixels);
    }

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDisplayHeightPixels(Context context) {

        final int statusBarHeightPixels = getStatusBarHeightPixels(context);
        // Takes heightPixels from DisplayMetrics and subtracts only the status bar, ignoring
        // window flags and the navigation bar; an Activity argument selects the more specific
        // overload below instead.
        return context.getResources().getDisplayMetrics().heightPixels - statusBarHeightPixels;
    }

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getNavigationBarHeightPixels(Context context) {
        int result = 0;

        final Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, so a missing config or
        // dimen leaves the result at 0.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            boolean hasNavigationBar = resources.getBoolean(resourceId);
            if (hasNavigationBar) {
                int navigationBarHeightResId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (navigationBarHeightResId > 0) {
                    result = context.getResources().getDimensionPixelSize(navigationBarHeightResId);
                }
            }
        }

        return result;
    }

    public static int getStatusBarHeightPixels(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static float toDp(Context context, float pixels) {
        // densityDpi divided by the 160 dpi baseline gives the scale factor, so 90 px at 480 dpi
        // is 90 / 3.0 = 30 dp.
        return pixels / (context.getResources().getDisplayMetrics().densityDpi / 160F);
    }

    /**
     * Get the accurate usable display height in the passed activity
     */
    public static int getDisplayHeightPixels(Activity activity) {

        final Window window = activity.getWindow();

        // Before Android P the window flags decide whether content overlaps the status bar: a
        // fullscreen or translucent-status window draws under it, so the full metrics height is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

            int height = displayMetrics.heightPixels;
            WindowManager.LayoutParams attrs = window.getAttributes();
            int flags = attrs.flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0 ||
                    (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) > 0) {
                return height;
            } else {
                // status bar is NOT covered by this window
                final int statusBarHeight = getStatusBarHeightPixels(activity);
                return height - statusBarHeight;
            }
        } else {
            int statusBarHeight = 0;
            int navigationBarHeight = 0;

            // Gets the system window insets
            WindowInsets insets = window.getDecorView().getRootWindowInsets();

            final Point usableXY = new Point();
            // getRealSize includes the system bars, so the top and bottom system window insets are
            // subtracted; when the decor view has no root insets yet, both stay 0 and the full
            // real height is returned.
            activity.getWindowManager().getDefaultDisplay().getRealSize(usableXY);
            if (insets != null) {
                statusBarHeight = insets.getSystemWindowInsetTop();
                navigationBarHeight = insets.getSystemWindowInsetBottom();
            }

            return usableXY.y - statusBarHeight - navigationBarHeight;
        }
    }

    public static int toPixels(Context context, float dp) {

        // applyDimension multiplies dp by the display density and the cast truncates toward zero,
        // so 10 dp at density 2.625 gives 26.25 and then 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
