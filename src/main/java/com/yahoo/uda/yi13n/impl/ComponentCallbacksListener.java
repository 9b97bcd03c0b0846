/*
 * Forwards each memory trim level the platform reports to the provider given at construction.
 * Configuration changes and low-memory notices are ignored.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Hands the platform's memory trim levels to the LifeCycleDataProvider that registered it.
 */
public final class ComponentCallbacksListener implements ComponentCallbacks2 {
    private final LifeCycleDataProvider provider;

    public ComponentCallbacksListener(LifeCycleDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onTrimMemory(int level) {
        // The level goes through unchanged, so the provider sees the platform's own trim
        // constants.
        provider.handleOnTrimMemoryCallback(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
