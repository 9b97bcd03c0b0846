package com.yahoo.android.yconfig.internal.featureconfig;

/**
 * Kinds of meta-tag keys (such as __os_version) that a config value can be keyed on.
 */
public enum MetaTagType {
    MetaTagTypeTypeNone,
    MetaTagTypeTypeOSVersion,
    MetaTagTypeTypeEnvironment,
    MetaTagTypeTypeLocale,
    MetaTagTypeTypeDeviceType,
    MetaTagTypeTypeAppVersion,
    MetaTagTypeSdkVersion,
    MetaTagTypeApiLevel,
    MetaTagTypeOSType,
    MetaTagTypeBundleId
}
