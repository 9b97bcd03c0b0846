/*
 * Adds the global extent and the LiveIntent, SelmeMex and ConnectId extents to the behavior graph,
 * unifying each of the three feature extents' lifetimes with the global one.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

import behaviorgraph.Extent;
import behaviorgraph.Thunk;

public final class ExtentGraphSetupThunk implements Thunk {
    public final Global global;

    public ExtentGraphSetupThunk(Global global) {
        this.global = global;
    }

    @Override // behaviorgraph.Thunk
    public void invoke() {
        Global global = this.global;
        global.getGlobalExtent().addToGraph();
        Extent globalExtent = global.getGlobalExtent();
        Extent liveIntentExtent = global.getLiveIntentExtent();
        // The global extent joins the graph first. Each feature extent has its lifetime unified
        // with it before that extent's own addToGraph call.
        globalExtent.unifyLifetime(liveIntentExtent);
        liveIntentExtent.addToGraph();
        Extent selmeMexExtent = global.getSelmeMexExtent();
        globalExtent.unifyLifetime(selmeMexExtent);
        selmeMexExtent.addToGraph();
        Extent connectIdExtent = global.getConnectIdExtent();
        globalExtent.unifyLifetime(connectIdExtent);
        connectIdExtent.addToGraph();
    }
}
