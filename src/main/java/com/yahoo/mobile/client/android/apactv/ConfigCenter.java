/*
 * Keeps per-region settings taken from the remote app config that ConfigManager manages. init
 * creates one instance, which sets up ConfigManager and fills a map from the app config's configs
 * array. The instance also registers for activity callbacks so that activity starts and stops
 * reach ConfigManager. When experiments load, the map is rebuilt from the latest array, and
 * getCurrentConfig picks the entry whose region equals LocaleUtil.getRegion(). Separate static
 * helpers store an Embrace flag in private shared preferences.
 */
package com.yahoo.mobile.client.android.apactv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.mobile.client.android.abu.core.utils.EnvironmentSwitchUtils;
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter implements Application.ActivityLifecycleCallbacks, ConfigManagerEventListener {

    private static final String TAG = "ConfigCenter";

    private static final String PREF_NAME = "config_prefs";
    private static final String KEY_CONFIG_ENABLE_EMBRACE = "config_enable_embrace";

    private Context context;
    private ConfigManager configManager;

    /**
     * Reads the flag from the config_prefs file and returns false when it was never written.
     */
    public static Boolean getEnableEmbrace(Context context) {
        return getPrefs(context).getBoolean(KEY_CONFIG_ENABLE_EMBRACE, false);
    }

    public static void setEnableEmbrace(Context context, boolean enable) {
        getPrefs(context).edit().putBoolean(KEY_CONFIG_ENABLE_EMBRACE, enable).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Settings for one region; region is the raw region string of the JSON entry it came from.
     */
    public static class Config {
        private String region;
        private List<String> categories;

        public List<String> getCategories() {
            return categories;
        }

        public String getRegion() {
            return region;
        }

        private Config(@NonNull String regionAndLang, JSONObject obj) throws JSONException {
            this.region = regionAndLang;
            categories = new ArrayList<>();

            // A missing or non-array categories value leaves the list empty instead of failing the
            // entry.
            JSONArray array = obj.optJSONArray("categories");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    categories.add(array.getString(i));
                }
            }
        }
    }

    /**
     * Keyed by region string; onLoadExperiments replaces it as a whole rather than merging into
     * it.
     */
    private Map<String, Config> configMap;

    private static ConfigCenter instance;

    /**
     * Returns null until init has run.
     */
    public static ConfigCenter getInstance() {
        return  instance;
    }

    /**
     * Only the first call creates and registers the instance, so the lifecycle callbacks are never
     * registered twice.
     */
    static void init(Application application) {
        if (instance == null) {
            instance = new ConfigCenter(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * Testing only
     */
    @VisibleForTesting
    static void setInstance(ConfigCenter instance) {
        ConfigCenter.instance = instance;
    }

    /**
     * Leaves configManager and configMap null; of the methods here, only getAppConfig checks for
     * that.
     */
    @VisibleForTesting
    ConfigCenter() {
    }

    private ConfigCenter(Context context) {
        this.context = context.getApplicationContext();
        configManager = ConfigManager.getInstance(this.context);
        configManager.registerListener(this);
        configManager.setEnvironment(EnvironmentSwitchUtils.getConfigEnv());
        configManager.setIsDebug(true);
        configManager.setup();


        configMap = new HashMap<>();
        // The starting map comes from the config available right after setup; newer values arrive
        // through onLoadExperiments.
        configMap.putAll(parseConfigs(configManager.getAppConfig().getJSONArray("configs")));
    }

    @Nullable
    public Config getCurrentConfig() {
       // Returns null when no entry's region equals the current region exactly.
       return configMap.get(LocaleUtil.getRegion());
    }

    @Nullable
    public com.yahoo.android.yconfig.Config getAppConfig() {
        return configManager != null ? configManager.getAppConfig() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Empty
    }

    @Override
    public void onActivityStarted(Activity activity) {
        configManager.activityStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Empty
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Empty
    }

    @Override
    public void onActivityStopped(Activity activity) {
        configManager.activityStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Empty
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Empty
    }

    @Override
    public void onSetupFinished() {

    }

    @Override
    public void onLoadExperiments() {
        Map<String, Config> newConfigs = parseConfigs(configManager.getAppConfig().getLatestJSONArray("configs"));
        // An empty result keeps the previous map rather than clearing it; this covers a missing
        // array and an array whose entries all failed to parse.
        if (newConfigs.size() > 0) {
            configMap.clear();
            configMap.putAll(newConfigs);
        }
    }

    @Override
    public void onError(ConfigManagerError configManagerError) {

    }

    public boolean shouldUpdateTOS() {
        return configManager.getAppConfig().getBoolean("oath_privacy_show_updated_label", false);
    }
    public boolean isEnablePrivacyDashBoard() {
        return configManager.getAppConfig().getBoolean("oath_privacy_dashboard_enable");
    }

    /**
     * Builds a fresh map and skips any entry that throws, and a later entry with the same region
     * replaces an earlier one. For example, [{"region":"r1","categories":["a"]},{"categories":[]}]
     * yields only r1 with categories [a], because getString throws on the second entry, which has
     * no region.
     */
    private Map<String, Config> parseConfigs(JSONArray configArray) {
        Map<String, Config> newConfigs = new HashMap<>();

        if (configArray == null) {
            return newConfigs;
        }

        for (int i = 0; i < configArray.length(); i++) {
            try {
                JSONObject configObj = configArray.getJSONObject(i);
                String regionAndLang = configObj.getString("region");
                newConfigs.put(regionAndLang, new Config(regionAndLang, configObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return newConfigs;
    }
}
