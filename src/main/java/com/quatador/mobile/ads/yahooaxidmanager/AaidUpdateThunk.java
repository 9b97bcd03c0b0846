/*
 * A behavior-graph thunk that records the outcome of an advertising-ID fetch in the global
 * extent's states. When invoked, it marks the fetch complete, stores the ID as given (null
 * included) and sets the limited-ad-tracking flag.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

import behaviorgraph.State;
import behaviorgraph.Thunk;

public final class AaidUpdateThunk implements Thunk {
    public final Global global;
    public final String aaid;
    public final Boolean limitedAdTracking;

    public AaidUpdateThunk(Global global, String str, Boolean bool) {
        this.global = global;
        this.aaid = str;
        this.limitedAdTracking = bool;
    }

    @Override // behaviorgraph.Thunk
    public void invoke() {
        Global global = this.global;
        global.getGlobalExtent().getAaidFetchComplete().update(Boolean.TRUE);
        GlobalExtent globalExtent = global.getGlobalExtent();
        globalExtent.getAaid().update(this.aaid);
        State<Boolean> isLimitedAdTrackingEnabled = globalExtent.isLimitedAdTrackingEnabled();
        Boolean bool = this.limitedAdTracking;
        // A null flag, meaning the preference is unknown, is stored as false, so this state
        // receives a concrete Boolean on every invoke.
        isLimitedAdTrackingEnabled.update(Boolean.valueOf(bool != null ? bool.booleanValue() : false));
    }
}
