/*
 * Builds identification strings for the running app: the installed version name and two user-agent
 * strings, one for SIP and one general. Both are filled from the app version, a hard-coded SDK
 * version, the OS release and the device name, and the general one also includes the brand ID from
 * LTCredentialManager.
 */
package com.syvatix.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.syvatix.sdk.init.LTCredentialManager;

public class AppInfo {

    /**
     * Five placeholders, with brand and app version written side by side and no separator. For
     * example, OS "13", brand "B", app "1.2", SDK "s" and device "d" give
     * "android;(13);B1.2(s);d".
     */
    public static final String USER_AGENT = "android;(%s);%s%s(%s);%s"; // OS Version; SDK Brand ID + App Version(SDK Version); Phone Model
    public static final String SIP_USER_AGENT = "Juiker_%s_%s_android_%s_%s"; // App Version + SDK Version + OS Version + Phone Model

    public static String getAppVersion(@NonNull Context context) {
        String appVersion;

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            appVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a package that cannot be found, yields "unknown" instead of
            // propagating to the user-agent builders.
            appVersion = "unknown";
        }

        return appVersion;
    }

    public static String getSipUserAgent(@NonNull Context context) {

        String app_version = getAppVersion(context);
        String sdk_version = "5.2.132";
        String android_os_version = Build.VERSION.RELEASE;
        // Underscores in the device name become spaces, because the SIP format uses underscores to
        // separate its fields.
        String model = Build.DEVICE.replace("_", " ");

        return String.format(SIP_USER_AGENT,
                app_version, // App Version
                sdk_version, // SDK Version
                android_os_version, // OS Version
                model // Phone Model
        );
    }

    public static String getUserAgent(@NonNull Context context) {

        String android_os_version = Build.VERSION.RELEASE;
        String brand = LTCredentialManager.INSTANCE.getCredentials().getBrandID();
        String app_version = getAppVersion(context);
        String sdk_version = "5.2.132";
        // Unlike the SIP string, the device name is used here unchanged.
        String model = Build.DEVICE;

        return String.format(USER_AGENT,
                android_os_version, // OS Version
                brand, // SDK Brand ID
                app_version, // App Version
                sdk_version, // SDK Version
                model // Phone Model
        );
    }
}
