/*
 * Reads the stored feature configuration and starts remote config updates for the search SDK.
 */
package com.yahoo.search.nativesearch.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.search.nativesearch.interfaces.IFeatureConfigListener;

public class FeatureManager {
    public ConfigManager configManager;

    public static FeatureConfig getFeatureConfig(Context context) {
        // Built up front as the fallback that is returned for a null context, a missing
        // FeatureConfig preference, or JSON that Gson rejects.
        FeatureConfig featureConfig = new FeatureConfig(true);
        if (context != null) {
            String string = PreferenceManager.getDefaultSharedPreferences(context).getString("FeatureConfig", null);
            if (string != null) {
                try {
                    // Gson fills the object straight from the stored JSON without calling the
                    // boolean constructor, so configStr comes from that JSON instead of the
                    // skeleton.
                    return new Gson().fromJson(string, FeatureConfig.class);
                } catch (JsonSyntaxException unused) {
                    Log.e("FeatureManager", "Failed to parse jsonStr to FeatureConfig.");
                    return featureConfig;
                }
            }
            return featureConfig;
        }
        return featureConfig;
    }

    public static void initialize(Context context, IFeatureConfigListener iFeatureConfigListener) {
        FeatureManager featureManager = new FeatureManager();
        featureManager.configManager = ConfigManager.getInstance(context, "nativesearchsdk", "3.6.2");
        // The listener receives the new manager, which holds the ConfigManager. registerListener
        // runs before setup.
        featureManager.configManager.registerListener(new FeatureConfigUpdateListener(featureManager, context, iFeatureConfigListener));
        featureManager.configManager.setup();
    }
}
