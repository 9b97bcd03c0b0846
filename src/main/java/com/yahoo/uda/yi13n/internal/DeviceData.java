/*
 * Holds one device description as ten final string fields, set once in the constructor. Each
 * argument passes through orEmpty, so a reader of any field never gets null.
 */
package com.yahoo.uda.yi13n.internal;

/**
 * Snapshot of the device's description; null arguments are kept as empty strings.
 */
public class DeviceData extends DataCapsuleBase {

    /**
     * Every field is either the string passed in or an empty string when null was passed; none
     * changes after construction.
     */
    public final String mOSversionNum;
    public final String mSystemName;
    public final String mDeviceMake;
    public final String mDeviceModel;
    public final String mScreenSize;
    public final String mPlatform;
    public final String mDeviceCountry;
    public final String mDeviceOrientation;
    public final String mLocale;
    public final String mTimezoneGMTOffset;

    public DeviceData(final String osVersionNum, final String systemName, final String deviceMake,
                      final String deviceModel, final String screenSize, final String platform,
                      final String deviceCountry, final String deviceOrientation, final String locale,
                      final String timezoneGMTOffset) {
        // Each argument is normalised the same way; for example, a null locale becomes "" while
        // "en_US" is kept as is.
        mOSversionNum = orEmpty(osVersionNum);
        mSystemName = orEmpty(systemName);
        mDeviceMake = orEmpty(deviceMake);
        mDeviceModel = orEmpty(deviceModel);
        mScreenSize = orEmpty(screenSize);
        mPlatform = orEmpty(platform);
        mDeviceCountry = orEmpty(deviceCountry);
        mDeviceOrientation = orEmpty(deviceOrientation);
        mLocale = orEmpty(locale);
        mTimezoneGMTOffset = orEmpty(timezoneGMTOffset);
    }

    /**
     * Returns the value itself when it is not null, so a non-null string is never copied or
     * trimmed.
     */
    private static String orEmpty(final String value) {
        return value == null ? "" : value;
    }
}
