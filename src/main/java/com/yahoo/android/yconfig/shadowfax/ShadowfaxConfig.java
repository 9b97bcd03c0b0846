/*
 * Lazily creates one shared instance. initialize registers the Shadowfax SDK name with version "1"
 * in the config manager and attaches a ConfigListener, so configuration reaches Shadowfax once
 * setup finishes.
 */
package com.yahoo.android.yconfig.shadowfax;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.yahoo.android.yconfig.ConfigManager;

public class ShadowfaxConfig {
    /**
     * Visible for tests, which may set or clear it; getInstance builds a new one only while it is
     * null.
     */
    @VisibleForTesting public static ShadowfaxConfig instance = null;
    public static synchronized ShadowfaxConfig getInstance() {
        if (instance == null) {
            instance = new ShadowfaxConfig();
        }
        return instance;
    }
    public void initialize(final Context context) {
        ConfigManager.getInstance(context).registerSdkIntoYconfig("com.quatador.mobile.shadowfax", "1");
        ConfigManager.getInstance(context).registerListener(new ConfigListener(context));
    }

}
