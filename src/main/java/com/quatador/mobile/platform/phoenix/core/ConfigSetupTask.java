/*
 * Starts dynamic client registration with the application context, but only when remote config
 * enables the DCR_CLIENT_REGISTRATION feature; otherwise it does nothing.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;
import android.content.Context;

/**
 * Run remote config setup operations. Currently, we are triggering the device client registration here.
 */
public final class ConfigSetupTask implements Runnable {

    public final Application application;

    public ConfigSetupTask(Application context) {
        application = context;
    }

    @Override
    public void run() {
        if (PhoenixRemoteConfigManager.getInstance(((Context) application).getApplicationContext()).isFeatureEnabled(PhoenixRemoteConfigManager.Feature.DCR_CLIENT_REGISTRATION)) {
            DynamicClientRegistrationManager.getInstance().executeDynamicClientRegistrationTask(((Context) application).getApplicationContext());
        }

    }
}
