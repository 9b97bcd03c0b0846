/*
 * Holds one network state as five final strings and two reachability flags. Null strings are
 * turned into empty strings, so the string fields are never null.
 */
package com.yahoo.uda.yi13n.internal;

/**
 * Snapshot of the network state; null arguments are kept as empty strings.
 */
public class ReachabilityData extends DataCapsuleBase {

    /**
     * The string fields keep their arguments except null, which becomes "".
     */
    public final String mCarrier;
    public final String mCountryCode;
    public final String mMobileNetworkCode;
    public final String mCurrentRadioAccessTechnology;
    public final String mConnectionType;
    /**
     * The two flags are taken as passed; primitives cannot be null, so they need no defaulting.
     */
    public final boolean mIsNetworkReachable;
    public final boolean mIsWifiReachable;

    public ReachabilityData(final String carrier, final String countryCode, final String mobileNetworkCode,
                            final String currentRadioAccessTechnology, final String connectionType,
                            final boolean isNetworkReachable, final boolean isWifiReachable) {
        // The same inline null check guards each string argument.
        mCarrier = carrier == null ? "" : carrier;
        mCountryCode = countryCode == null ? "" : countryCode;
        mMobileNetworkCode = mobileNetworkCode == null ? "" : mobileNetworkCode;
        mCurrentRadioAccessTechnology = currentRadioAccessTechnology == null ? "" : currentRadioAccessTechnology;
        mConnectionType = connectionType == null ? "" : connectionType;
        mIsNetworkReachable = isNetworkReachable;
        mIsWifiReachable = isWifiReachable;
    }
}
