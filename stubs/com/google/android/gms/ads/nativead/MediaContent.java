package com.google.android.gms.ads.nativead;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): a plain replacement that requests nothing and reports "no fill".
 */

/** The video or main image of a native ad. */
public interface MediaContent {
}
