package com.flurry.android.impl.ads.viewability;

/** What to do once a tracked rule matched. */
public interface TrackListener {
    void doAfterTrack();
}
