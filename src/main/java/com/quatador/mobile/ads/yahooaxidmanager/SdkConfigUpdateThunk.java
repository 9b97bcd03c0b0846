/*
 * A behavior-graph thunk that pushes one SDK configuration into the graph. That configuration is
 * an optional feature configuration, the axid configuration for the global extent's
 * SDK-initialization state, and three optional per-extent enable flags. The feature configuration
 * is applied before the initialization state changes. Each nullable input except axidConfig is
 * applied only when present, so a null leaves that state untouched.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

import behaviorgraph.Thunk;

import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig;
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooFeatureConfig;

public final class SdkConfigUpdateThunk implements Thunk {
    public final YahooAxidConfig axidConfig;
    public final YahooFeatureConfig featureConfig;
    public final Boolean firstFeatureEnabled;
    public final Global global;
    public final Boolean secondFeatureEnabled;
    public final Boolean thirdFeatureEnabled;

    public SdkConfigUpdateThunk(YahooFeatureConfig yahooFeatureConfig, Global global, YahooAxidConfig yahooAxidConfig, Boolean bool, Boolean bool2, Boolean bool3) {
        this.featureConfig = yahooFeatureConfig;
        this.global = global;
        this.axidConfig = yahooAxidConfig;
        this.firstFeatureEnabled = bool;
        this.secondFeatureEnabled = bool2;
        this.thirdFeatureEnabled = bool3;
    }

    @Override // behaviorgraph.Thunk
    public void invoke() {
        YahooFeatureConfig yahooFeatureConfig = this.featureConfig;
        Global global = this.global;
        // A null feature configuration skips updateFeatures entirely, whereas FeaturesUpdateThunk
        // passes whatever it holds.
        if (yahooFeatureConfig != null) {
            Global.Companion companion = Global.Companion;
            global.updateFeatures(yahooFeatureConfig);
        }
        // Written on every invoke, even when axidConfig is null, unlike the guarded updates around
        // it.
        global.getGlobalExtent().getSdkInitialization().update(this.axidConfig);
        Boolean bool = this.firstFeatureEnabled;
        // Each flag maps to its own extent: first to LiveIntent, second to SelmeMex, third to
        // ConnectId.
        if (bool != null) {
            global.getLiveIntentExtent().getFeatureEnabledSdkConfig().update(bool);
        }
        Boolean bool2 = this.secondFeatureEnabled;
        if (bool2 != null) {
            global.getSelmeMexExtent().getFeatureEnabledSdkConfig().update(bool2);
        }
        Boolean bool3 = this.thirdFeatureEnabled;
        if (bool3 != null) {
            global.getConnectIdExtent().getFeatureEnabledSdkConfig().update(bool3);
        }
    }
}
