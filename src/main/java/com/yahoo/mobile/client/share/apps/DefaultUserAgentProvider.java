/*
 * Builds one fixed user-agent string in the constructor and returns that same string from
 * getUserAgent every time. It uses the package name and version, Build fields and display metrics.
 * After the product token, fields inside parentheses are separated by semicolons: package/version,
 * Android/release, build id, device, manufacturer, model, diagonal screen size in inches, then the
 * two pixel dimensions with the larger first.
 */
package com.yahoo.mobile.client.share.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;
import android.os.TransactionTooLargeException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Provides all the functionality to build the default user agent string.
 */
public class DefaultUserAgentProvider implements IUserAgentProvider {
    /**
     * Final and set only by the constructor, so picking up changes such as another display needs a
     * new provider.
     */
    public final String userAgent;

    public DefaultUserAgentProvider(Context context) {
        // Get the App version
        String sAppVersionName = "unknown";
        final String packageName = context.getPackageName();
        final PackageManager packageManager = context.getPackageManager();
        // With no package manager the version becomes null, which StringBuilder appends as the
        // text "null". A package that cannot be found keeps "unknown".
        if (packageManager != null) {
            try {
                final PackageInfo packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                sAppVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Keep the default version name
            } catch (RuntimeException e) {
                // Exceptions thrown here with different causes should not be
                // suppressed.
                if (!(e.getCause() instanceof DeadObjectException)
                        && !(e.getCause() instanceof TransactionTooLargeException)) {
                    // Any other RuntimeException is rethrown here. Those caused by
                    // DeadObjectException or TransactionTooLargeException fall through and keep
                    // "unknown".
                    throw e;
                }
            }
        } else {
            sAppVersionName = null;
        }

        // Get Basic device info
        final String sOSVersion = android.os.Build.VERSION.RELEASE;
        final String sBuildID = android.os.Build.ID;
        final String sDevice = android.os.Build.DEVICE;
        final String sManufacturer = android.os.Build.MANUFACTURER;
        final String sModel = android.os.Build.MODEL;

        // Get Display info
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // When there is no window manager or display, these defaults appear in the string as -1x-1
        // and a size of 0.0.
        int nHeightDip = -1;
        int nWidthDip = -1;
        double dPhysicalScreenSize = 0;
        Display display;
        if (wm != null) {
            display = wm.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                // These hold raw pixel counts from DisplayMetrics.
                nHeightDip = dm.heightPixels;
                nWidthDip = dm.widthPixels;
                // Diagonal in inches, computed from pixels divided by dots per inch on each axis.
                // For example, 1080x2400 at 400 dpi both ways gives sqrt(2.7² + 6²) ≈ 6.5795.
                dPhysicalScreenSize = Math.sqrt(Math.pow(
                        (nWidthDip / dm.xdpi), 2)
                        + Math.pow((nHeightDip / dm.ydpi), 2));
                // Rounds to two decimals, e.g. 6.5795 becomes 6.58.
                dPhysicalScreenSize = Math.round(dPhysicalScreenSize * 100.0) / 100.0;
                // Swaps so the larger dimension is always reported first, which makes the string
                // the same in portrait and landscape.
                if (nWidthDip > nHeightDip) {
                    int nTmp = nHeightDip;
                    nHeightDip = nWidthDip;
                    nWidthDip = nTmp;
                }
            }
        }

        // 128 is only the initial capacity; the builder grows if the fields are longer.
        StringBuilder uAStringBuffer = new StringBuilder(128);
        uAStringBuffer.append("YMobile/1.0 (")
                .append(packageName)
                .append('/')
                .append(sAppVersionName)
                .append("; Android/")
                .append(sOSVersion)
                .append("; ")
                .append(sBuildID)
                .append("; ")
                .append(sDevice)
                .append("; ")
                .append(sManufacturer)
                .append("; ")
                .append(sModel)
                .append("; ")
                .append(dPhysicalScreenSize)
                .append("; ")
                .append(nHeightDip)
                .append('x')
                .append(nWidthDip)
                .append(";)");
        userAgent = uAStringBuffer.toString();
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }
}
