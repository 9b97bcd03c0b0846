/*
 * Builds a user agent string from the app's package name and version, the device's build fields
 * and its default display's size, then keeps it in a static cache. After the first successful
 * build, every call with a non-null context returns the cached string. A null context gives an
 * empty string, and any throwable gives null. Neither result is cached.
 */
package com.flurry.android.impl.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.flurry.android.impl.ads.core.log.Flog;

public class UserAgentUtil {

    /**
     * Set only after a full string has been built, so failed or null-context calls leave it unset
     * and a later call tries again.
     */
    public static String cachedUserAgent;

    /*
     * Builds and caches a user agent describing the app, the device and its screen.
     */
    public static String getUserAgent(final Context context) {
        try {
            // Checked before the cache, so a null context yields "" even when a cached value
            // exists.
            if (context == null) {
                return "";
            } else if (cachedUserAgent != null) {
                return cachedUserAgent;
            }
            final String packageId = context.getPackageName();

            // Extract target package version
            String packageVersion = "unknown";
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // The version name is appended as given; if it is null, the string gets
                    // "null".
                    packageVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // Default to "unknown"
                } catch (RuntimeException e) {
                    // Only a RuntimeException caused by DeadObjectException keeps "unknown". Any
                    // other is rethrown, reaches the outer catch, and makes the method return
                    // null.
                    if (e.getCause() instanceof DeadObjectException) {
                        // Package manager died; keep the default
                        packageVersion = "unknown";
                    } else {
                        throw (e);
                    }
                }
            } else {
                // With no package manager, StringBuilder appends this as the text "null".
                packageVersion = null;
            }

            final String deviceReleaseVersion = android.os.Build.VERSION.RELEASE;
            final String buildId = android.os.Build.ID;
            final String deviceName = android.os.Build.DEVICE;
            final String make = android.os.Build.MANUFACTURER;
            final String model = android.os.Build.MODEL;
            // These defaults stay, so the string shows -1x-1 and 0.0, when there is no window
            // manager or default display.
            int deviceHeight = -1;
            int deviceWidth = -1;
            double deviceDiagonal = 0.0;

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    // Diagonal in inches is the root of the sum of squared width and height in
                    // inches, rounded to two decimals. For example, 1080x2160 pixels at 400 dpi
                    // gives 2.7 and 5.4, so the root of 36.45 is 6.0374, and 603.74 rounds to 604,
                    // giving 6.04.
                    deviceDiagonal = Math.round(Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                            + Math.pow(metrics.heightPixels / metrics.ydpi, 2))
                            * 100) / 100d;
                    deviceHeight = metrics.heightPixels;
                    deviceWidth = metrics.widthPixels;
                    // Swapping makes height always the longer side, so a landscape 2160x1080
                    // screen is reported as 2160x1080 height by width, the same as portrait.
                    if (deviceWidth > deviceHeight) {
                        // Report the longer side as height
                        int temp = deviceHeight;
                        deviceHeight = deviceWidth;
                        deviceWidth = temp;
                    }
                }
            }

            // Assemble the user agent
            String userAgent = new StringBuilder()
                    .append("YMobile/1.0")                  // YMobile/[version]
                    .append(" FlurrySDK/").append("14.6.3").append(" ")    // FlurrySDK/[sdkVersion]
                    .append("(").append(packageId).append("/").append(packageVersion).append(";")   // (packageId/packageVersion;
                    .append(" Android/").append(deviceReleaseVersion).append(";")                   // Android/deviceReleaseVersion;
                    .append(" ").append(buildId).append(";")                           // buildId;
                    .append(" ").append(deviceName).append(";")                        // device;
                    .append(" ").append(make).append(";")                              // make;
                    .append(" ").append(model).append(";")                             // model;
                    .append(" ").append(deviceDiagonal).append(";")                    // diagonal;
                    .append(" ").append(deviceHeight).append("x").append(deviceWidth)               // heightxwidth
                    .append(";)")
                    .toString();

            cachedUserAgent = userAgent;
            return cachedUserAgent;
        } catch (Throwable e) {
            // Any throwable, including the rethrown runtime exception, is logged here and gives
            // null.
            Flog.e("UserAgentUtil", "Error getting user agent.", e);
            return null;
        }
    }
}
