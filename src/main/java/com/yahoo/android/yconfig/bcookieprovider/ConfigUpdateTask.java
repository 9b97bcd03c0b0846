/*
 * Reads the latest "configuration" object of the cookie provider domain from the listener's
 * ConfigManager and passes it, with the listener's context, to
 * BCookieProviderFactory.updateConfiguration.
 */
package com.yahoo.android.yconfig.bcookieprovider;

import com.yahoo.data.bcookieprovider.BCookieProviderFactory;

/**
 * Task for BCookieProvider configuration update
 */
public final class ConfigUpdateTask implements Runnable {
    public final ConfigListener listener;

    public ConfigUpdateTask(ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BCookieProviderFactory.updateConfiguration(listener.manager.getDomainConfig("com.yahoo.data.bcookieprovider")
                .getLatestJSONObject("configuration"), listener.context);
    }
}
