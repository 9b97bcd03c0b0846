package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): the response information of a loaded ad; the stand-in loads none, so none exists.
 */

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
