/*
 * Turns config keys into meta tags for FeatureMetaTagProcessor: metaTagTypeForString maps each
 * reserved double-underscore name to a MetaTagType, and getTagForType builds the matching tag
 * object, seeded with the device or app value the ConfigContext holds for that type.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.BundleIdMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.DeviceTypeMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.EnvironmentMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.LocaleMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.OSMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.VersionMetaTag;

import java.util.List;

public class MetaTagFactory {

    public static MetaTagType metaTagTypeForString(String string) {
        // Matching ignores case, so "__ENV" and "__env" both give the environment type; any
        // unrecognized key gives MetaTagTypeTypeNone, which the processor treats as an ordinary
        // entry.
        if (string.equalsIgnoreCase("__os_version")) {
            return MetaTagType.MetaTagTypeTypeOSVersion;
        } else if (string.equalsIgnoreCase("__env")) {
            return MetaTagType.MetaTagTypeTypeEnvironment;
        } else if (string.equalsIgnoreCase("__locale")) {
            return MetaTagType.MetaTagTypeTypeLocale;
        } else if (string.equalsIgnoreCase("__device_type")) {
            return MetaTagType.MetaTagTypeTypeDeviceType;
        } else if(string.equalsIgnoreCase("__app_version")) {
            return MetaTagType.MetaTagTypeTypeAppVersion;
        } else if(string.equalsIgnoreCase("__sdk_version")) {
            return MetaTagType.MetaTagTypeSdkVersion;
        } else if (string.equalsIgnoreCase("__api_level")) {
            return MetaTagType.MetaTagTypeApiLevel;
        } else if (string.equalsIgnoreCase("__os_type")) {
            return MetaTagType.MetaTagTypeOSType;
        } else if (string.equalsIgnoreCase("__bundle_id")) {
            return MetaTagType.MetaTagTypeBundleId;
        } else {
            return MetaTagType.MetaTagTypeTypeNone;
        }
    }

    public static MetaTag getTagForType(String configPackage, MetaTagType type, ConfigContext configContext) {
        // A null context, the None type, or a version type whose source string is null yields
        // null, and the processor then substitutes an empty value.
        if (configContext == null) {
            return null;
        }

        switch (type) {
            case MetaTagTypeTypeNone:
                return null;
            // The four version-like types all build a VersionMetaTag and differ only in the string
            // compared: OS version, app version, the calling package's SDK version, or the build
            // version, which the processor fills with the API level.
            case MetaTagTypeTypeOSVersion:
            case MetaTagTypeSdkVersion:
            case MetaTagTypeApiLevel:
            case MetaTagTypeTypeAppVersion:
                String buildVersionString;
                if (type == MetaTagType.MetaTagTypeTypeOSVersion) {
                    buildVersionString = configContext.getCurrentOSVersion();
                } else if (type == MetaTagType.MetaTagTypeTypeAppVersion) {
                    buildVersionString = configContext.getCurrentAppVersion();
                } else if (type == MetaTagType.MetaTagTypeSdkVersion) {
                    String sdkVerison = null;
                    List<SdkInfo> sdkInfos = configContext.getSdks();
                    if (sdkInfos != null) {
                        // Compares package names ignoring case and keeps scanning, so the last
                        // matching entry's version wins; e.g. configPackage "com.x" with an entry
                        // "COM.X" at version "2.1" builds VersionMetaTag("2.1"). No match leaves
                        // the version null.
                        for (SdkInfo sdkInfo : sdkInfos) {
                            if (sdkInfo.getPackageName().equalsIgnoreCase(configPackage)) {
                                sdkVerison = sdkInfo.getVersion();
                            }
                        }
                    }
                    buildVersionString = sdkVerison;
                } else {
                    buildVersionString = configContext.getBuildVersion();
                }

                if (buildVersionString == null) {
                    return null;
                }
                return new VersionMetaTag(buildVersionString);
            case MetaTagTypeTypeEnvironment:
                // The remaining types always return a tag, carrying whatever value the context
                // holds, even null.
                return new EnvironmentMetaTag(configContext.getConfigEnvironment());
            case MetaTagTypeTypeLocale:
                return new LocaleMetaTag(configContext.getCurrentLocale());
            case MetaTagTypeTypeDeviceType:
                return new DeviceTypeMetaTag(configContext.getDeviceType());
            case MetaTagTypeOSType:
                return new OSMetaTag(configContext.getOsType());
            case MetaTagTypeBundleId:
                return new BundleIdMetaTag(configContext.getAppBundleId());
            default:
                return null;
        }
    }
}
