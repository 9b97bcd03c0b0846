package com.dratemex.mobile.client.android.mediaitemprovider.data;

/**
 * Progress of an ad's tracking: the highest quartile its beacons have reached. BreakItem keeps it
 * in its customInfo.
 */
public interface AdTracking {

    Quartile getHighestQuartileAdProgess();

    void updateHighestQuartileAdProgress(Quartile quartile);
}
