/*
 * Creates InputOptionsVideoRequesterFactory instances for injection by reading the video
 * configuration and network utility from their providers and passing them to the constructor. Each
 * get builds a new instance; sharing one instance relies on the binding's scope.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputOptionsVideoRequesterFactory_Factory implements Factory<InputOptionsVideoRequesterFactory> {
    private final Provider<OathVideoConfig> optionsProvider;

    private final Provider<YVideoNetworkUtil> networkUtilProvider;

    public InputOptionsVideoRequesterFactory_Factory(Provider<OathVideoConfig> optionsProvider, Provider<YVideoNetworkUtil> networkUtilProvider) {
        this.optionsProvider = optionsProvider;
        this.networkUtilProvider = networkUtilProvider;
    }

    @Override
    public InputOptionsVideoRequesterFactory get() {
        // Both providers are read at each get, in the order configuration then network utility.
        return newInstance(optionsProvider.get(), networkUtilProvider.get());
    }

    public static InputOptionsVideoRequesterFactory_Factory create(
            Provider<OathVideoConfig> optionsProvider,
            Provider<YVideoNetworkUtil> networkUtilProvider) {
        return new InputOptionsVideoRequesterFactory_Factory(optionsProvider, networkUtilProvider);
    }

    /**
     * Static path for callers that already hold both dependencies.
     */
    public static InputOptionsVideoRequesterFactory newInstance(OathVideoConfig options,
                                                                YVideoNetworkUtil networkUtil) {
        return new InputOptionsVideoRequesterFactory(options, networkUtil);
    }
}
