package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads mediation API (its classes are not in the served play-services-ads
 * artifact): the types a mediation adapter implements; the stand-in SDK runs no mediation.
 */

/** A version as major.minor.micro, which an adapter reports for itself and its SDK. */
public final class VersionInfo {
    private final int majorVersion;
    private final int minorVersion;
    private final int microVersion;

    public VersionInfo(int majorVersion, int minorVersion, int microVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.microVersion = microVersion;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public int getMicroVersion() {
        return microVersion;
    }
}
