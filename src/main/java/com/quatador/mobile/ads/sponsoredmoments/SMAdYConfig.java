/*
 * Reads the sponsored-moments feature settings from a ConfigManager and keeps them for the rest of
 * the SDK. SMAdYConfigEventListener calls loadConfig once setup finishes. loadConfig copies
 * app-config flags into static fields and parses the SDK domain config into feature-config
 * objects, ad-size lists, an origin list and an ad-unit map. It then reports success or failure to
 * a weakly held listener. The is* and list getters return those cached values when listenerRef is
 * set and otherwise read the config live, while getters that call getDomainConfig read it on every
 * call. configManager must be assigned before loadConfig or any of those domain getters runs.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.RemoteConfigAdBlockList;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.RemoteAdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.RemoteConfigGAMPrivacyConsentList;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.axid.AxidFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.ConnectIdFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.LiveIntentFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SelmeMexFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionsModule;
import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * YConfig Integration for Sponsored Moments SDK
 */
 public class SMAdYConfig {
    /**
     * getSdkPackageName returns the debug domain name instead of this one when the SDK manager's
     * debug config flag is on.
     */
    private static final String YCONFIG_SDK_PACKAGE_NAME = "com.yahoo.android.smsdk";
    private static final String YCONFIG_SDK_DEBUG_PACKAGE_NAME = "com.yahoo.android.smsdk-debug";
    /**
     * These DEFAULT_ values are the fallbacks passed to the config reads, so a missing key or a
     * failed read yields them.
     */
    public static final boolean DEFAULT_SM_USE_YCONFIG_ENABLED = false;
    public static final boolean DEFAULT_SM_FLASH_SALE_ENABLED = false;
    public static final boolean DEFAULT_LARGE_CARD_AD_ENABLED = false;
    public static final boolean DEFAULT_SM_NATIVE_UPGRADE_AD_ENABLED = false;
    public static final boolean DEFAULT_SCROLLABLE_VIDEO_AD_ENABLED = false;
    public static final boolean DEFAULT_PROMOTIONS_ENABLED = false;
    public static final boolean DEFAULT_GAM_WEBVIEW_CMP_ENABLED = true;
    /**
     * Must be set before loadConfig or any getter that calls getDomainConfig, since those
     * dereference it with no null check; only getAppConfigBoolean catches the resulting exception
     * and returns its default.
     */
    public ConfigManager configManager;
    /**
     * This flag is per instance, while the other flags are static and shared by every SMAdYConfig,
     * so a load on one instance changes what all instances report for them.
     */
    public boolean useYConfigEnabled = DEFAULT_SM_USE_YCONFIG_ENABLED;
    public static boolean flashSaleEnabled = DEFAULT_SM_FLASH_SALE_ENABLED;
    /**
     * A non-null reference, even one whose listener has been collected, switches the is* and list
     * getters to the cached fields. The weak hold lets the listener be collected, after which
     * callbacks are skipped.
     */
    public WeakReference<ISMAdYConfigListener> listenerRef;
    public static boolean largeCardEnabled = DEFAULT_LARGE_CARD_AD_ENABLED;
    public static boolean nativeUpgradeEnabled = DEFAULT_SM_NATIVE_UPGRADE_AD_ENABLED;
    public static boolean scrollableVideoAdEnabled = DEFAULT_SCROLLABLE_VIDEO_AD_ENABLED;
    public static boolean promotionsEnabled = DEFAULT_PROMOTIONS_ENABLED;
    /**
     * Starts as DEFAULT_GAM_WEBVIEW_CMP_ENABLED until loadConfig runs or the getter falls
     * back to app config.
     */
    public static boolean gamWebviewCmpEnabled = DEFAULT_GAM_WEBVIEW_CMP_ENABLED;
    /**
     * These four stay null until loadConfig finds the matching JSON object, and all four are
     * passed together to build the feature-config provider at the end of loadConfig.
     */
    public ConnectIdFeatureConfig connectIdFeatureConfig;
    public LiveIntentFeatureConfig liveIntentFeatureConfig;
    public SelmeMexFeatureConfig selmeMexFeatureConfig;
    public AxidFeatureConfig axidFeatureConfig;
    /**
     * Stays null unless enable_article_content_ad_block is on and its JSON object exists.
     */
    public RemoteConfigAdBlockList articleAdBlockList;
    public RemoteConfigGAMPrivacyConsentList gamPrivacyConsentList;
    public final static double DEFAULT_SHARED_ID_BUCKET_SIZE = 0.02;
    public final static boolean DEFAULT_ENABLE_SHARED_ID = false;
    public final static boolean DEFAULT_ENABLE_TABOOLA_NATIVE_LOCATION_TARGETING = false;
    public final static long DEFAULT_LOCATION_REQUEST_TIMEOUT = 300;
    public final static boolean DEFAULT_ENABLE_CUSTOM_MULTI_SIZE_REFRESH = false;
    public final static boolean DEFAULT_ENABLE_PREBID_LOCATION_TARGETING = false;
    public final static boolean DEFAULT_ENABLE_AD_LATENCY_METRICS = false;
    public final static boolean DEFAULT_ENABLE_YAM_INITIALIZER = false;
    public final static boolean DEFAULT_ENABLE_SECURE_SIGNALS = true;
    public final static String DEFAULT_OTEL_LOGGING_ENDPOINT = "https://logs.example/otel/v1/logs";
    public final static boolean DEFAULT_MM_WATERFALL_ENABLED = false;
    public final static int DEFAULT_DEBUG_INFO_MARKUP_MAX_LENGTH = 10000;
    public final static boolean DEFAULT_SM_DISABLE_PREBID_SDK_STATUS_CHECK = true;

    /**
     * Double-brace initialization creates an anonymous ArrayList subclass. The list is public,
     * static and mutable, and gamPrebidSizeList points at this same object until loadConfig
     * replaces it, so a change to one shows in the other.
     */
    public static ArrayList<AdSize> DEFAULT_GAM_PREBID_SUPPORTED_SIZE_LIST = new ArrayList<AdSize>() {
        {
            add(new AdSize(300, 250));
            add(new AdSize(320, 50));
            add(new AdSize(380, 100));
            add(new AdSize(160, 600));
            add(new AdSize(728, 90));
            add(new AdSize(2, 2));
        }
    };

    /**
     * Built and shared the same way as the list above, here with
     * gamPrebidCustomMultiSizeRefreshList.
     */
    public static ArrayList<AdSize> DEFAULT_GAM_PREBID_SUPPORTED_CUSTOM_MULTI_SIZE_REFRESH_LIST = new ArrayList<AdSize>() {
        {
            add(new AdSize(2, 2));
            add(new AdSize(300, 600));
        }
    };

    /**
     * creativeOriginAllowedList starts out pointing at this same list object.
     */
    public final static ArrayList<String> DEFAULT_CREATIVE_ORIGIN_ALLOWED_LIST = new ArrayList<>(Arrays.asList("creatives.example"));

    /**
     * loadConfig replaces these references with new lists when a parse succeeds, or assigns the
     * default again when it fails. The getters return them only when listenerRef is set.
     */
    public static ArrayList<AdSize> gamPrebidSizeList = DEFAULT_GAM_PREBID_SUPPORTED_SIZE_LIST;
    public static ArrayList<AdSize> gamPrebidCustomMultiSizeRefreshList = DEFAULT_GAM_PREBID_SUPPORTED_CUSTOM_MULTI_SIZE_REFRESH_LIST;
    public static ArrayList<String> creativeOriginAllowedList = DEFAULT_CREATIVE_ORIGIN_ALLOWED_LIST;

    /**
     * Called on every domain read, so toggling the manager's debug flag between calls changes
     * which domain config later reads use.
     */
    public static String getSdkPackageName() {
        if (SMAdManager.getInstance().getEnableDebugConfig()) {
            return YCONFIG_SDK_DEBUG_PACKAGE_NAME;
        }
        return YCONFIG_SDK_PACKAGE_NAME;
    }

    /**
     * Interface to listen for config load completion events and errors
     */
    public interface ISMAdYConfigListener {
        /**
         * Called when config loading completes successfully
         */
        void onLoadComplete();

        /**
         * Called when config loading fails
         */
        void onLoadError();
    }

    /**
     * Filled by loadConfig and keyed by the single key of each ad_unit_config entry. It is never
     * cleared, so an entry from an earlier load stays unless a later load writes the same key.
     */
    public final HashMap<String, RemoteAdUnitConfig> remoteAdUnitConfigMap = new HashMap<>();

    public SMAdYConfig() {
    }

    /**
     * Load configuration from YConfig.
     */
    public final void loadConfig(Context context) {
        // The steps run in order, and an exception in any of them jumps to the catch. Values
        // assigned by earlier steps stay, and every later step is skipped, including
        // onLoadComplete. For example, a bad ad_unit_config entry leaves the feature configs from
        // the previous load in place.
        try {

            // These go into static fields, so every instance sees them, though the getters read
            // them only when listenerRef is set.
            flashSaleEnabled = configManager.getAppConfig().getLatestBoolean("sponsored_moments_flash_sale_enabled", DEFAULT_SM_FLASH_SALE_ENABLED);
            largeCardEnabled = configManager.getAppConfig().getLatestBoolean("large_card_ad_enabled", DEFAULT_LARGE_CARD_AD_ENABLED);
            nativeUpgradeEnabled = configManager.getAppConfig().getLatestBoolean("sponsored_moments_native_upgrade_ad_enabled", DEFAULT_SM_NATIVE_UPGRADE_AD_ENABLED);
            scrollableVideoAdEnabled = configManager.getAppConfig().getLatestBoolean("sponsored_moments_scrollable_video_ad_enabled", DEFAULT_SCROLLABLE_VIDEO_AD_ENABLED);
            promotionsEnabled = configManager.getAppConfig().getLatestBoolean("sponsored_moments_promotions_enabled", DEFAULT_PROMOTIONS_ENABLED);
            this.useYConfigEnabled = configManager.getAppConfig().getLatestBoolean("sponsored_moments_use_yconfig", DEFAULT_SM_USE_YCONFIG_ENABLED);
            gamWebviewCmpEnabled = configManager.getAppConfig().getLatestBoolean("enable_sponsored_moments_gam_webview_cmp", DEFAULT_GAM_WEBVIEW_CMP_ENABLED);
            // Runs after the flags are assigned, so its is* calls see the fresh values when
            // listenerRef is set.
            logEnabledSettings();

            // sdkConfig can be null, and each later step checks it. In that case only the
            // app-config flags above and the provider call at the end run.
            Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
            if (sdkConfig != null) {
                // Passes the enable_yam_initializer flag, defaulting to false, together with the
                // context to the shared initializer.
                Global.Companion companion = Global.Companion;
                companion.getShared()
                    .getYahooAxidManagerInitializer()
                    .setYamInitializerEnabled(
                        context,
                        sdkConfig.getLatestBoolean("enable_yam_initializer", DEFAULT_ENABLE_YAM_INITIALIZER));
            }

            // Parsed only when the enable flag is on. The org.json object is turned back into text
            // because Gson parses strings here.
            if (sdkConfig != null && sdkConfig.getLatestBoolean("enable_article_content_ad_block")) {

                JSONObject articleAdblock = sdkConfig.getLatestJSONObject("sponsored_moments_article_content_ad_block");
                Gson gson = new Gson();
                if (articleAdblock != null) {
                    articleAdBlockList = gson.fromJson(articleAdblock.toString(), RemoteConfigAdBlockList.class);
                }
            }

            // Replaced only when the object is present; otherwise the value from an earlier load
            // is kept.
            if (sdkConfig != null && sdkConfig.getLatestJSONObject("sponsored_moments_gam_privacy_consent_list") != null) {
                JSONObject gamPrivacyConsentList = sdkConfig.getLatestJSONObject("sponsored_moments_gam_privacy_consent_list");
                Gson gson = new Gson();
                this.gamPrivacyConsentList = gson.fromJson(gamPrivacyConsentList.toString(), RemoteConfigGAMPrivacyConsentList.class);
            }

            // The parse helpers return the given default on any failure, so these three
            // assignments always produce a list.
            if (sdkConfig != null) {
                gamPrebidSizeList = parsePrebidSizeList(sdkConfig, DEFAULT_GAM_PREBID_SUPPORTED_SIZE_LIST);
            }

            if (sdkConfig != null) {
                gamPrebidCustomMultiSizeRefreshList = parseCustomMultiSizeList(sdkConfig, DEFAULT_GAM_PREBID_SUPPORTED_CUSTOM_MULTI_SIZE_REFRESH_LIST);
            }

            if (sdkConfig != null) {
                creativeOriginAllowedList = parseCreativeOriginList(sdkConfig, DEFAULT_CREATIVE_ORIGIN_ALLOWED_LIST);
            }

            // Relies on promotionsEnabled having been read from app config earlier in this same
            // call, so it must stay after that read.
            if (promotionsEnabled && sdkConfig != null) {
                JSONObject promotions = sdkConfig.getLatestJSONObject("sponsored_moments_promotions");
                Gson gson = new Gson();
                if (promotions != null) {
                    PromotionsModule promotionsModule = gson.fromJson(promotions.toString(), PromotionsModule.class);
                }
            }
            if (sdkConfig != null) {

                // getLatestJSONArray may return null, and the loop condition then skips the loop.
                JSONArray adUnitConfigs = sdkConfig.getLatestJSONArray("ad_unit_config");
                Gson gson = new Gson();

                // Each entry is a single-key object, for example {"unitA": {...}}. Only the first
                // key is read, and a missing array is skipped.
                for (int i = 0; adUnitConfigs != null && i < adUnitConfigs.length(); i++) {
                    // getJSONObject throws if an entry is not an object, and keys.next() throws on
                    // an empty object. Either one ends the whole load through the catch.
                    JSONObject object = adUnitConfigs.getJSONObject(i);
                    Iterator<String> keys = object.keys();
                    String key = keys.next();

                    // The value is turned back into text for Gson, and a later entry with the same
                    // key replaces an earlier one in the map.
                    RemoteAdUnitConfig remoteAdUnitConfig =
                            gson.fromJson(object.get(key).toString(), RemoteAdUnitConfig.class);
                    remoteAdUnitConfigMap.put(key, remoteAdUnitConfig);
                }


            }
            // Each feature config below is replaced only when its object is present, so a missing
            // key keeps the value from the previous load.
            if (sdkConfig != null && sdkConfig.getLatestJSONObject("live_intent_feature_config") != null) {
                JSONObject liveIntentData = sdkConfig.getLatestJSONObject("live_intent_feature_config");
                Gson gson = new Gson();
                liveIntentFeatureConfig = gson.fromJson(liveIntentData.toString(), LiveIntentFeatureConfig.class);
            }

            if (sdkConfig != null && sdkConfig.getLatestJSONObject("live_ramp_feature_config") != null) {
                JSONObject selmeMexData = sdkConfig.getLatestJSONObject("live_ramp_feature_config");
                Gson gson = new Gson();
                selmeMexFeatureConfig = gson.fromJson(selmeMexData.toString(), SelmeMexFeatureConfig.class);
            }

            if (sdkConfig != null && sdkConfig.getLatestJSONObject("connect_id_feature_config") != null) {
                JSONObject connectIdData = sdkConfig.getLatestJSONObject("connect_id_feature_config");
                Gson gson = new Gson();
                connectIdFeatureConfig = gson.fromJson(connectIdData.toString(), ConnectIdFeatureConfig.class);
            }

            if (sdkConfig != null && sdkConfig.getLatestJSONObject("axid_feature_config") != null) {
                JSONObject axidFeatureConfig = sdkConfig.getLatestJSONObject("axid_feature_config");
                Gson gson = new Gson();
                this.axidFeatureConfig = gson.fromJson(axidFeatureConfig.toString(), AxidFeatureConfig.class);
            }

            // Runs even when sdkConfig is null, passing whatever the four feature fields hold,
            // which may be null or left over from an earlier load.
            Global.Companion.getShared().getAxidProxy().initializeYahooFeatureConfig(
                Global.Companion.getShared().getGamUtils().createYAxidFeatureConfigProvider(
                    axidFeatureConfig,
                    liveIntentFeatureConfig,
                    selmeMexFeatureConfig,
                    connectIdFeatureConfig
                )
            );

            // A cleared weak reference yields null, so no callback is made.
            ISMAdYConfigListener listener = this.listenerRef != null ? this.listenerRef.get() : null;
            if (listener != null)
                listener.onLoadComplete();

        } catch (Exception e) {
            // Both branches only read the message; the listener is then told that the load failed.
            if (e instanceof JsonSyntaxException || e instanceof JsonParseException) {
                e.getMessage();
            } else {
                e.getMessage();
            }
            // As on success, a null or cleared reference means nobody is told about the failure.
            ISMAdYConfigListener listener = this.listenerRef != null ? this.listenerRef.get() : null;
            if (listener != null)
                listener.onLoadError();
        }
    }

    /**
     * Get Boolean app config value, falling back to the given default on failure.
     */
    public final boolean getAppConfigBoolean(String key, boolean defaultValue) {
        // Any exception, including one from an unset configManager, returns defaultValue. For
        // example, with no configManager and no listener, isLargeCardEnabled returns false.
        try {
            return configManager.getAppConfig().getLatestBoolean(key, defaultValue);
        } catch (Exception e) {
            e.toString();
            return defaultValue;
        }
    }

    /**
     * Maps each inner list of gam_prebid_supported_size_list to an AdSize, so [[300,250],[728,90]]
     * gives AdSize(300,250) and AdSize(728,90). Numbers past the second are ignored, and an empty
     * array gives an empty list rather than the fallback. A missing array becomes the text "null",
     * for which Gson returns null, so the loop throws and the fallback is returned. A pair with
     * fewer than two numbers, or any parse error, also returns the fallback.
     */
    public static ArrayList parsePrebidSizeList(Config sdkConfig, ArrayList fallbackList) {
        ArrayList result = fallbackList;

        try {

            JSONArray sizeList = sdkConfig.getLatestJSONArray("gam_prebid_supported_size_list");
            Gson gson = new Gson();
            // A named TypeToken subclass keeps the nested generic type at runtime, which Gson
            // needs to build List<List<Integer>>.
            Type listType = new PrebidSizeListTypeToken().getType();
            List<List<Integer>> list = gson.fromJson(String.valueOf(sizeList), listType);
            ArrayList<AdSize> resultPrebidList = new ArrayList<>();
            for (List sizeItem : list) {
                int width = (int) sizeItem.get(0);
                int height = (int) sizeItem.get(1);
                AdSize adSize = new AdSize(width, height);
                resultPrebidList.add(adSize);
            }
            result = resultPrebidList;
        } catch (Exception e) {
            e.toString();
        }

        return result;
    }

    /**
     * Follows the same mapping and failure rules as parsePrebidSizeList, reading
     * gam_prebid_supported_custom_multi_size_list. For example, [[300,600]] gives a single
     * AdSize(300,600).
     */
    public static ArrayList parseCustomMultiSizeList(Config sdkConfig, ArrayList fallbackList) {
        ArrayList result = fallbackList;

        try {

            JSONArray sizeList = sdkConfig.getLatestJSONArray("gam_prebid_supported_custom_multi_size_list");
            Gson gson = new Gson();
            Type listType = new CustomMultiSizeListTypeToken().getType();
            List<List<Integer>> list = gson.fromJson(String.valueOf(sizeList), listType);
            ArrayList<AdSize> resultCustomMultiSizeList = new ArrayList<>();
            for (List sizeItem : list) {
                int width = (int) sizeItem.get(0);
                int height = (int) sizeItem.get(1);
                AdSize adSize = new AdSize(width, height);
                resultCustomMultiSizeList.add(adSize);
            }
            result = resultCustomMultiSizeList;
        } catch (Exception e) {
            e.toString();
        }

        return result;
    }

    /**
     * Unlike the size parsers, this falls back on a null or empty result as well as on an
     * exception. A missing key becomes the text "null", Gson returns null, and the fallback is
     * used, while ["a.example","b.example"] is returned as given.
     */
    private static ArrayList parseCreativeOriginList(Config sdkConfig, ArrayList fallbackList) {
        ArrayList result = fallbackList;

        try {
            JSONArray creativeOriginArray = sdkConfig.getLatestJSONArray("creative_origin_allow_list");
            Gson gson = new Gson();
            Type listType = new CreativeOriginListTypeToken().getType();
            result = gson.fromJson(String.valueOf(creativeOriginArray), listType);
            if (result == null || result.isEmpty()) {
                result = fallbackList;
            }
        } catch (Exception e) {
            e.toString();
        }

        return result;
    }

    /**
     * Get list of creative origins allowed as a trusted source for creative rendering
     * @return creative origins list from creative_origin_allow_list in remote config, with fallback to hardcoded value if RC value is not available
     */
    public ArrayList<String> getCreativeOriginAllowedList() {
        // Without a listener this returns the default even after a load, because the choice rests
        // only on listenerRef.
        if (listenerRef != null) {
            return creativeOriginAllowedList;
        }
        return DEFAULT_CREATIVE_ORIGIN_ALLOWED_LIST;
    }

    /**
     * Log which app config settings are enabled in the SDK.
     */
    public final void logEnabledSettings() {
        // Only two flags are checked, and they are read through the is* getters, so their source
        // also follows listenerRef.
        HashMap<String, String> hashMap = new HashMap<>();
        List<String>  enabledSettings = new ArrayList<>();

        if (isUseAppConfigEnabled()) {
            enabledSettings.add("sponsored_moments_use_yconfig");
        }

        if (isSmFlashSaleEnabled()) {
            enabledSettings.add("sponsored_moments_flash_sale_enabled");
        }

        String finalString = null;
        // Joins the names with commas and no trailing comma, so [a, b] becomes "a,b". With no
        // names, finalString stays null.
        if (enabledSettings != null && enabledSettings.size() > 0) {
            finalString = new String();
            ListIterator setting = enabledSettings.listIterator();
            while (setting.hasNext()) {
                String tmp = (String) setting.next();
                finalString = finalString + (setting.hasNext() ? tmp + "," : tmp);
            }
        }

        "YConfig SM Settings enabled: ".concat((finalString == null || finalString.length() <= 0) ? "no settings enabled" : finalString);
    }

    /**
     * Check if SM flash sale ad feature is enabled.
     */
    public boolean isSmFlashSaleEnabled() {
        // The is* getters follow the same pattern: with listenerRef set they return the value
        // loadConfig cached, and otherwise they read app config now with the same key and default
        // that loadConfig uses.
        if (listenerRef != null) {
            return flashSaleEnabled;
        }
        return getAppConfigBoolean("sponsored_moments_flash_sale_enabled", DEFAULT_SM_FLASH_SALE_ENABLED);
    }

    public boolean isLargeCardEnabled() {
        if (listenerRef != null) {
            return largeCardEnabled;
        }
        return getAppConfigBoolean("large_card_ad_enabled", DEFAULT_LARGE_CARD_AD_ENABLED);
    }

    public boolean isNativeUpgradeEnabled() {
        if (listenerRef != null) {
            return nativeUpgradeEnabled;
        }
        return getAppConfigBoolean("sponsored_moments_native_upgrade_ad_enabled", DEFAULT_SM_NATIVE_UPGRADE_AD_ENABLED);
    }

    public boolean isScrollableVideoAdEnabled() {
        if (listenerRef != null) {
            return scrollableVideoAdEnabled;
        }
        return getAppConfigBoolean("sponsored_moments_scrollable_video_ad_enabled", DEFAULT_SCROLLABLE_VIDEO_AD_ENABLED);
    }

    public boolean isPromotionsEnabled() {
        if (listenerRef != null) {
            return promotionsEnabled;
        }
        return getAppConfigBoolean("sponsored_moments_promotions_enabled", DEFAULT_PROMOTIONS_ENABLED);
    }

    /**
     * These feature-config getters return null until loadConfig has found the matching object.
     */
    public AxidFeatureConfig getAxidFeatureConfig() {
        return axidFeatureConfig;
    }

    public LiveIntentFeatureConfig getLiveIntentFeatureConfig() {
        return liveIntentFeatureConfig;
    }

    public SelmeMexFeatureConfig getSelmeMexFeatureConfig() {
        return selmeMexFeatureConfig;
    }

    public ConnectIdFeatureConfig getConnectIdFeatureConfig() {
        return connectIdFeatureConfig;
    }

    public boolean isUseAppConfigEnabled() {
        if (this.listenerRef != null) {
            return this.useYConfigEnabled;
        }
        return this.getAppConfigBoolean("sponsored_moments_use_yconfig", DEFAULT_SM_USE_YCONFIG_ENABLED);
    }

    /**
     * The default is true, so with no listener and no key this reports the feature as on.
     */
    public boolean isGamWebviewCmpEnabled() {
        if (this.listenerRef != null) {
            return SMAdYConfig.gamWebviewCmpEnabled;
        }
        return this.getAppConfigBoolean("enable_sponsored_moments_gam_webview_cmp", DEFAULT_GAM_WEBVIEW_CMP_ENABLED);
    }

    public RemoteConfigAdBlockList getArticleAdBlockObject() {
        return articleAdBlockList;
    }

    public RemoteConfigGAMPrivacyConsentList getGAMPrivacyConsentList() { return gamPrivacyConsentList; }

    public double getSharedIdBucketSize() {
        // Returns the default when the SDK domain config is null, as do the domain getters below.
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_SHARED_ID_BUCKET_SIZE : sdkConfig.getLatestDouble("sharedid_control_bucket", DEFAULT_SHARED_ID_BUCKET_SIZE);
    }

    public boolean getEnableSharedId() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_SHARED_ID : sdkConfig.getLatestBoolean("enable_shared_id", DEFAULT_ENABLE_SHARED_ID);
    }

    public boolean getEnableTaboolaNativeLocationTargeting() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_TABOOLA_NATIVE_LOCATION_TARGETING : sdkConfig.getLatestBoolean("enable_taboola_native_location_targeting", DEFAULT_ENABLE_TABOOLA_NATIVE_LOCATION_TARGETING);
    }

    public long getLocationRequestTimeout() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_LOCATION_REQUEST_TIMEOUT : sdkConfig.getLatestLong("location_request_timeout_ms", DEFAULT_LOCATION_REQUEST_TIMEOUT);
    }

    /**
     * Returns the shared mutable list itself, so changes by a caller affect later reads, and
     * before a load they also change the default list.
     */
    public ArrayList<AdSize> getGAMPrebidSupportedSizeList() {
        if (SMAdYConfig.this.listenerRef != null) {
            return gamPrebidSizeList;
        }
        return DEFAULT_GAM_PREBID_SUPPORTED_SIZE_LIST;
    }

    public ArrayList<AdSize> getGamPrebidSupportedCustomMultiSizeRefreshList() {
        if (SMAdYConfig.this.listenerRef != null) {
            return gamPrebidCustomMultiSizeRefreshList;
        }
        return DEFAULT_GAM_PREBID_SUPPORTED_CUSTOM_MULTI_SIZE_REFRESH_LIST;
    }

    public boolean getEnableCustomMultiSizeRefresh() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_CUSTOM_MULTI_SIZE_REFRESH : sdkConfig.getLatestBoolean("enable_custom_multi_size_refresh",
            DEFAULT_ENABLE_CUSTOM_MULTI_SIZE_REFRESH);
    }

    public boolean getEnablePrebidLocationTargeting() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_PREBID_LOCATION_TARGETING : sdkConfig.getLatestBoolean("enable_prebid_location_targeting",
            DEFAULT_ENABLE_PREBID_LOCATION_TARGETING);
    }

    public boolean getEnableAdLatencyMetrics() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_AD_LATENCY_METRICS : sdkConfig.getLatestBoolean("enable_ad_latency_metrics",
            DEFAULT_ENABLE_AD_LATENCY_METRICS);
    }

    /**
     * With listenerRef set this returns false whatever the config holds. The app config is read
     * only when there is no listener.
     */
    public boolean isMMWaterfallEnabled() {
        if (SMAdYConfig.this.listenerRef != null) {
            return false;
        }
        return getAppConfigBoolean("mobile_moments_waterfall_enabled", DEFAULT_MM_WATERFALL_ENABLED);
    }

    /**
     * The fallback here is DEFAULT_ENABLE_AD_LATENCY_METRICS, which is false.
     */
    public boolean getEnableDebugInfoOverlay() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_AD_LATENCY_METRICS : sdkConfig.getLatestBoolean("enable_debug_info_overlay",
            DEFAULT_ENABLE_AD_LATENCY_METRICS);
    }

    /**
     * Defaults to 10000 when the domain or the key is missing.
     */
    public int getDebugInfoMarkupMaxLength() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_DEBUG_INFO_MARKUP_MAX_LENGTH : sdkConfig.getLatestInt("debug_info_markup_max_length",
            DEFAULT_DEBUG_INFO_MARKUP_MAX_LENGTH);
    }

    /**
     * Returns the live map that loadConfig keeps adding to, not a snapshot.
     */
    public HashMap<String, RemoteAdUnitConfig> getRemoteAdUnitConfigMap() { return remoteAdUnitConfigMap; }

    /**
     * Defaults to true, so a missing domain leaves secure signals on.
     */
    public boolean getEnableSecureSignals() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_SECURE_SIGNALS : sdkConfig.getLatestBoolean("enable_secure_signals",
                DEFAULT_ENABLE_SECURE_SIGNALS);
    }

    /**
     * Also defaults to true when the domain or the key is missing.
     */
    public boolean getPrebidSdkDisableStatusCheck() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_SM_DISABLE_PREBID_SDK_STATUS_CHECK : sdkConfig.getLatestBoolean("prebid_sdk_disable_status_check",
                DEFAULT_SM_DISABLE_PREBID_SDK_STATUS_CHECK);
    }

    /**
     * Like the debug overlay getter, this falls back to DEFAULT_ENABLE_AD_LATENCY_METRICS, which
     * is false.
     */
    public boolean getAdaptiveBannerEnabled() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_ENABLE_AD_LATENCY_METRICS : sdkConfig.getLatestBoolean("enable_adaptive_banner",
            DEFAULT_ENABLE_AD_LATENCY_METRICS);
    }

    /**
     * A missing domain and a missing key both give an empty string, so callers cannot tell them
     * apart.
     */
    public String getHumanScriptId() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? "" : sdkConfig.getLatestString("human_script_id", "");
    }

    /**
     * These OTel getters read the domain on each call with fixed fallbacks: the default endpoint,
     * logging off, a sample rate of 0.1, and logging to both attributes and body.
     */
    public String getOTelLoggingEndpoint() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? DEFAULT_OTEL_LOGGING_ENDPOINT : sdkConfig.getLatestString("otel_logging_endpoint", DEFAULT_OTEL_LOGGING_ENDPOINT);
    }

    public boolean getOTelLoggingEnabled() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? false : sdkConfig.getLatestBoolean("otel_logging_enabled", false);
    }

    public double getOTelLoggingSampleRate() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? 0.1 : sdkConfig.getLatestDouble("otel_logging_sample_rate", 0.1);
    }

    public boolean getOTelLogToAttributes() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? true : sdkConfig.getLatestBoolean("otel_log_to_attributes", true);
    }

    public boolean getOTelLogToBody() {
        Config sdkConfig = configManager.getDomainConfig(SMAdYConfig.getSdkPackageName());
        return sdkConfig == null ? true : sdkConfig.getLatestBoolean("otel_log_to_body", true);
    }
}
