/*
 * Passes a failed forced fetch from ConfigManager on to the SDK listener's onLoadError. The
 * success and finish callbacks do nothing, so a successful forced fetch does not call loadConfig
 * or refresh any cached value. Only the error path reaches SMAdYConfig.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;

public final class SMAdYConfigForceFetchListener implements ConfigManagerForceFetchListener {
    public final SMAdYConfig smAdYConfig;

    public SMAdYConfigForceFetchListener(SMAdYConfig smAdYConfig) {
        this.smAdYConfig = smAdYConfig;
    }

    @Override
    public final void onForceFetchError(ConfigManagerError error) {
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
    public final void onForceFetchFinished() {
    }

    @Override
    public final void onForceFetchSuccess() {
    }
}
