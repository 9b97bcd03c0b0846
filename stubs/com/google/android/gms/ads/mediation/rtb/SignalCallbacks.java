package com.google.android.gms.ads.mediation.rtb;

/*
 * Stand-in for the Google Mobile Ads mediation API (its classes are not in the served play-services-ads
 * artifact): the types a mediation adapter implements; the stand-in SDK runs no mediation.
 */

public interface SignalCallbacks {
    void onSuccess(String signals);

    void onFailure(String errorMessage);
}
