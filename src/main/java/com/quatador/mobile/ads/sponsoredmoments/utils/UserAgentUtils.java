/*
 * Builds a user-agent string from the app's package name and version, the OS release and build ID,
 * device identifiers, the screen diagonal and the pixel size. Missing services or package info
 * leave placeholder values in the string rather than failing.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 *  UserAgent generator
 *  Format :
 *  YMobile/1.0 SMSDK/<SDK version> (<package name>/<app version>;
 *  Android/<os version>; <build id>; <device>; <device make>;
 *  <device model>; <screen size>; <height>x<width>;)
 */

public class UserAgentUtils {

    public static String getUserAgent(final Context context) {

        // A null context gives an empty string rather than a partial agent.
        if (context == null) {
            return "";
        }

        String packageName = context.getPackageName();

        PackageManager pm = context.getPackageManager();
        // Stays "unknown" if the package is not found or the package manager process has died;
        // becomes null, printed as "null", when there is no package manager.
        String version = "unknown";

        try {
            if (pm != null)
                version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            else
                version = null;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {

        } catch (RuntimeException e) {
            // a dead package manager process leaves the version as "unknown"
            if (!(e.getCause() instanceof DeadObjectException)) {
                throw e;
            }
        }


        final String osVersion = Build.VERSION.RELEASE;
        final String buildVersion = Build.ID;
        final String device = Build.DEVICE;
        final String deviceMake = Build.MANUFACTURER;
        final String deviceModel = Build.MODEL;

        // Without a window manager or display these keep 0.0 and -1, so the agent ends with "0.0;
        // -1x-1;)".
        double screenSize = 0;
        int height = -1;
        int width = -1;

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {

            Display display = windowManager.getDefaultDisplay();
            if (display != null) {

                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                height = metrics.heightPixels;
                width = metrics.widthPixels;

                // Diagonal in inches: pixel width and height are divided by the horizontal and
                // vertical dpi, combined by Pythagoras and rounded to two decimals; 1080x2400 at
                // 400 dpi gives sqrt(2.7^2 + 6^2) = 6.58.
                screenSize = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
                screenSize += Math.pow(metrics.heightPixels / metrics.ydpi, 2);
                screenSize = Math.sqrt(screenSize);
                screenSize = Math.round(screenSize * 100) / 100.0;
            }
        }

        // The larger side is always reported first, so a landscape reading of height 1080 and
        // width 2400 still appears as 2400x1080.
        int contentHeight = height;
        int contentWidth = width;

        //when phone is rotated, height, width is referred in portrait
        if (contentWidth > contentHeight) {

            //exchange height, width
            contentHeight = width;
            contentWidth = height;
        }


        // The SDK version is a literal in the string, not read from the build.
        String userAgent = "YMobile/1.0 SMSDK/" + "12.22.0" + " (" +
                packageName + '/' +
                version + "; " +
                "Android/" + osVersion + "; " +
                buildVersion + "; " +
                device + "; " +
                deviceMake + "; " +
                deviceModel + "; " +
                screenSize + "; " +
                contentHeight + 'x' +
                contentWidth + ";)";

        return userAgent;
    }
}
