package com.google.android.gms.ads.mediation.rtb;

/*
 * Stand-in for the Google Mobile Ads mediation API (its classes are not in the served play-services-ads
 * artifact): the types a mediation adapter implements; the stand-in SDK runs no mediation.
 */

import android.content.Context;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

/** A bidding adapter: set up once, then asked for its bid signals before each request. */
public abstract class RtbAdapter {
    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
            List<MediationConfiguration> mediationConfigurations);

    public abstract void collectSignals(RtbSignalData signalData, SignalCallbacks signalCallbacks);

    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();
}
