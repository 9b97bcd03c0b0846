/*
 * Listens for config SDK events for the cookie provider. When setup finishes, it queues a
 * ConfigUpdateTask carrying this listener's manager and context on the owning
 * BCookieProviderConfig's single-thread executor. Experiment-loading and error events are ignored.
 */
package com.yahoo.android.yconfig.bcookieprovider;

import android.content.Context;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

/**
 * Listener for YCONFIG events
 *
 * Rebuilds the BCookieProvider configuration once setup has finished
 */
public final class ConfigListener implements ConfigManagerEventListener {
    public final Context context;
    public final ConfigManager manager;
    public final BCookieProviderConfig config;

    public ConfigListener(final BCookieProviderConfig config, final ConfigManager manager, final Context context) {
        this.config = config;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSetupFinished() {
        // Queued rather than run inline, so the callback returns at once and updates from repeated
        // setups run one at a time, in order.
        config.executor.execute(new ConfigUpdateTask(this));
    }

    @Override
    public void onLoadExperiments() {
        //no-op
    }

    @Override
    public void onError(final ConfigManagerError yConfigError) {
        //no-op
    }
}
