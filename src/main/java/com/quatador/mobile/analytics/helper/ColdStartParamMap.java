/*
 * Builds the optional parameters for cold start telemetry through chained setters. Each setter
 * puts one value under a Config.TelemetryParam key in the inherited TypeSafeMap and returns the
 * same instance. Instances come only from withDefaults, which first seeds the network type and the
 * sampling flag.
 */
package com.quatador.mobile.analytics.helper;

import androidx.annotation.NonNull;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.TypeSafeMap;

import java.util.Map;

/**
 * Parameter map containing optional parameters for cold start telemetry.
 */
@Deprecated
public final class ColdStartParamMap extends TypeSafeMap {

    /**
     * Private so that every caller starts from withDefaults and gets its seeded values.
     */
    private ColdStartParamMap() {
        // intentionally left blank
    }

    @NonNull
    public static ColdStartParamMap withDefaults() {
        return new ColdStartParamMap()
                .networkType("unknown")
                .ignoreSampling(false);

    }

    @NonNull
    public ColdStartParamMap customParams(Map<String, String> customParams) {
        put(Config.TelemetryParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    @NonNull
    public ColdStartParamMap ignoreSampling(boolean ignoreSampling) {
        put(Config.TelemetryParam.IGNORE_SAMPLING, ignoreSampling);
        return this;
    }

    @NonNull
    public ColdStartParamMap networkType(String networkType) {
        put(Config.TelemetryParam.NETWORK_TYPE, networkType);
        return this;
    }

}
