/*
 * Connects an analytics library to the config SDK. initialize registers the library's domain with
 * version "1" and adds a listener. When setup finishes, the listener reads that domain's latest
 * "configuration" object on a background thread and passes it to
 * OathAnalytics.onConfigurationChanged. getInstance lazily creates one shared instance using
 * double-checked locking.
 */
package com.yahoo.android.yconfig.analytics;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

import org.json.JSONObject;

public class PlatformsConfig {
    @VisibleForTesting
    public static PlatformsConfig instance = null;
    /**
     * Context from the first getInstance call; the background read in onSetupFinished uses this
     * one, not the context passed to initialize.
     */
    public final Context context;

    public PlatformsConfig(Context context) {
        this.context = context;
    }

    public static PlatformsConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PlatformsConfig.class) {
                if (instance == null) {
                    // Only the first caller's context is stored; later calls ignore their argument
                    // and return this same instance.
                    instance = new PlatformsConfig(context);
                }
            }
        }
        return instance;
    }

    public void initialize(final Context context) {
        final ConfigManager configManager = ConfigManager.getInstance(context);
        configManager.registerSdkIntoYconfig("com.quatador.mobile.analytics", "1");
        configManager.registerListener(new ConfigManagerEventListener() {
            @Override
            public void onSetupFinished() {
                // AsyncTask.execute hands the read to AsyncTask's shared serial executor, keeping
                // the domain lookup off the listener callback's thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        final ConfigManager manager = ConfigManager.getInstance(PlatformsConfig.this.context);
                        final JSONObject config = manager.getDomainConfig("com.quatador.mobile.analytics")
                                .getLatestJSONObject("configuration");
                        // If no configuration object is found, the analytics library is not called
                        // and keeps its current settings.
                        if (config != null) {
                            OathAnalytics.onConfigurationChanged(config);
                        }
                    }
                });
            }

            @Override
            public void onLoadExperiments() {
                // no op
            }

            @Override
            public void onError(ConfigManagerError yConfigError) {
                // no op
            }
        });
    }
}
