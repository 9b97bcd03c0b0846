/*
 * Immutable holder of app identity fields attached to events: name, version, build number, type,
 * bundle id and a preinstalled flag. The no-argument constructor sets every string to "" and the
 * flag to false. The full constructor copies each string argument but stores "" for any that
 * Utils.isEmpty flags.
 */
package com.yahoo.uda.yi13n.internal;

public class AppData extends DataCapsuleBase {

    public final String mAppName;
    public final String mAppVersion;
    public final String mBuildNumber;
    public final String mAppType;
    public final String mAppBundleId;
    public final boolean mPreInstalled;

    public AppData() {
        mAppName = "";
        mAppVersion = "";
        mBuildNumber = "";
        mAppType = "";
        mAppBundleId = "";
        mPreInstalled = false;
    }

    /**
     * preInstalled comes before appBundleId here, unlike the field order, so positional callers
     * must follow this parameter order.
     */
    public AppData(final String appName, final String appVersion, final String buildNumber, final String appType, boolean preInstalled, final String appBundleId) {
        if(Utils.isEmpty(appName)) {
            mAppName = "";
        } else {
            mAppName = appName;
        }

        if(Utils.isEmpty(appVersion)) {
            mAppVersion = "";
        } else {
            mAppVersion = appVersion;
        }

        if(Utils.isEmpty(buildNumber)) {
            mBuildNumber = "";
        } else {
            mBuildNumber = buildNumber;
        }

        if(Utils.isEmpty(appType)) {
            mAppType = "";
        } else {
            mAppType = appType;
        }

        if(Utils.isEmpty(appBundleId)) {
            mAppBundleId = "";
        } else {
            mAppBundleId = appBundleId;
        }

        mPreInstalled = preInstalled;
    }
}
