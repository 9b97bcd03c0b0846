/*
 * Holds the device and app values that the private constructor sets once. Both public constructors
 * call it with exactly one of the SDK list and the SDK manager, and pass null for the other. Every
 * field is final except the environment, which setConfigEnvironment can replace later. The getters
 * return the fields unchanged; only getSdks chooses between two sources.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

import android.content.Context;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.SdkInfoManager;

import java.util.List;

/**
 * The facts about this device and app that meta-tags are resolved against.
 * The SDK list is read from the manager on each call when one was given.
 */
public class ConfigContext {

    public final Context context;
    public final String currentOSVersion;
    public final String currentAppVersion;
    /**
     * Read SDKs through getSdks rather than this field: when the manager constructor was used,
     * this field is null.
     */
    public final List<SdkInfo> sdks;
    public final SdkInfoManager sdkInfoManager;
    public final String deviceType;
    public final String buildVersion;
    public final String appBundleId;
    public final String currentLocale;
    public final String osType;
    /**
     * Volatile, so an environment set on one thread is seen by getConfigEnvironment on another
     * thread without a lock.
     */
    private volatile Environment configEnvironment;

    /**
     * With this constructor sdkInfoManager is null, so getSdks returns the list passed here, or
     * null if null was passed.
     */
    public ConfigContext(Context context, String currentOSVersion, String currentAppVersion, List<SdkInfo> sdks,
                         String deviceType, String buildVersion, String appBundleId, String currentLocale,
                         Environment configEnvironment, String osType) {
        this(context, currentOSVersion, currentAppVersion, sdks, null, deviceType, buildVersion, appBundleId,
                currentLocale, configEnvironment, osType);
    }

    /**
     * With this constructor the SDK list field is null and getSdks asks the manager on each call,
     * so its answer can differ from one call to the next.
     */
    public ConfigContext(Context context, String currentOSVersion, String currentAppVersion, SdkInfoManager sdkInfoManager,
                         String deviceType, String buildVersion, String appBundleId, String currentLocale,
                         Environment configEnvironment, String osType) {
        this(context, currentOSVersion, currentAppVersion, null, sdkInfoManager, deviceType, buildVersion, appBundleId,
                currentLocale, configEnvironment, osType);
    }

    private ConfigContext(Context context, String currentOSVersion, String currentAppVersion, List<SdkInfo> sdks,
                          SdkInfoManager sdkInfoManager, String deviceType, String buildVersion, String appBundleId,
                          String currentLocale, Environment configEnvironment, String osType) {
        this.context = context;
        this.currentOSVersion = currentOSVersion;
        this.currentAppVersion = currentAppVersion;
        this.sdks = sdks;
        this.sdkInfoManager = sdkInfoManager;
        this.deviceType = deviceType;
        this.buildVersion = buildVersion;
        this.appBundleId = appBundleId;
        this.currentLocale = currentLocale;
        this.configEnvironment = configEnvironment;
        this.osType = osType;
    }

    public String getCurrentOSVersion() {
        return currentOSVersion;
    }

    public String getCurrentAppVersion() {
        return currentAppVersion;
    }

    public List<SdkInfo> getSdks() {
        // The manager takes precedence whenever it is non-null; a context built with a fixed list
        // never consults one.
        return sdkInfoManager != null ? sdkInfoManager.getSdkList() : sdks;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getAppBundleId() {
        return appBundleId;
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    public String getOsType() {
        return osType;
    }

    public Environment getConfigEnvironment() {
        return configEnvironment;
    }

    /**
     * Only the environment can change after construction; the next getConfigEnvironment call
     * returns the new value.
     */
    public void setConfigEnvironment(Environment environment) {
        this.configEnvironment = environment;
    }
}
