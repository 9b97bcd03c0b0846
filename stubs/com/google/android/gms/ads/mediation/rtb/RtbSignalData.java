package com.google.android.gms.ads.mediation.rtb;

/*
 * Stand-in for the Google Mobile Ads mediation API (its classes are not in the served play-services-ads
 * artifact): the types a mediation adapter implements; the stand-in SDK runs no mediation.
 */

import android.os.Bundle;

/** What a signal request carries: the network extras that the app put on the ad request for the adapter. */
public class RtbSignalData {
    private final Bundle networkExtras;

    public RtbSignalData(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtras() {
        return networkExtras;
    }
}
