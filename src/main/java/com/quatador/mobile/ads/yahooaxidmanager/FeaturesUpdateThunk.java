/*
 * A behavior-graph thunk that holds a global object and a feature configuration. When invoked, it
 * applies the configuration through Global.updateFeatures, passing it on unchecked, so a null
 * reaches updateFeatures as is.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

import behaviorgraph.Thunk;

import com.quatador.mobile.ads.yahooaxidmanager.config.YahooFeatureConfig;

public final class FeaturesUpdateThunk implements Thunk {
    public final Global global;
    public final YahooFeatureConfig features;

    public FeaturesUpdateThunk(Global global, YahooFeatureConfig yahooFeatureConfig) {
        this.global = global;
        this.features = yahooFeatureConfig;
    }

    @Override // behaviorgraph.Thunk
    public void invoke() {
        YahooAxidManager manager = YahooAxidManager.INSTANCE;
        this.global.updateFeatures(this.features);
    }
}
