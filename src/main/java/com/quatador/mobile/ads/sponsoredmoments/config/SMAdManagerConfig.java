/*
 * Holds the settings for sponsored moments ads in public, non-final fields, and only the nested
 * Builder can create it because the outer constructor is private. A caller makes a Builder with an
 * ad unit string, which sets every option to a starting value. The caller then chains setters that
 * each store one value and return the same Builder, and finally calls createSMAdManagerConfig.
 * That call rejects a null or empty ad unit string and copies each builder value into a new
 * config. Maps, lists and option objects are passed by reference, so a builder and every config
 * built from it share those objects. The Taboola load type is the one static field, so the latest
 * build sets it for all configs, while the other values can still be read or changed per config
 * through getters, setters, update methods or the fields themselves.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import com.bumptech.glide.request.RequestOptions;
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackMenuConfig;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAdOptions;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Configuration for sponsored moments ads, created through {@link Builder}
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SMAdManagerConfig {
    // Most of these constants are the starting values the Builder constructor assigns, so changing
    // one changes what every new Builder begins with unless the matching setter is called.
    public static final int DEFAULT_AD_ASSET_PREFETCH_LIMIT = 1;
    public static final boolean DEFAULT_ENABLE_DEBUG_INFO_OVERLAY = false;
    public static final boolean DEFAULT_ENABLE_GAM_AD_LOADER = false;
    public static final boolean DEFAULT_ENABLE_OM_SDK = false;
    public static final boolean DEFAULT_ENABLE_PBD_LOGGING = true;
    public static final boolean DEFAULT_ENABLE_PB_PASSTHROUGH = true;
    public static final int DEFAULT_PREBID_TIMEOUT = 2000;
    public static final int DEFAULT_PREBID_AUTO_REFRESH_INTERVAL = 0;
    public static final int DEFAULT_AD_UNIT_QUEUE_LIMIT = 1;
    public static final String DEFAULT_TABOOLA_PUBLISHER_NAME = "yahoo-android-network";
    public static final TaboolaUtils.TaboolaLoadType DEFAULT_TABOOLA_LOAD_TYPE = TaboolaUtils.TaboolaLoadType.SERIAL_LOADING;
    public static final String DEFAULT_PARTNER_CODE = "";
    public static final boolean DEFAULT_ENABLE_LIVE_INTENT = false;
    public static final boolean DEFAULT_BYPASS_YAM_REMOTE_CONFIG = false;
    // The Builder uses this as the starting value of selmeMexEnabled.
    public static final boolean DEFAULT_ENABLE_LIVE_RAMP = false;
    public static final boolean DEFAULT_ENABLE_CONNECT_ID = false;
    public static final boolean DEFAULT_ENABLE_SHARED_ID = false;
    public static final boolean DEFAULT_ENABLE_SECURE_SIGNALS = true;
    public static final boolean DEFAULT_ACTIVATE_HUMAN_SECURITY_AGENT = false;
    public static final boolean DEFAULT_ENABLE_TABOOLA_NATIVE_LOCATION_TARGETING = false;
    public static final boolean DEFAULT_ENABLE_PREBID_LOCATION_TARGETING = false;

    // Per ad-unit settings keyed by ad unit string. This is the same map object the Builder held,
    // and updateAdUnitConfig and setAdUnitConfigMap change it afterwards.
    public HashMap<String, SMAdUnitConfig> adUnitConfigMap;   // configuration for each adUnitString
    // Queue size per ad unit. The Builder fills it from JSON or from an SMAdUnitQueueConfig, and
    // updateAdUnitQueueSize changes it later.
    public HashMap<String, Integer> adUnitQueueConfigMap;  // existing adUnit configuration
    // Per ad-unit throttling values, filled by the Builder either from the same JSON as the queue
    // map or from an SMAdUnitThrottlingConfig, whichever of those setters ran last.
    public HashMap<String, Long> adUnitThrottlingConfigMap; // throttling limit config
    // A single throttling value kept apart from the per-unit map above. It is 15 unless the long
    // overload of the Builder's setThrottlingTimeLimit changed it.
    public long throttlingTimeLimit;
    public int adPrefetchLimit; // number of sponsored moments to prefetch (load and cache) per placement
    // Unlike most flags, this one can be flipped after building through enableAds and disableAds.
    // The Builder starts it at true.
    public boolean smAdsEnabled; // master switch to turn on / off ads
    // Starts true in the Builder and is turned off only through the deprecated
    // enableConfigListener or a direct field write.
    public boolean configListenerEnabled;
    public boolean largeCardEnabled;
    public boolean hideAccessibilityEnabled;
    public boolean mmWaterfallEnabled;
    public boolean largeCardCarouselEnabled;
    public boolean nativeUpgradeEnabled;
    public boolean closeAdEnabled;
    // Null unless the Builder was given a menu config.
    public AdFeedbackMenuConfig adFeedbackMenuConfig;
    public boolean goAdfreeEnabled;
    public boolean goPremiumEnabled;
    public boolean advertiseWithUsEnabled;
    public boolean fujiStyleToastEnabled;
    public boolean scrollableVideoEnabled;
    public boolean goPlusEnabled;
    // Starts as an empty list, but setBucketIds on either the Builder or the config stores null as
    // given, so readers may see null.
    public List<String> bucketIds;
    // Glide request options. Null unless the Builder's setRequestOptions supplied one.
    public RequestOptions requestOptions;
    public boolean negativeFeedbackOptionsEnabled;
    public boolean feedbackHeaderEnabled;
    public boolean nativeAdProvidersEnabled;
    public boolean gamSupportEnabled;
    public String bundleId;
    public String appVersion;
    public String spaceId;
    public String adsServiceApiUrl;
    public String appSite;
    public String userRegion;
    public boolean gamCmpEnabled;
    public boolean prebidEnabled;
    public int prebidTimeout;
    public int prebidAutoRefreshInterval;
    public boolean pbdDirectLogging;
    public boolean gamAdLoader;
    public boolean omSdk;
    public boolean pbPassthrough;
    public String taboolaPageUrl;
    // Copied from the Builder's taboolaSupportEnabled, which has a different name.
    public boolean taboolaEnabled;
    public String taboolaPublisherName;
    // Static, so it belongs to the class and not to one config. Each createSMAdManagerConfig call
    // overwrites it, and it stays null until the first build.
    public static TaboolaUtils.TaboolaLoadType taboolaLoadType;
    public String humanScriptUrl;
    public String appPageUrl;

    public String partnerCode;
    public boolean liveIntentEnabled;
    public boolean bypassYamRemoteConfig;
    public boolean selmeMexEnabled;
    public boolean debugInfoOverlayEnabled;
    public boolean connectIdEnabled;
    public boolean sharedIdEnabled;
    /** Taboola requests go without the advertising id as user id (header bidding for direct always on). */
    public boolean taboolaHeaderBiddingForDirectAlways;
    // The Taboola API path and key have no starting values and stay null unless their Builder
    // setters ran.
    public String taboolaApiNetworkPath;
    public String taboolaApiKey;
    // The one required value. The Builder refuses to build when it is null or empty.
    public String adUnitString;
    // Each Builder starts with its own new SMAdOptions, but setSMAdOptions can replace it with
    // null.
    public SMAdOptions smAdOptions;
    public boolean useSecAccountLogo;
    // Null unless the Builder's setDevice ran.
    public String device;
    public boolean secureSignalsEnabled;
    public boolean activateHumanSecurityAgent;
    public boolean debugConfigEnabled;
    public boolean adFeedbackModuleEnabled;
    // Starts as an empty list, and the Builder ignores a null list, so it is non-null unless a
    // public field is set to null directly.
    public List<AdFeedbackComposableItem> customAdFeedbackOptionList;
    public boolean taboolaNativeLocationTargeting;
    public boolean prebidLocationTargeting;
    public String flurryApiKey;

    // Private, so a config comes only from Builder.createSMAdManagerConfig, which checks the ad
    // unit string first. The nested Builder may call a private constructor of its enclosing class.
    private SMAdManagerConfig() {
        // Making constructor private
    }

    // Turns ads back on after building. It changes only this config, because smAdsEnabled is an
    // instance field.
    public void enableAds() {
        smAdsEnabled = true;
    }

    // Turns ads off for this config only. Other configs built from the same Builder keep their own
    // flag.
    public void disableAds() {
        smAdsEnabled = false;
    }

    // Always returns false. No field backs it, so no builder setting changes the answer.
    public boolean isParseFailureReportDisable() {
        return false;
    }

    /**
     * Get the space ID configureed for the applicaction.
     * This is unique identifier provided by the advertiser. All ad requests will be associated with this space Id.
     * This is required for monetization.
     */
    public String getSpaceId() {
        return spaceId;
    }

    /**
     * Get the bundle ID configured for the application.
     * This is bundle Id of the application.
     */
    public String getBundleId() {
        return bundleId;
    }

    /**
     * Get the application version configured for the application.
     * This is version of the application.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /*
     * Get the regionId set by the application
     */
    public String getUserRegion() {
        return userRegion;
    }

    /**
     * Get the assets prefetch limit (the number of ads to preload).
     */
    public int getAdAssetPrefetchLimit() {
        // Returns 0 for a config whose Builder never called setAdPrefetchLimit.
        return adPrefetchLimit;
    }

    /**
     * Get the Ad Unit Queue Config map
     */
    public HashMap<String, Integer> getAdUnitQueueConfigMap() {
        // Returns the map itself, so a caller who changes it changes this config and, unless the
        // map was replaced, the Builder it came from.
        return adUnitQueueConfigMap;
    }

    /**
     * Get the Ad Unit Throttling Config map
     */
    public HashMap<String, Long> getAdUnitThrottlingConfigMap() {
        // Returns the map itself, shared in the same way as the queue map.
        return adUnitThrottlingConfigMap;
    }

    /**
     * Get the assets throttling limit (the time limit to get new ad).
     */
    public long getThrottlingTimeLimit() {
        // This is the single value, not a per-unit entry from the throttling map.
        return throttlingTimeLimit;
    }

    /**
     * Get the ads enabled flag.
     */
    public boolean isSMAdsEnabled() {
        return smAdsEnabled;
    }


    /**
     * Check if G+ is enabled
     */
    public boolean isGoPlusEnabled() {
        return goPlusEnabled;
    }

    /**
     * Get the Config listener enabled flag.
     */
    public boolean isConfigListenerEnabled() {
        return configListenerEnabled;
    }

    /**
     * Get the configured custom url for ads service. This is unique url for the application provided by the advertiser.
     * This is required for monetization.
     */
    public String getAdsServiceApiUrl() {
        return adsServiceApiUrl;
    }

    /**
     * Get the configured application site.
     */
    public String getAppSite() {
        return appSite;
    }

    /**
     * Should the large card ad be displayed
     * @return true for large card display
     */
    public boolean isLargeCardEnabled() {
        return largeCardEnabled;
    }

    /**
     * Is the large card ad Carousel enabled?
     * @return true for large card carousel support
     */
    public boolean isLargeCardCarouselEnabled() {
        return largeCardCarouselEnabled;
    }

    /**
     * Is the go ad free functionality enabled?
     * @return true for go ad free support
     */
    public boolean isGoAdfreeEnabled() {
        return goAdfreeEnabled;
    }

    /**
     * Set go ad free option in SM ManagerConfig
     * @param goAdfreeEnabled - value to set
     */
    public void setGoAdfree(boolean goAdfreeEnabled) {
        // Changes this config after building. The Builder's enableGoAdFree sets the starting
        // value.
        this.goAdfreeEnabled = goAdfreeEnabled;
    }

    /**
     * Is the go premium ad enabled?
     * @return true for go premium support
     */
    public boolean isGoPremiumEnabled() {
        return goPremiumEnabled;
    }

    /**
     * Set go premuim in SM ManagerConfig
     * @param goPremiumEnabled - value to set
     */
    public void setGoPremuim(boolean goPremiumEnabled) {
        this.goPremiumEnabled = goPremiumEnabled;
    }

    /**
     * Set go Plus option in SM ManagerConfig
     * @param goPlusEnabled - value to set
     */
    public void setGoPlus(boolean goPlusEnabled) {
        // Changes only this config. The Builder's enableGoPlus sets the starting value.
        this.goPlusEnabled = goPlusEnabled;
    }

    /**
     * Is the advertise with us ad enabled?
     * @return true for advertise with us support
     */
    public boolean isAdvertiseWithUsEnabled() {
        return advertiseWithUsEnabled;
    }

    /**
     * set the advertise with us ad option
     * @param advertiseWithUs - value assigned
     */
    public void setAdvertiseWithUs(boolean advertiseWithUs) {
        // Changes this config after building. The Builder's enableAdvertiseWithUs sets the
        // starting value.
        this.advertiseWithUsEnabled = advertiseWithUs;
    }

    public boolean isFujiStyleToastEnabled() {
        return fujiStyleToastEnabled;
    }

    public boolean isScrollableVideoEnabled() {
        return scrollableVideoEnabled;
    }

    public boolean isNativeUpgradeEnabled() {
        return nativeUpgradeEnabled;
    }

    /**
     * Get the configured ad unit specified for application.
     */
    public String getAdUnitString() {
        return adUnitString;
    }

    // Returns the same map that updateAdUnitConfig writes into.
    public HashMap<String, SMAdUnitConfig> getmAdUnitConfigMap() {
        return adUnitConfigMap;
    }

    // Replaces the map outright. Passing null makes later updateAdUnitConfig calls return false.
    public void setAdUnitConfigMap(HashMap<String, SMAdUnitConfig> adUnitConfigMap) {
        this.adUnitConfigMap = adUnitConfigMap;
    }

    public boolean isHideAccessibilityEnabled(){
        return hideAccessibilityEnabled;
    }

    public boolean isMMWaterfallEnabled(){
        return mmWaterfallEnabled;
    }

    public boolean isCloseAdEnabled(){
        return closeAdEnabled;
    }

    /**
     * Get the menu items and listener of the ad feedback menu, or null for the default menu
     */
    public AdFeedbackMenuConfig getAdFeedbackMenuConfig() {
        return adFeedbackMenuConfig;
    }

    /**
     * Get the request options
     */
    public RequestOptions getRequestionOptions() {
        return requestOptions;
    }

    /**
     * Get the bucketIds
     */
    public List<String> getBucketIds() {
        return bucketIds;
    }

    // Stores the list as given, null included, with no copy.
    public void setBucketIds(List<String> bucketIds) {
        this.bucketIds = bucketIds;
    }

    public boolean isNativeAdProvidersEnabled() {
        return nativeAdProvidersEnabled;
    }

    public boolean isGAMSupportEnabled() {
        return gamSupportEnabled;
    }

    /**
     * Set the Ad Unit Queue Config map
     */
    public void setAdUnitQueueConfigMap(HashMap<String, Integer> remoteQueueconfigurationMap) {
        // Replaces the whole queue map. Passing null makes updateAdUnitQueueSize return false
        // until a map is set again.
        adUnitQueueConfigMap = remoteQueueconfigurationMap;
    }

    /**
     * Check whether the negative feedback options is enabled or not
     */
    public boolean isNegativeFeedbackOptionsEnabled(){
        return negativeFeedbackOptionsEnabled;
    }

    /**
     * Check whether the feedback header is enabled or not
     */
    public boolean isFeedbackHeaderEnabled(){
        return feedbackHeaderEnabled;
    }

    // May return null if the Builder's setSMAdOptions was given null.
    public SMAdOptions getSMAdOptions() { return smAdOptions; }

    public String getTaboolaPageUrl() {
        return taboolaPageUrl;
    }

    public boolean isTaboolaEnabled() {
        return taboolaEnabled;
    }

    public String getTaboolaPublisherName() {
        return taboolaPublisherName;
    }

    // Reads the static field, so every config returns the load type of the most recent build,
    // which may differ from the type it was built with. For example, build config A with some
    // other type, then build config B without calling setTaboolaLoadingType:
    // A.getTaboolaLoadType() now returns SERIAL_LOADING as well.
    public TaboolaUtils.TaboolaLoadType getTaboolaLoadType() {
        return taboolaLoadType;
    }

    public boolean isPrebidEnabled() { return prebidEnabled; }

    // Lets code change the prebid flag after building, separately from the Builder's
    // setPrebidEnabled.
    public void setPrebidEnabledInternal(boolean prebidEnabled) {
        this.prebidEnabled = prebidEnabled;
    }

    public String getHumanScriptUrl() {
        return humanScriptUrl;
    }

    public String getAppPageUrl() {
        return appPageUrl;
    }

    // update the existing configured AdUnit if it belongs to the set of valid adUnits
    public boolean updateAdUnitConfig(String adUnit, SMAdUnitConfig smAdUnitConfig) {
        // A null map is reported as a failure rather than being replaced with a new one. The map
        // can be null only if something set it to null, since the Builder starts with an empty map
        // and ignores a null one.
        if (adUnitConfigMap == null) {
            return false;
        }
        // A put that throws is reported as false instead of reaching the caller.
        try {
            // put stores any key: it adds the key when absent and replaces the previous config
            // when present.
            adUnitConfigMap.put(adUnit, smAdUnitConfig);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getPrebidTimeout() {
        return prebidTimeout;
    }

    public int getPrebidAutoRefreshInterval() {
        return prebidAutoRefreshInterval;
    }

    public boolean isGAMCmpEnabled() {
        return gamCmpEnabled;
    }

    // For a built config this is true unless the public field was written directly. The Builder
    // copies a final field that is fixed to DEFAULT_ENABLE_PBD_LOGGING and has no setter.
    public boolean getEnablePBDDirectLogging() {
        return pbdDirectLogging;
    }

    public boolean getEnableGAMAdLoader() {
        return gamAdLoader;
    }

    public boolean getEnableOMSdk() {
        return omSdk;
    }

    public boolean getEnablePBPassthrough() {
        return pbPassthrough;
    }

    // update the existing configured AdUnit Queue Size if it belongs to the set of valid adUnits
    public boolean updateAdUnitQueueSize(String adUnit, int queueSize) {
        // As in updateAdUnitConfig, a null map makes this return false and nothing is stored.
        if (adUnitQueueConfigMap == null) {
            return false;
        }
        try {
            // queueSize is boxed to Integer and stored without a range check, so zero or negative
            // sizes are kept as given. An existing entry for the same ad unit is replaced.
            adUnitQueueConfigMap.put(adUnit, queueSize);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public boolean getEnableLiveIntent() {
        return liveIntentEnabled;
    }

    public boolean getBypassYamRemoteConfig() {
        return bypassYamRemoteConfig;
    }

    // Starts false, taking its default from DEFAULT_ENABLE_LIVE_RAMP in the Builder.
    public boolean getEnableSelmeMex() {
        return selmeMexEnabled;
    }

    public boolean getEnableDebugInfoOverlay() {
        return debugInfoOverlayEnabled;
    }

    public boolean getEnableConnectId() {
        return connectIdEnabled;
    }

    public String getTaboolaApiNetworkPath() {
        return taboolaApiNetworkPath;
    }

    public String getTaboolaApiKey() {
        return taboolaApiKey;
    }

    public boolean getEnableSharedId() {
        return sharedIdEnabled;
    }

    public boolean getEnableTaboolaHeaderBiddingForDirectAlways() {
        return taboolaHeaderBiddingForDirectAlways;
    }

    // The method shares its name with the field, which Java allows because fields and methods live
    // in separate namespaces.
    public boolean useSecAccountLogo() { return useSecAccountLogo; }

    public String getDevice() {
        return device;
    }

    public boolean getEnableSecureSignals() {
        return secureSignalsEnabled;
    }

    public boolean getActivateHumanSecurityAgent() {
        return activateHumanSecurityAgent;
    }

    public String getFlurryApiKey() {
        return flurryApiKey;
    }

    public boolean getEnableDebugConfig() {
        return debugConfigEnabled;
    }

    public boolean isAdFeedbackModuleEnabled() {
        return adFeedbackModuleEnabled;
    }

    // Returns the list itself. It is non-null unless a public field was set to null directly.
    public List<AdFeedbackComposableItem> getCustomAdFeedbackOptionList() {
        return customAdFeedbackOptionList;
    }

    /**
     * Get Taboola Native Location Targeting Status
     */
    public boolean getEnableTaboolaNativeLocationTargeting() {
        return taboolaNativeLocationTargeting;
    }

    public boolean isEnablePrebidLocationTargeting() { return prebidLocationTargeting; }

    /**
     * Builder for creating SMAdManagerConfig instance
     */
    public static final class Builder {
        /**
         * Builder fields are public and can be assigned directly, which skips the null checks some
         * setters make. Every field except the final adUnitString and pbdLoggingEnabled can change
         * until build.
         */
        public HashMap<String, Integer> adUnitQueueConfigMap;
        public HashMap<String, Long> adUnitThrottlingConfigMap;
        public long throttlingTimeLimit;
        public final String adUnitString;
        public boolean smAdsEnabled;
        public boolean largeCardEnabled;
        public boolean hideAccessibilityEnabled;
        public boolean configListenerEnabled;
        public int adPrefetchLimit;
        public boolean mmWaterfallEnabled;
        public boolean largeCardCarouselEnabled;
        public boolean nativeUpgradeEnabled;
        public boolean goAdfreeEnabled;
        public boolean goPremiumEnabled;
        public boolean goPlusEnabled;
        public boolean advertiseWithUsEnabled;
        public boolean fujiStyleToastEnabled;
        public boolean scrollableVideoEnabled;
        public List<String> bucketIds;
        public HashMap<String, SMAdUnitConfig> adUnitConfigMap;
        public RequestOptions requestOptions;
        public boolean closeAdEnabled;
        public AdFeedbackMenuConfig adFeedbackMenuConfig;
        public boolean negativeFeedbackOptionsEnabled;
        public boolean feedbackHeaderEnabled;
        public boolean nativeAdProvidersEnabled;
        public String spaceId;
        public String bundleId;
        public String appVersion;
        public String adsServiceApiUrl;
        public String appSite;
        public String userRegion;
        public SMAdOptions smAdOptions;
        public boolean gamSupportEnabled;
        /**
         * Copied into the config's taboolaEnabled.
         */
        public boolean taboolaSupportEnabled;
        public String taboolaPageUrl;
        public String taboolaPublisherName;
        /**
         * Each Builder has its own value, but at build time it is written to the static field of
         * SMAdManagerConfig, which all configs share.
         */
        public TaboolaUtils.TaboolaLoadType taboolaLoadType;
        public String humanScriptUrl;
        public String appPageUrl;
        public boolean gamCmpEnabled;
        public boolean prebidEnabled;
        public int prebidTimeout;
        public int prebidAutoRefreshInterval;
        /**
         * Final and set only in the constructor, with no setter, so every config built from a
         * Builder starts with pbd direct logging equal to DEFAULT_ENABLE_PBD_LOGGING.
         */
        public final boolean pbdLoggingEnabled;
        public boolean gamAdLoaderEnabled;
        public boolean omSdkEnabled;
        public boolean pbPassthroughEnabled;
        public String partnerCode;
        public boolean liveIntentEnabled;
        public boolean bypassYamRemoteConfig;
        public boolean selmeMexEnabled;
        public boolean connectIdEnabled;
        public boolean debugInfoOverlayEnabled;
        public boolean sharedIdEnabled;
        public boolean taboolaHeaderBiddingForDirectAlways;
        public boolean useSecAccountLogo;
        public String device;
        public boolean secureSignalsEnabled;
        public boolean activateHumanSecurityAgent;
        public String flurryApiKey;
        public boolean debugConfigEnabled;
        public boolean adFeedbackModuleEnabled;
        public List<AdFeedbackComposableItem> customAdFeedbackOptionList;
        public String taboolaApiNetworkPath;
        public String taboolaApiKey;
        public boolean taboolaNativeLocationTargeting;
        public boolean prebidLocationTargeting;

        /**
         * Takes the only required value. The constructor does not check adUnitString;
         * createSMAdManagerConfig does, so a null or empty string fails at build time, not here.
         * The other assignments are starting values that any setter can override.
         */
        public Builder(String adUnitString) {
            // required parameters
            this.adUnitString = adUnitString;
            // optional parameters or default parameters
            this.adUnitQueueConfigMap = new HashMap<>();
            // Each Builder gets its own empty maps and lists, so two Builders share them only if
            // the caller passes the same object to both.
            this.adUnitThrottlingConfigMap = new HashMap<>();
            // The starting throttling value. This class does not fix its unit.
            this.throttlingTimeLimit = 15;
            // Six switches start on: this one, configListenerEnabled, gamCmpEnabled,
            // pbdLoggingEnabled, pbPassthroughEnabled and secureSignalsEnabled. Every other
            // boolean starts false, either set here or left at Java's default, as with
            // prebidEnabled.
            this.smAdsEnabled = true;
            this.largeCardEnabled = false;
            this.hideAccessibilityEnabled = false;
            this.configListenerEnabled = true;
            this.adUnitConfigMap = new HashMap<>();
            // No ads are preloaded unless setAdPrefetchLimit is called.
            this.adPrefetchLimit = 0;
            this.mmWaterfallEnabled = false;
            this.largeCardCarouselEnabled = false;
            this.nativeUpgradeEnabled = false;
            this.goAdfreeEnabled = false;
            this.goPremiumEnabled = false;
            this.goPlusEnabled = false;
            this.advertiseWithUsEnabled = false;
            this.fujiStyleToastEnabled = false;
            this.scrollableVideoEnabled = false;
            this.requestOptions = null;
            this.bucketIds = new ArrayList<>();
            this.closeAdEnabled = false;
            this.negativeFeedbackOptionsEnabled = false;
            this.feedbackHeaderEnabled = false;
            this.nativeAdProvidersEnabled = false;
            // A new SMAdOptions for each Builder. It is shared by reference with every config this
            // Builder builds.
            this.smAdOptions = new SMAdOptions();
            this.gamSupportEnabled = false;
            this.taboolaSupportEnabled = false;
            // String fields not assigned here, such as spaceId, bundleId, appVersion and the URLs,
            // stay null until their setters run.
            this.taboolaPublisherName = DEFAULT_TABOOLA_PUBLISHER_NAME;
            this.taboolaLoadType = DEFAULT_TABOOLA_LOAD_TYPE;
            this.gamCmpEnabled = true;
            this.prebidTimeout = DEFAULT_PREBID_TIMEOUT;
            this.prebidAutoRefreshInterval = DEFAULT_PREBID_AUTO_REFRESH_INTERVAL;
            this.pbdLoggingEnabled = DEFAULT_ENABLE_PBD_LOGGING;
            this.gamAdLoaderEnabled = DEFAULT_ENABLE_GAM_AD_LOADER;
            this.omSdkEnabled = DEFAULT_ENABLE_OM_SDK;
            this.pbPassthroughEnabled = DEFAULT_ENABLE_PB_PASSTHROUGH;
            this.partnerCode = DEFAULT_PARTNER_CODE;
            this.liveIntentEnabled = DEFAULT_ENABLE_LIVE_INTENT;
            this.bypassYamRemoteConfig = DEFAULT_BYPASS_YAM_REMOTE_CONFIG;
            // selmeMexEnabled takes the live-ramp constant, which is false.
            this.selmeMexEnabled = DEFAULT_ENABLE_LIVE_RAMP;
            this.connectIdEnabled = DEFAULT_ENABLE_CONNECT_ID;
            this.debugInfoOverlayEnabled = DEFAULT_ENABLE_DEBUG_INFO_OVERLAY;
            this.sharedIdEnabled = DEFAULT_ENABLE_SHARED_ID;
            this.useSecAccountLogo = false;
            this.secureSignalsEnabled = DEFAULT_ENABLE_SECURE_SIGNALS;
            this.activateHumanSecurityAgent = DEFAULT_ACTIVATE_HUMAN_SECURITY_AGENT;
            this.debugConfigEnabled = false;
            this.adFeedbackModuleEnabled = false;
            this.customAdFeedbackOptionList = new ArrayList<>();
            this.taboolaNativeLocationTargeting = DEFAULT_ENABLE_TABOOLA_NATIVE_LOCATION_TARGETING;
            this.prebidLocationTargeting = DEFAULT_ENABLE_PREBID_LOCATION_TARGETING;
        }

        /**
         * Builds a new config on each call, so one Builder can produce several. Those configs
         * share the Builder's maps, lists and option objects by reference, so an
         * updateAdUnitConfig call on one config shows up in the others and in later builds.
         */
        public SMAdManagerConfig createSMAdManagerConfig() {
            // This is the only validation at build time. Other values, including null strings and
            // negative numbers, pass through unchanged.
            if (adUnitString == null || adUnitString.isEmpty()) {
                throw new IllegalArgumentException("adUnitString cannot be null or empty");
            }
            // The Builder can use the private constructor because it is nested in this class.
            SMAdManagerConfig smAdManagerConfig = new SMAdManagerConfig();
            smAdManagerConfig.adUnitString = adUnitString;
            // Assigns the map reference, so later writes through the Builder's public map fields
            // also reach this config unless either side replaces the map.
            smAdManagerConfig.adUnitQueueConfigMap = adUnitQueueConfigMap;
            smAdManagerConfig.adUnitThrottlingConfigMap = adUnitThrottlingConfigMap;
            smAdManagerConfig.throttlingTimeLimit = throttlingTimeLimit;
            smAdManagerConfig.smAdsEnabled = smAdsEnabled;
            smAdManagerConfig.configListenerEnabled = configListenerEnabled;
            smAdManagerConfig.adPrefetchLimit = adPrefetchLimit;
            smAdManagerConfig.largeCardEnabled = largeCardEnabled;
            smAdManagerConfig.largeCardCarouselEnabled = largeCardCarouselEnabled;
            smAdManagerConfig.nativeUpgradeEnabled = nativeUpgradeEnabled;
            smAdManagerConfig.adUnitConfigMap = adUnitConfigMap;
            smAdManagerConfig.closeAdEnabled = closeAdEnabled;
            smAdManagerConfig.adFeedbackMenuConfig = adFeedbackMenuConfig;
            smAdManagerConfig.hideAccessibilityEnabled = hideAccessibilityEnabled;
            smAdManagerConfig.mmWaterfallEnabled = mmWaterfallEnabled;
            smAdManagerConfig.goAdfreeEnabled = goAdfreeEnabled;
            smAdManagerConfig.goPremiumEnabled = goPremiumEnabled;
            smAdManagerConfig.advertiseWithUsEnabled = advertiseWithUsEnabled;
            smAdManagerConfig.fujiStyleToastEnabled = fujiStyleToastEnabled;
            smAdManagerConfig.scrollableVideoEnabled = scrollableVideoEnabled;
            smAdManagerConfig.goPlusEnabled = goPlusEnabled;
            smAdManagerConfig.requestOptions = requestOptions;
            smAdManagerConfig.bucketIds = bucketIds;
            smAdManagerConfig.negativeFeedbackOptionsEnabled = negativeFeedbackOptionsEnabled;
            smAdManagerConfig.feedbackHeaderEnabled = feedbackHeaderEnabled;
            smAdManagerConfig.nativeAdProvidersEnabled = nativeAdProvidersEnabled;
            smAdManagerConfig.spaceId = spaceId;
            smAdManagerConfig.bundleId = bundleId;
            smAdManagerConfig.appVersion = appVersion;
            smAdManagerConfig.adsServiceApiUrl = adsServiceApiUrl;
            smAdManagerConfig.appSite = appSite;
            smAdManagerConfig.userRegion = userRegion;
            smAdManagerConfig.taboolaPageUrl = taboolaPageUrl;
            smAdManagerConfig.smAdOptions = smAdOptions;
            smAdManagerConfig.gamSupportEnabled = gamSupportEnabled;
            // The name changes here: the Builder's taboolaSupportEnabled becomes the config's
            // taboolaEnabled.
            smAdManagerConfig.taboolaEnabled = taboolaSupportEnabled;
            smAdManagerConfig.taboolaPublisherName = taboolaPublisherName;
            // the loading type is shared by all configs
            SMAdManagerConfig.taboolaLoadType = taboolaLoadType;
            smAdManagerConfig.prebidEnabled = prebidEnabled;
            smAdManagerConfig.prebidTimeout = prebidTimeout;
            smAdManagerConfig.prebidAutoRefreshInterval = prebidAutoRefreshInterval;
            // pbdLoggingEnabled is final and fixed to its constant, so this copies that constant's
            // value.
            smAdManagerConfig.pbdDirectLogging = pbdLoggingEnabled;
            smAdManagerConfig.gamAdLoader = gamAdLoaderEnabled;
            smAdManagerConfig.omSdk = omSdkEnabled;
            smAdManagerConfig.pbPassthrough = pbPassthroughEnabled;
            smAdManagerConfig.humanScriptUrl = humanScriptUrl;
            smAdManagerConfig.flurryApiKey = flurryApiKey;
            smAdManagerConfig.appPageUrl = appPageUrl;
            smAdManagerConfig.gamCmpEnabled = gamCmpEnabled;
            smAdManagerConfig.useSecAccountLogo = useSecAccountLogo;
            smAdManagerConfig.partnerCode = partnerCode;
            smAdManagerConfig.liveIntentEnabled = liveIntentEnabled;
            smAdManagerConfig.bypassYamRemoteConfig = bypassYamRemoteConfig;
            smAdManagerConfig.selmeMexEnabled = selmeMexEnabled;
            smAdManagerConfig.connectIdEnabled = connectIdEnabled;
            smAdManagerConfig.debugInfoOverlayEnabled = debugInfoOverlayEnabled;
            smAdManagerConfig.taboolaApiNetworkPath = taboolaApiNetworkPath;
            smAdManagerConfig.taboolaApiKey = taboolaApiKey;
            smAdManagerConfig.sharedIdEnabled = sharedIdEnabled;
            smAdManagerConfig.taboolaHeaderBiddingForDirectAlways = taboolaHeaderBiddingForDirectAlways;
            smAdManagerConfig.device = device;
            smAdManagerConfig.secureSignalsEnabled = secureSignalsEnabled;
            smAdManagerConfig.activateHumanSecurityAgent = activateHumanSecurityAgent;
            smAdManagerConfig.debugConfigEnabled = debugConfigEnabled;
            smAdManagerConfig.adFeedbackModuleEnabled = adFeedbackModuleEnabled;
            smAdManagerConfig.customAdFeedbackOptionList = customAdFeedbackOptionList;
            smAdManagerConfig.taboolaNativeLocationTargeting = taboolaNativeLocationTargeting;
            smAdManagerConfig.prebidLocationTargeting = prebidLocationTargeting;
            return smAdManagerConfig;
        }

        /**
         * Reads both the queue sizes and the throttling values from one JSON object. A null object
         * leaves both maps as they were.
         */
        public Builder setAdUnitQueueConfiguration(JSONObject adUnitQueueConfig) {
            if (adUnitQueueConfig != null) {
                adUnitQueueConfigMap = MiscUtils.parseAdUnitQueueConfigJson(adUnitQueueConfig);
                // Replaces any throttling map set earlier by
                // setThrottlingTimeLimit(SMAdUnitThrottlingConfig). Whichever of the two setters
                // runs last decides the map.
                adUnitThrottlingConfigMap = MiscUtils.parseAdUnitThrottlingConfigJson(adUnitQueueConfig);
            }
            return this;
        }

        /**
         * Sets only the single throttling value. The overload below sets the per-unit map and
         * leaves this value alone.
         */
        public Builder setThrottlingTimeLimit(long throttlingTimeLimit) {
            this.throttlingTimeLimit = throttlingTimeLimit;
            return this;
        }

        /**
         * This overload copies the per-unit throttling map and does not touch throttlingTimeLimit.
         * A null argument is ignored.
         */
        public Builder setThrottlingTimeLimit(SMAdUnitThrottlingConfig smAdUnitThrottlingConfig) {
            if (smAdUnitThrottlingConfig != null) {
                adUnitThrottlingConfigMap = smAdUnitThrottlingConfig.getAdUnitThrottlingConfigMap();
            }
            return this;
        }

        /**
         * Replaces the queue map, including one parsed earlier from JSON. A null argument is
         * ignored.
         */
        public Builder setAdUnitQueueConfiguration(SMAdUnitQueueConfig smAdUnitQueueConfig) {
            if (smAdUnitQueueConfig != null) {
                adUnitQueueConfigMap = smAdUnitQueueConfig.getAdUnitQueueConfigMap();
            }
            return this;
        }
        /**
         * Enable switch for disabling remote config fetch
         *
         * @param configListenerEnabled pass false to disable remote config fetch,
         *                              pass true (which is default) to fetch remote config
         */
        @Deprecated
        public Builder enableConfigListener(boolean configListenerEnabled) {
            // Still honored although deprecated: passing false makes the built config report the
            // config listener as disabled.
            this.configListenerEnabled = configListenerEnabled;
            return this;
        }

        /**
         * Set the number of assets to be preloaded (ad assets include first video in Markup ad).
         */
        public Builder setAdPrefetchLimit(int adPrefetchLimit) {
            // Stored without a range check. The starting value is 0.
            this.adPrefetchLimit = adPrefetchLimit;
            return this;
        }


        /**
         * These deprecated switches ignore their argument and change nothing, but they return the
         * Builder so chained calls still compile and run.
         */
        @Deprecated
        public Builder enablePlayableMoments(boolean isEnabled) {
            // nothing to do here
            return this;
        }

        @Deprecated
        public Builder enableAdFeedback(boolean isEnabled) {
            // nothing to do here
            return this;
        }

        @Deprecated
        public Builder enable360Ad(boolean isEnabled) {
            // nothing to do here
            return this;
        }

        @Deprecated
        public Builder enableDynamicMomentsAd(boolean isEnabled) {
            // nothing to do here
            return this;
        }

        @Deprecated
        public Builder enable3DAd(boolean isEnabled){
            // nothing to do here
            return this;
        }

        /**
         * Deprecated, but it still stores the key, which the built config returns from
         * getFlurryApiKey.
         */
        @Deprecated
        public Builder setFlurryApiKey(String flurryApiKey) {
            this.flurryApiKey = flurryApiKey;
            return this;
        }

        /**
         * Enable switch for the large card ad
         *
         * @param largeCardEnabled pass false to disable the large card,
         *                              pass true to enable the large card
         */
        public Builder enableLargeCard(boolean largeCardEnabled) {
            this.largeCardEnabled = largeCardEnabled;
            return this;
        }

        public Builder enableLargeCardCarousel(boolean largeCardCarouselEnabled) {
            this.largeCardCarouselEnabled = largeCardCarouselEnabled;
            return this;
        }

        public Builder enableNativeUpgrade(boolean nativeUpgradeEnabled) {
            this.nativeUpgradeEnabled = nativeUpgradeEnabled;
            return this;
        }

        public Builder enableGoAdFree(boolean goAdfreeEnabled) {
            this.goAdfreeEnabled = goAdfreeEnabled;
            return this;
        }

        public Builder enableGoPremium(boolean goPremiumEnabled) {
            this.goPremiumEnabled = goPremiumEnabled;
            return this;
        }

        public Builder enableGoPlus(boolean goPlusEnabled) {
            this.goPlusEnabled = goPlusEnabled;
            return this;
        }

        public Builder enableAdvertiseWithUs(boolean advertiseWithUsEnabled) {
            this.advertiseWithUsEnabled = advertiseWithUsEnabled;
            return this;
        }

        public Builder enableFujiStyleToasts(boolean fujiStyleToastEnabled) {
            this.fujiStyleToastEnabled = fujiStyleToastEnabled;
            return this;
        }

        public Builder enableScrollableVideo(boolean scrollableVideoEnabled) {
            this.scrollableVideoEnabled = scrollableVideoEnabled;
            return this;
        }

        /**
         * Hide the accessibility
         * @param isEnabled - true for hidden
         */
        public Builder hideAccessibility(boolean isEnabled) {
            this.hideAccessibilityEnabled = isEnabled;
            return this;
        }


        /**
         * Enable the mmWaterfall
         * @param isEnabled - true for enabled
         */
        public Builder enableMMWaterfall(boolean isEnabled) {
            this.mmWaterfallEnabled = isEnabled;
            return this;
        }



        /**
         * Set the configuration of individual ad units
         *
         * @param adUnitConfigMap pass adUniting and smAdUnitConfig
         */
        public Builder setAdUnitConfiguration(HashMap<String, SMAdUnitConfig> adUnitConfigMap) {
            // A null argument keeps the current map, which by default is the empty map from the
            // constructor, so this setter never makes the built config's map null.
            if (adUnitConfigMap != null) {
                this.adUnitConfigMap = adUnitConfigMap;
            }
            return this;
        }

        /**
         * Set the bucket ids
         *
         * @param bucketIds pass bucketIds
         */
        public Builder setBucketIds(List<String> bucketIds) {
            // Unlike setAdUnitConfiguration, this has no null check, so a null list reaches the
            // config's bucketIds.
            this.bucketIds = bucketIds;
            return this;
        }

        /**
         * Request options used for glide options
         * @param requestOptions - RequestOptions
         * @return this builder
         */
        public Builder setRequestOptions(RequestOptions requestOptions) {
            // Null is accepted, and the config's requestOptions then stays null, as it starts.
            this.requestOptions = requestOptions;
            return this;
        }
        
        /**
         * Enable the close ad button feature
         * @param closeAdEnabled - true for enabled
         */
        public Builder enableCloseAd(boolean closeAdEnabled) {
            this.closeAdEnabled = closeAdEnabled;
            return this;
        }

        /**
         * Set the menu items and listener of the ad feedback menu
         * @param adFeedbackMenuConfig - the menu config
         */
        public Builder setAdFeedbackMenuConfig(AdFeedbackMenuConfig adFeedbackMenuConfig) {
            this.adFeedbackMenuConfig = adFeedbackMenuConfig;
            return this;
        }

        public Builder setSpaceId(String spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setAdsServiceApiUrl(String adsServiceApiUrl) {
            this.adsServiceApiUrl = adsServiceApiUrl;
            return this;
        }

        public Builder setAppSite(String appSite) {
            this.appSite = appSite;
            return this;
        }

        public Builder enableNegativeFeedbackOptions(boolean negativeFeedbackOptionsEnabled) {
            this.negativeFeedbackOptionsEnabled = negativeFeedbackOptionsEnabled;
            return this;
        }

        public Builder enableFeedbackHeader(boolean feedbackHeaderEnabled) {
            this.feedbackHeaderEnabled = feedbackHeaderEnabled;
            return this;
        }

        /**
         * Deprecated, but the value is still stored and reported by isNativeAdProvidersEnabled.
         */
        @Deprecated
        public Builder enableNativeAdProviders(boolean nativeAdProvidersEnabled) {
            this.nativeAdProvidersEnabled = nativeAdProvidersEnabled;
            return this;
        }

        /**
         * Accepts null, which replaces the default SMAdOptions, so getSMAdOptions then returns
         * null.
         */
        public Builder setSMAdOptions(SMAdOptions adOptions){
            this.smAdOptions = adOptions;
            return this;
        }

        public Builder enableGAMSupport(boolean gamSupportEnabled) {
            this.gamSupportEnabled = gamSupportEnabled;
            return this;
        }

        public Builder enableTaboolaSupport(boolean taboolaSupportEnabled) {
            this.taboolaSupportEnabled = taboolaSupportEnabled;
            return this;
        }

        public Builder setUserRegion(String userRegion) {
            this.userRegion = userRegion;
            return this;
        }

        public Builder setTaboolaPageUrl(String taboolaPageUrl) {
            this.taboolaPageUrl = taboolaPageUrl;
            return this;
        }

        /**
         * Replaces the default publisher name. Null is stored as given.
         */
        public Builder setTaboolaPublisherName(String taboolaPublisherName){
            this.taboolaPublisherName = taboolaPublisherName;
            return this;
        }

        /**
         * The value goes into a static field at build time, so it also affects configs built
         * earlier.
         */
        public Builder setTaboolaLoadingType(TaboolaUtils.TaboolaLoadType taboolaLoadType){
            this.taboolaLoadType = taboolaLoadType;
            return this;
        }

        /**
         * The built config can change this later through setPrebidEnabledInternal.
         */
        public Builder setPrebidEnabled(boolean prebidEnabled) {
            this.prebidEnabled = prebidEnabled;
            return this;
        }

        public Builder setHumanScriptUrl(String humanScriptUrl) {
            this.humanScriptUrl = humanScriptUrl;
            return this;
        }

        public Builder setAppPageUrl(String appPageUrl) {
            this.appPageUrl = appPageUrl;
            return this;
        }

        public Builder enableGAMCmp(boolean gamCmpEnabled) {
            this.gamCmpEnabled = gamCmpEnabled;
            return this;
        }
        public Builder setUseSecAccountLogo(boolean useSecAccountLogo) {
            this.useSecAccountLogo = useSecAccountLogo;
            return this;
        }

        public Builder setEnableGAMAdLoader(boolean gamAdLoaderEnabled) {
            this.gamAdLoaderEnabled = gamAdLoaderEnabled;
            return this;
        }

        public Builder setEnableOMSdk(boolean omSdkEnabled) {
            this.omSdkEnabled = omSdkEnabled;
            return this;
        }

        public Builder setEnablePBPassthrough(boolean pbPassthroughEnabled) {
            this.pbPassthroughEnabled = pbPassthroughEnabled;
            return this;
        }

        public Builder setPartnerCode(String partnerCode) {
            this.partnerCode = partnerCode;
            return this;
        }

        public Builder setEnableLiveIntent(boolean liveIntentEnabled) {
            this.liveIntentEnabled = liveIntentEnabled;
            return this;
        }

        public Builder setBypassYamRemoteConfig(boolean bypassYamRemoteConfig) {
            this.bypassYamRemoteConfig = bypassYamRemoteConfig;
            return this;
        }

        public Builder setEnableSelmeMex(boolean selmeMexEnabled) {
            this.selmeMexEnabled = selmeMexEnabled;
            return this;
        }

        public Builder setEnableDebugInfoOverlay(boolean debugInfoOverlayEnabled) {
            this.debugInfoOverlayEnabled = debugInfoOverlayEnabled;
            return this;
        }

        public Builder setEnableConnectId(boolean connectIdEnabled) {
            this.connectIdEnabled = connectIdEnabled;
            return this;
        }

        public Builder setEnableTaboolaHeaderBiddingForDirectAlways(boolean enabled) {
            this.taboolaHeaderBiddingForDirectAlways = enabled;
            return this;
        }

        public Builder setEnableSharedId(boolean sharedIdEnabled) {
            this.sharedIdEnabled = sharedIdEnabled;
            return this;
        }

        public Builder setTaboolaApiNetworkPath(String taboolaApiNetworkPath) {
            this.taboolaApiNetworkPath = taboolaApiNetworkPath;
            return this;
        }

        public Builder setTaboolaApiKey(String taboolaApiKey) {
            this.taboolaApiKey = taboolaApiKey;
            return this;
        }

        public Builder setDevice(String device) {
            this.device = device;
            return this;
        }

        public Builder setEnableSecureSignals(boolean secureSignalsEnabled) {
            this.secureSignalsEnabled = secureSignalsEnabled;
            return this;
        }

        public Builder setActivateHumanSecurityAgent(boolean activateHumanSecurityAgent) {
            this.activateHumanSecurityAgent = activateHumanSecurityAgent;
            return this;
        }

        /**
         * No range check. The starting value is DEFAULT_PREBID_TIMEOUT, in a unit this class does
         * not fix.
         */
        public Builder setPrebidTimeout(int prebidTimeout) {
            this.prebidTimeout = prebidTimeout;
            return this;
        }

        /**
         * No range check. The starting value is DEFAULT_PREBID_AUTO_REFRESH_INTERVAL, which is 0.
         */
        public Builder setPrebidAutorefreshInterval(int prebidAutoRefreshInterval) {
            this.prebidAutoRefreshInterval = prebidAutoRefreshInterval;
            return this;
        }

        public Builder setEnableDebugConfig(boolean enabled) {
            this.debugConfigEnabled = enabled;
            return this;
        }

        public Builder setEnableAdFeedbackModule(boolean enabled) {
            this.adFeedbackModuleEnabled = enabled;
            return this;
        }

        /**
         * A null list is ignored and the constructor's list is kept, so this setter never makes
         * the built config's list null. A non-null list is stored by reference, so later changes
         * to it reach the config.
         */
        public Builder setCustomAdFeedbackModuleOptionList(List<AdFeedbackComposableItem> optionList) {
            if (optionList != null) {
                this.customAdFeedbackOptionList = optionList;
            }
            return this;
        }

        public Builder setEnableTaboolaNativeLocationTargeting(boolean taboolaNativeLocationTargeting) {
            this.taboolaNativeLocationTargeting = taboolaNativeLocationTargeting;
            return this;
        }

        public Builder setEnablePrebidLocationTargeting(boolean prebidLocationTargeting) {
            this.prebidLocationTargeting = prebidLocationTargeting;
            return this;
        }
    }
}
