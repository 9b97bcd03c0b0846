/*
 * Relays ConfigManager lifecycle events to an SMAdYConfig. When setup finishes it calls loadConfig
 * with the stored context, which parses the config and notifies the SDK listener. A setup error is
 * passed to the listener's onLoadError, and experiment loading is ignored.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import android.content.Context;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

public final class SMAdYConfigEventListener implements ConfigManagerEventListener {
    public final SMAdYConfig smAdYConfig;
    public final Context context;

    /**
     * The context is held for the lifetime of this object and passed to each loadConfig call.
     */
    public SMAdYConfigEventListener(SMAdYConfig smAdYConfig, Context applicationContext) {
        this.smAdYConfig = smAdYConfig;
        this.context = applicationContext;
    }

    @Override
    public final void onError(ConfigManagerError error) {
        error.getCode();

        try {
            if (this.smAdYConfig.listenerRef != null) {
                this.smAdYConfig.listenerRef.get().onLoadError();
            }
        } catch (Exception e) {
            // a failing or cleared listener is ignored
        }
    }

    @Override
    public final void onLoadExperiments() {
    }

    @Override
    public final void onSetupFinished() {
        this.smAdYConfig.loadConfig(this.context);
    }
}
