/*
 * Reacts to config manager events. When setup finishes, it reads the latest "configuration" JSON
 * object from the Shadowfax domain config on a background thread and hands it to Shadowfax. Errors
 * and experiment loads are ignored.
 */
package com.yahoo.android.yconfig.shadowfax;

import android.content.Context;
import android.os.AsyncTask;

import com.quatador.mobile.shadowfax.Shadowfax;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

import org.json.JSONObject;

/**
 * Passes the Shadowfax domain configuration to Shadowfax once the config manager is set up.
 */
public final class ConfigListener implements ConfigManagerEventListener {
    /**
     * Kept so the background task can look up the config manager singleton after setup has
     * finished.
     */
    public final Context context;
    public ConfigListener(final Context context) {
        this.context = context;
    }
    @Override
    public final void onSetupFinished() {
        // The lookup and handoff run on AsyncTask's shared executor, so onSetupFinished returns at
        // once and nothing is reported back to the caller.
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                JSONObject configuration = ConfigManager.getInstance(context)
                        .getDomainConfig("com.quatador.mobile.shadowfax")
                        .getLatestJSONObject("configuration");
                Shadowfax.onConfigurationChanged(configuration);
            }
        });
    }
    @Override
    public final void onError(ConfigManagerError error){
        //no operation
    }
    @Override
    public final void onLoadExperiments() {
        //no operation
    }
}
