/*
 * Reacts to ConfigManager events, and only setup completion does any work. On that event it reads
 * the latest privacy configuration object from the domain config on a background thread and hands
 * it to the cookie provider. Errors and experiment loads are ignored.
 */
package com.yahoo.android.yconfig.privacy;

import android.content.Context;
import android.os.AsyncTask;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

import org.json.JSONObject;

public final class PrivacyConfigListener implements ConfigManagerEventListener {

    public final Context context;

    public PrivacyConfigListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onError(ConfigManagerError error) {
        // do nothing
    }

    @Override
    public final void onSetupFinished() {
        // AsyncTask.execute runs the Runnable on the shared serial background executor. This keeps
        // the config read and the provider call off the thread that delivered the event.
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                // getting the latest privacy configuration from the domain config
                final JSONObject privacyConfiguration = ConfigManager.getInstance(context)
                        .getDomainConfig("com.quatador.mobile.privacy").getLatestJSONObject("configuration");

                // calling the providers onConfigurationChanged with the latest json
                if(privacyConfiguration != null) {
                    // When the domain config has no latest configuration object, the provider is
                    // not called at all; it is never called with an empty object.
                    ACookieProvider.getInstance(context).onConfigurationChanged(privacyConfiguration);
                }

            }
        });
    }

    @Override
    public final void onLoadExperiments() {
        // do nothing
    }

}
