package com.flurry.android.impl.ads.viewability;

/** A condition watched while a view is tracked: valid while tracking goes on, matched when it acts. */
public interface TrackRule {
    boolean isRuleValid();

    boolean isRuleMatched();
}
