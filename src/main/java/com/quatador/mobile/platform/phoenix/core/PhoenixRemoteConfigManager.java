/*
 * Reads the SDK's remote configuration to decide whether features are on. Most features are on
 * unless this app's package name appears in a named disabled list inside the domain's
 * "configuration" object. Two features instead read app-level config values. One shared instance
 * holds the context given to the first getInstance call, and every lookup reads the latest config
 * through ConfigManager.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler for YahooConfiguration
 */

public final class PhoenixRemoteConfigManager {

    /**
     * Volatile so that the unlocked check in getInstance sees a fully built instance.
     */
    public volatile static PhoenixRemoteConfigManager instance;

    public final Context context;

    public PhoenixRemoteConfigManager(Context mContext) {
        context = mContext;
    }

    /**
     * Double-checked locking creates the instance once. The context passed on later calls is
     * ignored.
     */
    @NonNull
    public static PhoenixRemoteConfigManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (PhoenixRemoteConfigManager.class) {
                if (instance == null) {
                    instance = new PhoenixRemoteConfigManager(context);
                }
            }
        }
        return instance;
    }

    public JSONObject getConfiguration() {
        ConfigManager configManager = ConfigManager.getInstance(context);
        String domainName = "com.quatador.mobile.platform.phoenix";
        Config domainConfig = configManager.getDomainConfig(domainName);
        // This is null when the domain has no config, or when the domain config has no
        // "configuration" object.
        JSONObject jsonObject = null;
        if (domainConfig != null)
            jsonObject = domainConfig.getLatestJSONObject("configuration");

        return jsonObject;
    }

    /**
     * This handles only features decided by package lists. DCR_KEY_ROTATION_ENABLED,
     * USE_NEW_COMET_ENDPOINT and UNDEFINED fall to default and return false.
     */
    public boolean checkFeature(Feature feature) {
        switch (feature) {
            case APP_ATTESTATION_NONCE_ENABLED: {
                return !isAppInList("app_attestation_disabled_apps");
            }

            case DCR_CLIENT_REGISTRATION: {
                return !isAppInList("dcr_registration_disabled_apps");
            }

            case DCR_CLIENT_ASSERTION: {
                // Assertion needs registration: an app on the registration disabled list has
                // assertion off, even if it isn't on the assertion list.
                if (isAppInList("dcr_registration_disabled_apps")) //Disabling registration will disable assertion.
                    return false;

                return !isAppInList("dcr_assertion_disabled_apps");
            }

            case QR_SCANNING: {
                return !isAppInList("qr_scanning_disabled_apps");
            }

            default: {
                return false;
            }
        }
    }

    /**
     * The package name is compared with each entry ignoring case. A missing configuration or list
     * means the app is not listed, so the matching feature stays on.
     */
    public boolean isAppInList(String listName) {
        JSONObject configuration = getConfiguration();
        if (configuration != null) {
            JSONArray jsonArray = configuration.optJSONArray(listName);
            if (jsonArray != null) {
                String packageName = context.getPackageName();
                for (int i = 0 ; i < jsonArray.length() ; i++) {
                    if (packageName.equalsIgnoreCase(jsonArray.optString(i)))
                        return true;
                }
            }
        }
        return false;
    }

    public boolean isFeatureEnabled(Feature feature) {
        switch (feature) {
            case APP_ATTESTATION_NONCE_ENABLED: {
                return checkFeature(Feature.APP_ATTESTATION_NONCE_ENABLED);
            }

            case USE_NEW_COMET_ENDPOINT: {
                // Read from the app config, not the domain lists. The feature defaults to on when
                // the key is absent.
                return ConfigManager.getInstance(context).getAppConfig().getLatestBoolean("use_new_comet_endpoint_android", true);
            }

            case DCR_CLIENT_REGISTRATION: {
                return checkFeature(Feature.DCR_CLIENT_REGISTRATION);
            }

            case DCR_CLIENT_ASSERTION: {
                return checkFeature(Feature.DCR_CLIENT_ASSERTION);
            }

            case QR_SCANNING: {
                return checkFeature(Feature.QR_SCANNING);
            }

            case DCR_KEY_ROTATION_ENABLED: {
                // The app config string must parse as JSON with an int flag. Only 1 enables
                // rotation, so 0 or 2 give false. Any failure, such as a missing string, bad JSON
                // or a missing key, also gives false.
                try {
                    ConfigManager configManager = ConfigManager.getInstance(context);
                    String jsonString = configManager.getAppConfig().getLatestString("dcrKeyRotationConfig");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int isEnabled = jsonObject.getInt("phnx_dcr_key_rotation_enabled");

                    return isEnabled == 1;

                } catch (Exception e) {
                    return false;
                }
            }

            case UNDEFINED: {
                return false;
            }
        }
        return false;
    }

    public enum Feature {
        DCR_CLIENT_REGISTRATION,
        DCR_CLIENT_ASSERTION,
        DCR_KEY_ROTATION_ENABLED,
        APP_ATTESTATION_NONCE_ENABLED,
        USE_NEW_COMET_ENDPOINT,
        QR_SCANNING,

        UNDEFINED
    }

}
