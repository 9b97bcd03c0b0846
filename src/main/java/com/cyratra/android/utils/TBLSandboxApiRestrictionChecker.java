/*
 * Reports which ad-services sandbox features the device can use by combining the platform SDK
 * level with the AD_SERVICES SDK extension version. Each feature check tests the SDK level first,
 * so the extension lookup, which needs R or later, runs only after that test passes. For example,
 * a device on R with extension version 4 supports topics but not shared preferences, which need
 * version 5.
 */
package com.cyratra.android.utils;

import android.os.Build;
import android.os.ext.SdkExtensions;

import androidx.annotation.RequiresApi;

public class TBLSandboxApiRestrictionChecker {
    public static final int AD_SERVICES_VERSION_4 = 4;
    public static final int AD_SERVICES_VERSION_5 = 5;

    public static boolean isTopicsSupported() {
        return isBuildVersionSupportTopics() && isCurrentSdkExtensionsADServicesSupported(AD_SERVICES_VERSION_4);
    }

    /**
     * Both the device SDK and the caller-supplied build version must be at least S, so passing a
     * higher number cannot turn this on for an older device.
     */
    public static boolean isAttributionSupported(int currentBuildVersion) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && isBuildVersionSupportsAttribution(currentBuildVersion) &&
                isCurrentSdkExtensionsADServicesSupported(AD_SERVICES_VERSION_4);
    }

    public static boolean areSharedPreferencesSupported() {
        return isBuildVersionSupportTopics() && isCurrentSdkExtensionsADServicesSupported(AD_SERVICES_VERSION_5);
    }

    public static boolean isBuildVersionSupportTopics() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private static boolean isBuildVersionSupportsAttribution(final int currentBuildVersion) {
        return currentBuildVersion >= Build.VERSION_CODES.S;
    }

    /**
     * Callers must check for R themselves, since this method has no SDK guard of its own.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    public static boolean isCurrentSdkExtensionsADServicesSupported(final int minAdServicesVersion) {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) >= minAdServicesVersion;
    }

    /**
     * Returns -1 below R, where the extension version cannot be read.
     */
    public static int getAdServicesExtensionVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
        } else {
            return -1;
        }
    }

    public static boolean isBuildVersionSupportNewTopicsCallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
