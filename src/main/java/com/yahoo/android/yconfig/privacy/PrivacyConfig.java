/*
 * Lazily creates one process-wide instance. Its initialize method registers a fixed SDK id and
 * version with ConfigManager, then attaches a PrivacyConfigListener bound to the given context,
 * which forwards the privacy configuration once setup finishes.
 */
package com.yahoo.android.yconfig.privacy;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.yahoo.android.yconfig.ConfigManager;

public class PrivacyConfig {
    private static final String PRIVACY_MMA_SDK_ID = "com.quatador.mobile.privacy";
    private static final String PRIVACY_MMA_SDK_VERSION = "1";

    @VisibleForTesting
    public static PrivacyConfig instance;

    /**
     * Synchronized on the class, so concurrent first calls create just one instance.
     */
    public synchronized static PrivacyConfig getInstance() {
        if (instance == null) {
            instance = new PrivacyConfig();
        }
        return instance;
    }

    public void initialize(Context context) {
        // register sdk id and version with Yconfig
        ConfigManager.getInstance(context).registerSdkIntoYconfig(
                PRIVACY_MMA_SDK_ID,
                PRIVACY_MMA_SDK_VERSION);

        // register listener for privacy data
        ConfigManager.getInstance(context).registerListener(new PrivacyConfigListener(context));
    }

}
