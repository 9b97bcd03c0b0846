package com.yahoo.android.yconfig.bcookieprovider;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.yahoo.android.yconfig.ConfigManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point for initialize BCookieProvider YCONFIG part
 */
public class BCookieProviderConfig {
    @VisibleForTesting
    public static BCookieProviderConfig instance = null;

    /**
     * One worker thread, so configuration updates apply one at a time in the order setups finish.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Factory for single instance
     * @return instance of {@link BCookieProviderConfig}
     */
    public static synchronized BCookieProviderConfig getInstance() {
        if (instance == null) {
            instance = new BCookieProviderConfig();
        }
        return instance;
    }

    /**
     * BCookieProvider YCONFIG initialization
     *
     * Listen YCONFIG SDK setup and update BCookieProvider config on it happened
     * @param context Android application context
     */
    public void initialize(final Context context) {
        final ConfigManager configManager = ConfigManager.getInstance(context);
        // The domain must be registered before the listener, so that the config for this domain
        // exists when setup finishes.
        configManager.registerSdkIntoYconfig("com.yahoo.data.bcookieprovider",
                "1.6.5");
        configManager.registerListener(new ConfigListener(this, configManager, context));
    }
}
