/*
 * Holds the app's ad configuration and answers whether, where and in which formats ads may be
 * shown. setupWithConfig must run first: it stores the config, may start a background handler
 * thread, sets up shared services through Global, gives the ad fetcher the per-unit queue limits
 * and starts a first fetch. Until a config is present (isConfigured), most queries return a fixed
 * fallback. Many switches let the remote config in smAdYConfig override or combine with the local
 * SMAdManagerConfig. Per-unit format checks strip trailing digits from a unit name and look the
 * result up in the unit config map. The setup block, both unit-config updates, setAdManagerConfig,
 * enableAds and disableAds all lock on the instance.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.quatador.mobile.ads.adFeedback.AdFeedback;
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem;
import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.SMAdYConfig;
import com.quatador.mobile.ads.sponsoredmoments.accessibility.SMAccessibilityManager;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackMenuConfig;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.RemoteAdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdManagerConfig;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAdOptions;
import com.quatador.mobile.ads.sponsoredmoments.models.axid.AxidFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.ConnectIdFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.LiveIntentFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SelmeMexFeatureConfig;
import com.quatador.mobile.ads.sponsoredmoments.store.SMAdSharedStore;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;
import com.quatador.mobile.ads.sponsoredmoments.utils.VideoPlayerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SMAdManager is the entry point for ads manager initialization.
 */

public class SMAdManager implements SMAdYConfig.ISMAdYConfigListener {
    /**
     * Set by setupWithConfig and passed to the fetcher, shared store and accessibility manager;
     * getApplicationContext returns it exactly as the caller supplied it, whether an application
     * or an activity context.
     */
    public Context context;
    /**
     * Stays null until setupWithConfig reaches its store lookup; isThrottleWindowElapsed reads
     * last-seen timestamps from it, so any throttle check needs setup to have run first.
     */
    public SMAdSharedStore sharedStore = null;
    public SMAdManagerConfig adManagerConfig;
    /**
     * Remote config taken from Global after setupWithContext; it may be null, and each reader here
     * checks for null and then falls back to adManagerConfig or a fixed default.
     */
    public SMAdYConfig smAdYConfig;
    public SMAccessibilityManager accessibilityManager;
    /**
     * Set to true inside setupWithConfig's lock; the update methods test this flag rather than
     * isConfigured, so a config supplied only through setAdManagerConfig does not unlock them.
     */
    public boolean initialized; // To mark SMAdManager initialized
    public SMAdFetcher adFetcher;
    /**
     * Starts at NO_SETTINGS and changes only through the setter or direct field access; in this
     * class only the getter reads it.
     */
    public VideoPlayerUtils.Autoplay videoAutoPlaySettings = VideoPlayerUtils.Autoplay.NO_SETTINGS;

    /**
     * This thread and backgroundHandler are created together, once, in setupWithConfig and only
     * when native ad providers are enabled; both stay null otherwise.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    private static final String BACKGROUND_THREAD_NAME = "SMAdManagerBackgroundTask";

    /**
     * Local mediator interface to receive ads
     */
    public interface IFetchListener {
        /**
         * Callback pair for fetch results: a list of ads on success, or a numeric code with a
         * message on failure.
         */
        void onAdFetched(List<SMAd> ads);
        void onError(int errorCode, String errorMsg);
    }

    /**
     * Creates an unconfigured manager: isConfigured is false and the queries return their
     * fallbacks until setupWithConfig or setAdManagerConfig supplies a config.
     */
    public SMAdManager() {
    }

    /**
     * setupWithConfig should be the main entry point of initializing
     * SMAdManager. This method should be called at some point during startup
     * of the application.
     * @param context: Application or activity context
     * @param adManagerConfig: Ads Manager configuration of the application
     */
    public void setupWithConfig(Context context, SMAdManagerConfig adManagerConfig) {
        // Both arguments are required; the message names only the config, but a null context is
        // rejected by the same check.
        if(context == null || adManagerConfig == null) {
            throw new IllegalArgumentException("SMAdManagerConfig cannot be null");
        }

        // Uses the same monitor as the unit-config updates, setAdManagerConfig, enableAds and
        // disableAds, so those see context, config and the initialized flag set together.
        synchronized (this) {
            this.context = context;
            this.adManagerConfig = adManagerConfig;
            this.initialized = true;
            if (this.adManagerConfig.isNativeAdProvidersEnabled()) {
                // Both are null only on the first qualifying call; a repeated setup reuses the
                // running thread instead of starting a second one.
                if (backgroundHandler == null && backgroundThread == null) {
                    backgroundThread = new HandlerThread(BACKGROUND_THREAD_NAME);
                    backgroundThread.start();
                    // The handler is bound to the new thread's looper, so runnables posted through
                    // postOnBackgroundHandler run off the main thread, one after another in
                    // posting order.
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }

        // When the config listener is enabled, Global is asked to provide the remote config and
        // the feature summary is left to onLoadComplete or onLoadError; otherwise it is built near
        // the end of this method.
        boolean needSmAdYconfig = adManagerConfig.isConfigListenerEnabled();
        Global.Companion.getShared().setupWithContext(context, needSmAdYconfig);
        // Read after setupWithContext so it reflects whatever Global prepared; it can still be
        // null, which every reader in this class handles.
        smAdYConfig = Global.Companion.getShared().getSmAdYconfig();

        // Runs on every setup call, regardless of the feature flags checked below.
        Global.Companion.getShared().getYahooAxidManagerInitializer().initializedYAMForAllModes(this.context, false);

        // Prepare Taboola when it is enabled
        if (this.adManagerConfig.isTaboolaEnabled()) {
            Global.Companion.getShared().getTaboolaUtils().prepareTaboolaInit$internal();
        }

        // Like the steps around it, the feedback module is initialised only when its flag is on at
        // setup time, with this context and a null second argument.
        if(this.adManagerConfig.isAdFeedbackModuleEnabled()){
            AdFeedback.INSTANCE.initWithConfig(this.context,null);
        }

        if (this.adManagerConfig.isGAMSupportEnabled()) {
            Global.Companion.getShared().getGamUtils()
                    .prepareGamInit(
                            context,
                            Global.Companion.getShared().getAnalytics(),
                            Global.Companion.getShared().getPrebidUtils()
                    );
        }

        // Setup Fetcher
        adFetcher = SMAdFetcher.getInstance();
        // Queue limits per ad unit; the fetcher receives this map together with the default unit
        // name and the asset prefetch limit.
        HashMap<String, Integer> adUnitQueueMap = this.adManagerConfig.getAdUnitQueueConfigMap();

        // Ensures the map handed to the fetcher has an entry for the default unit, with a queue
        // limit of 1 when the config did not list it.
        if (!adUnitQueueMap.containsKey(this.adManagerConfig.getAdUnitString())) {
            adUnitQueueMap.put(this.adManagerConfig.getAdUnitString(), 1);
        }
        adFetcher.init(this.context, adManagerConfig.getAdUnitString(), adUnitQueueMap, this.adManagerConfig.getAdAssetPrefetchLimit());

        // The store and the accessibility manager are assigned here; canAdBeShown and
        // isThrottleWindowElapsed dereference them, so those checks depend on setup having reached
        // this step.
        sharedStore = SMAdSharedStore.getInstance(this.context);
        accessibilityManager = SMAccessibilityManager.getInstance(this.context);
        // The first fetch comes only after adFetcher.init above has received the queue map and
        // prefetch limit.
        adFetcher.fetchAdsIfBelowLimit();
        if (!needSmAdYconfig) {
            logSdkVersionAndFeatures();
        }

        MiscUtils.getCookie(this.context);

        // Deferred analytics events are processed last, after every other setup step has run.
        Global.Companion.getShared().getAnalytics().processDeferredEvents();

    }

    /**
     * Returns the manager held by Global rather than creating one; it is configured only if
     * setupWithConfig or setAdManagerConfig was called on that instance.
     */
    public static SMAdManager getInstance() {
        return  Global.Companion.getShared().getAdManager();
    }

    /**
     * Checks the default ad unit: ads enabled, its throttle window elapsed, portrait orientation,
     * and not hidden for accessibility. Ads are hidden for accessibility only when the
     * accessibility service is on and the config also asks to hide them.
     */
    public boolean canAdBeShown() {
        if (!isConfigured()) return false;
        boolean canAdBeShown = adManagerConfig.isSMAdsEnabled()
                && isThrottleWindowElapsed(adManagerConfig.getAdUnitString())
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && !(accessibilityManager.isAccessibilityEnabled() && adManagerConfig.isHideAccessibilityEnabled());
        return canAdBeShown;
    }
    public boolean canAdBeShown(SMAdPlacementConfig adPlacementConfig) {

        // A null placement or an unconfigured manager is never allowed; the article block check
        // comes before every other rule.
        if (!isConfigured() || adPlacementConfig == null) {
            return false;
        }
        if (isArticleAdBlocked(adPlacementConfig)) {
            // Ads can be blocked per article through its ad meta
            return false;
        }
        // Everything below needs ads enabled and not hidden for accessibility; each branch returns
        // at once, so an earlier unit-type rule takes precedence over a later one.
        if (adManagerConfig.isSMAdsEnabled() && !(accessibilityManager.isAccessibilityEnabled() && adManagerConfig.isHideAccessibilityEnabled())) {
            // Waterfall placements need only portrait orientation; their throttle window is not
            // checked.
            if (isMMWaterfallEnabled() && adPlacementConfig.isMMWaterfall()) {
                return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            }
            // Large-card units are allowed in any orientation and without a throttle check.
            if (MiscUtils.isLargeCardAdUnit(adPlacementConfig.getAdUnitString())) {
                return true;
            }
            // A GAM unit that is not edge-to-edge portrait is accepted outright in landscape; in
            // portrait it falls through to the orientation and throttle test at the end.
            if (isGAMUnitType(adPlacementConfig.getAdUnitString())
                    && !MiscUtils.isGAMEdgeToEdgePortraitAdUnit(adPlacementConfig.getAdUnitString())
                    && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
            // Units of the TABOOLA_* types bypass orientation and throttle and follow only the
            // manager's isTaboolaEnabled flag.
            if (isTaboolaUnitType(adPlacementConfig.getAdUnitString())) {
                return this.adManagerConfig.isTaboolaEnabled();
            }
            if (MiscUtils.isLargeCardAdUnit(adPlacementConfig.getAdUnitString())){
                return true;
            }
            // Example: a standard unit with ignoreThrottlingTimeLimit false, last shown 20 s ago
            // under a 60 s limit, gives false here, so the method returns false even in portrait.
            boolean throttlingWindowStatus = adPlacementConfig.getIgnoreThrottlingTimeLimit() || isThrottleWindowElapsed(adPlacementConfig.getAdUnitString());
            boolean isAdsEnabled = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    && throttlingWindowStatus;
            return isAdsEnabled;
        }
        return false;
    }

    /**
     * Uses the same gates as the no-argument overload, but keyed on the ad's own unit. A
     * large-card ad skips only the orientation test and still has to pass the throttle window.
     */
    public boolean canAdBeShown(SMAd ad) {
        if (!isConfigured()) return false;
        boolean canAdBeShown = adManagerConfig.isSMAdsEnabled()
                && isThrottleWindowElapsed(ad.getAdUnit())
                && !(accessibilityManager.isAccessibilityEnabled() && adManagerConfig.isHideAccessibilityEnabled());

        if (canAdBeShown) {
            if(ad.getIsLargeCard()) return true;
            canAdBeShown = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        }
        return canAdBeShown;
    }

    /**
     * Per-unit check behind the global switch. It falls back to isLargeCardEnabled() when the base
     * name is empty, the unit map is missing, the global switch is off or the unit has no entry,
     * so a global off always gives false. Example: with the global switch on, 'stream4' maps to
     * 'stream', and if that config lacks LARGECARD the result is false.
     */
    public boolean isLargeCardEnabled(String AdUnitString){
        if (!isConfigured()) return false;

        if (TextUtils.isEmpty(getBaseAdUnitString(AdUnitString)) || adManagerConfig.getmAdUnitConfigMap() == null || !isLargeCardEnabled() || !adManagerConfig.getmAdUnitConfigMap().containsKey(getBaseAdUnitString(AdUnitString))){
            return isLargeCardEnabled();
        }

        SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(getBaseAdUnitString(AdUnitString));
        return adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD);
    }

    /**
     * Uses the same fallback as isLargeCardEnabled(String), including the global large-card
     * switch; a configured unit qualifies when its LARGECARD format supports either pencil
     * template.
     */
    public boolean isPencilAdEnabled(String AdUnitString){
        if (!isConfigured()) return false;

        if (TextUtils.isEmpty(getBaseAdUnitString(AdUnitString)) || adManagerConfig.getmAdUnitConfigMap() == null || !isLargeCardEnabled() || !adManagerConfig.getmAdUnitConfigMap().containsKey(getBaseAdUnitString(AdUnitString))){
            return isLargeCardEnabled();
        }

        SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(getBaseAdUnitString(AdUnitString));
        return adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_PENCIL_AD) || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_PENCIL_AD_WITH_IMAGE);
    }

    /**
     * Unlike the large-card check, the global switch is not consulted once the unit has its own
     * config, so a unit's config can allow carousels while the global value is off.
     */
    public boolean isLargeCardCarouselEnabled(String adUnitString) {
        if (!isConfigured()) return false;

        if (TextUtils.isEmpty(getBaseAdUnitString(adUnitString)) || adManagerConfig.getmAdUnitConfigMap() == null || !adManagerConfig.getmAdUnitConfigMap().containsKey(getBaseAdUnitString(adUnitString))) {
            return isLargeCardCarouselEnabled();
        }
        SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(getBaseAdUnitString(adUnitString));
        return adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD_CAROUSEL);
    }

    /**
     * A unit's own config decides alone when present; otherwise the global scrollable video
     * setting applies.
     */
    public boolean isScrollableVideoEnabled(String AdUnitString){
        if (!isConfigured()) return false;

        if (TextUtils.isEmpty(getBaseAdUnitString(AdUnitString)) || adManagerConfig.getmAdUnitConfigMap() == null || !adManagerConfig.getmAdUnitConfigMap().containsKey(getBaseAdUnitString(AdUnitString))){
            return isScrollableVideoEnabled();
        }
        SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(getBaseAdUnitString(AdUnitString));
        return adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_SCROLLABLE_VIDEO);
    }

    /**
     * Panorama (360), 3D and playable moments ads have no global switch (the Builder's enable
     * setters are kept only so callers compile): a unit takes them unless its own config leaves
     * the format out.
     */
    private boolean isFormatEnabled(String adUnitString, SMAdUnitConfig.SMAdUnitFormat adUnitFormat) {
        // An unconfigured manager returns false, while an empty base name or a unit without its
        // own config returns true.
        if (!isConfigured()) return false;
        if (TextUtils.isEmpty(getBaseAdUnitString(adUnitString)) || adManagerConfig.getmAdUnitConfigMap() == null || !adManagerConfig.getmAdUnitConfigMap().containsKey(getBaseAdUnitString(adUnitString))) {
            return true;
        }
        SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(getBaseAdUnitString(adUnitString));
        return adUnitConfig.isSupported(adUnitFormat);
    }

    public boolean is360AdsEnabled(String adUnitString) {
        return isFormatEnabled(adUnitString, SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_PANORAMA);
    }

    public boolean is3DFormatEnabled(String adUnitString) {
        return isFormatEnabled(adUnitString, SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_3D);
    }

    public boolean isPlayableMomentsEnabled(String adUnitString) {
        return isFormatEnabled(adUnitString, SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_PLAYABLE_MOMENTS);
    }

    /** Dynamic moments and collections have no switch of their own: on once the manager is configured. */
    public boolean isDynamicMomentsAdsEnabled() {
        return isConfigured();
    }

    public boolean isCollectionAdEnabled() {
        return isConfigured();
    }

    /** A collection shows as a large card where its unit takes large cards. */
    public boolean isCollectionLargeCardEnabled(String adUnitString) {
        return isLargeCardEnabled(adUnitString);
    }

    /**
     * When the remote config's use-app-config flag is on, it decides by returning its large-card
     * flag; otherwise the local carousel setting applies.
     */
    public boolean isLargeCardCarouselEnabled() {
        if (!isConfigured()) return false;
        if (smAdYConfig != null && smAdYConfig.isUseAppConfigEnabled()) {
            return smAdYConfig.isLargeCardEnabled();
        }
        return adManagerConfig.isLargeCardCarouselEnabled();
    }

    /**
     * The remote config wins when its use-app-config flag is set, otherwise the local config
     * decides; the native-upgrade, scrollable-video and waterfall switches use the same
     * precedence.
     */
    public boolean isLargeCardEnabled() {
        if (!isConfigured()) return false;
        if (smAdYConfig != null && smAdYConfig.isUseAppConfigEnabled()) {
            return smAdYConfig.isLargeCardEnabled();
        }
        return adManagerConfig.isLargeCardEnabled();
    }

    public boolean isNativeUpgradeEnabled(){
        if (!isConfigured()) return false;
        if(smAdYConfig != null && smAdYConfig.isUseAppConfigEnabled())
            return  smAdYConfig.isNativeUpgradeEnabled();
        return adManagerConfig.isNativeUpgradeEnabled();
    }

    /**
     * Falls back to the global switch in the same way as the large-card check, so a global off
     * overrides any unit config.
     */
    public boolean isNativeUpgradeEnabled(String AdUnitString){
        if (!isConfigured()) return false;
        if (TextUtils.isEmpty(getBaseAdUnitString(AdUnitString)) || adManagerConfig.getmAdUnitConfigMap() == null || !isNativeUpgradeEnabled() || !adManagerConfig.getmAdUnitConfigMap().containsKey(getBaseAdUnitString(AdUnitString))){
            return isNativeUpgradeEnabled();
        }

        SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(getBaseAdUnitString(AdUnitString));
        return adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_NATIVE_UPGRADE);
    }

    public boolean isScrollableVideoEnabled(){
        if (!isConfigured()) return false;
        if(smAdYConfig != null && smAdYConfig.isUseAppConfigEnabled())
            return  smAdYConfig.isScrollableVideoAdEnabled();
        return adManagerConfig.isScrollableVideoEnabled();
    }

    @Nullable
    public SMAdUnitConfig getAdUnitConfig(String unitName) {
        // Looks up the exact name given, with no trailing digits stripped, unlike the format
        // checks; returns null for an unknown unit or when no config exists.
        if (adManagerConfig != null && adManagerConfig.getmAdUnitConfigMap() != null) {
            return adManagerConfig.getmAdUnitConfigMap().get(unitName);
        }
        return null;
    }

    /**
     * Method to update an AdUnitConfig given the AdUnitString and its config.
     * Stream units also trigger a fetch of ads if below the queue limit.
     * @param adUnitString
     * @param config
     * @param forceUnitQueueLimit
     * @return false if not initialized or adUnitString is empty, true otherwise
     */
    public boolean updateAdUnitConfig(String adUnitString, SMAdUnitConfig config, int forceUnitQueueLimit) {
        // Tests initialized rather than isConfigured, so a config set only through
        // setAdManagerConfig is not enough to update units.
        if (!initialized) {
            return false;
        }

        if(TextUtils.isEmpty(adUnitString)) {
            return false;
        }

        boolean isStreamUnit = false;
        // The update locks on this instance, the same monitor as the map-merge update. Each step in
        // the condition runs only if the previous one returned true, so a failed queue-size update
        // skips the config update.
        synchronized (this) {
            if(adManagerConfig.updateAdUnitQueueSize(adUnitString, forceUnitQueueLimit)
                    && adManagerConfig.updateAdUnitConfig(adUnitString, config)
                    && (config.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_STREAM
                        || config.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM
                        || config.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE
                        || config.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM)) {
                isStreamUnit = true;
            }
        }

        // Stream units re-initialise the fetcher for this unit and fetch at once; other units only
        // re-initialise it. Every path past the two guards returns true, even when the queue-size
        // or config update was refused.
        if (isStreamUnit) {

            HashMap<String, Integer> adUnitQueueMap = adManagerConfig.getAdUnitQueueConfigMap();

            // The adUnitString test repeats the earlier guard; a null or empty queue map skips the
            // fetcher entirely.
            if (!TextUtils.isEmpty(adUnitString) && adUnitQueueMap != null && !adUnitQueueMap.isEmpty()) {
                adFetcher.init(context, adUnitString, adUnitQueueMap, adManagerConfig.getAdAssetPrefetchLimit());
                adFetcher.fetchAdsIfBelowLimit();
                return true;
            }
        } else {

            HashMap<String, Integer> adUnitQueueMap = adManagerConfig.getAdUnitQueueConfigMap();

            if(!TextUtils.isEmpty(adUnitString) && adUnitQueueMap != null && !adUnitQueueMap.isEmpty()) {
                adFetcher.init(context, adUnitString, adUnitQueueMap, adManagerConfig.getAdAssetPrefetchLimit());
            }

        }

        return true;
    }

    /**
     * Merges new units into the stored maps without overwriting anything. A unit is taken only if
     * it appears in both new maps, and each of its entries is added only where the stored map
     * lacks it. Example: stored maps hold 'a'; new queue map {a:2, b:3} and config map {a, b} add
     * only b, with limit 3, and a keeps its old limit.
     */
    public synchronized boolean updateAdUnitConfig(ConcurrentHashMap<String, SMAdUnitConfig> newAdUnitConfigMap,
                                                   ConcurrentHashMap<String, Integer> newAdUnitQueueConfigMap) {

        HashMap<String, Integer> oldAdUnitQueueConfigMap = adManagerConfig.getAdUnitQueueConfigMap();
        HashMap<String, SMAdUnitConfig> oldAdUnitConfigMap = adManagerConfig.getmAdUnitConfigMap();

        // Returns false with nothing changed when setup has not run, when either stored map is
        // missing, or, below, when either new map is null.
        if (!initialized || oldAdUnitQueueConfigMap == null || oldAdUnitConfigMap == null) {
            return false;
        }

        if(newAdUnitConfigMap == null || newAdUnitQueueConfigMap == null) {
            return false;
        }

        Set<String> adunits = newAdUnitQueueConfigMap.keySet();

        // A unit that is only in the new queue map, with no config entry, is skipped.
        for(String unit : adunits) {
            if(newAdUnitConfigMap.containsKey(unit)) {
                if (!oldAdUnitConfigMap.containsKey(unit)) {
                    oldAdUnitConfigMap.put(unit, newAdUnitConfigMap.get(unit));
                }
                if ( !oldAdUnitQueueConfigMap.containsKey(unit)) {
                    oldAdUnitQueueConfigMap.put(unit, newAdUnitQueueConfigMap.get(unit));
                }
            }
        }
        // The merged maps are written back through the setters before the fetcher creates
        // structures for units it lacks and starts fetching.
        adManagerConfig.setAdUnitQueueConfigMap(oldAdUnitQueueConfigMap);
        adManagerConfig.setAdUnitConfigMap(oldAdUnitConfigMap);
        adFetcher.initAdMapsIfAdUnitIsAbsent();
        adFetcher.fetchAdsIfBelowLimit();
        return true;
    }

    public String getDefaultAdUnitString() {
        if (adManagerConfig != null)
            return adManagerConfig.getAdUnitString();
        return null;
    }

    public String getSpaceId() {
        if (isConfigured())
            return adManagerConfig.getSpaceId();
        return null;
    }

    public boolean getEnableConnectId() {
        if (isConfigured())
            return adManagerConfig.getEnableConnectId();
        return false;
    }

    public ConnectIdFeatureConfig getConnectIdFeatureConfig() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return smAdYConfig.getConnectIdFeatureConfig();
        }
        return null;
    }

    /**
     * True only when both the local and the remote config enable it; with no remote config the
     * result is false.
     */
    public boolean getEnableSharedId() {
        if (isConfigured() && smAdYConfig != null) {
            return adManagerConfig.getEnableSharedId() && smAdYConfig.getEnableSharedId();
        }
        return false;
    }

    public LiveIntentFeatureConfig getLiveIntentFeatureConfig() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return smAdYConfig.getLiveIntentFeatureConfig();
        }
        return null;
    }

    public SelmeMexFeatureConfig getSelmeMexFeatureConfig() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return smAdYConfig.getSelmeMexFeatureConfig();
        }
        return null;
    }

    public boolean getEnableSelmeMex() {
        if (isConfigured())
            return adManagerConfig.getEnableSelmeMex();
        return false;
    }

    public boolean getEnableLiveIntent() {
        if (isConfigured())
            return adManagerConfig.getEnableLiveIntent();
        return false;
    }

    /**
     * Needs both sources to agree, as with shared ids; a missing remote config gives false.
     */
    public boolean getEnablePrebidLocationTargeting() {
        if (isConfigured()) {
            if (smAdYConfig != null) {
                return adManagerConfig.isEnablePrebidLocationTargeting() && smAdYConfig.getEnablePrebidLocationTargeting();
            }
        }
        return false;
    }

    public String getAppPageUrl() {
        if (adManagerConfig != null)
            return adManagerConfig.getAppPageUrl();
        return null;
    }

    /**
     * Uses a fixed fallback of 0.02 when either the manager config or the remote config is
     * missing.
     */
    public double getSharedIdBucketSize() {
        if (isConfigured()) {
            if (smAdYConfig != null) {
                return smAdYConfig.getSharedIdBucketSize();
            }
        }
        return 0.02;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Defaults to true when unconfigured, unlike most boolean getters here; the direct-logging,
     * secure-signals and status-check getters and isGAMCmpEnabled also default to true.
     */
    public boolean getEnablePBPassthrough() {
        if (isConfigured())
            return adManagerConfig.getEnablePBPassthrough();
        return true;
    }

    public boolean getEnableTaboolaHeaderBiddingForDirectAlways() {
        return isConfigured() && adManagerConfig.getEnableTaboolaHeaderBiddingForDirectAlways();
    }

    public boolean getEnablePBDDirectLogging() {
        if (isConfigured())
            return adManagerConfig.getEnablePBDDirectLogging();
        return true;
    }

    public String getFlurryApiKey() {
        if (isConfigured())
            return adManagerConfig.getFlurryApiKey();
        return null;
    }

    public boolean getEnableGAMAdLoader() {
        if (isConfigured())
            return adManagerConfig.getEnableGAMAdLoader();
        return false;
    }

    public boolean getEnableAdLatencyMetric() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return smAdYConfig.getEnableAdLatencyMetrics();
        }
        return false;
    }

    public boolean getEnableOMSdk() {
        if (isConfigured())
            return adManagerConfig.getEnableOMSdk();
        return false;
    }

    /**
     * When both configs exist, both must enable it; if either is missing the result is true.
     */
    public boolean getEnableSecureSignals() {
        if (isConfigured() && smAdYConfig != null) {
            return adManagerConfig.getEnableSecureSignals() && smAdYConfig.getEnableSecureSignals();
        }
        return true;
    }

    /**
     * Fixed fallback of 10000 when no remote config is available.
     */
    public int getDebugInfoMarkupMaxLimit() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return smAdYConfig.getDebugInfoMarkupMaxLength();
        }
        return 10000;
    }

    public boolean getPrebidSDKDisableStatusCheck() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return smAdYConfig.getPrebidSdkDisableStatusCheck();
        }
        return true;
    }

    /**
     * Fixed fallback of 2000 when unconfigured; otherwise the local config supplies the value.
     */
    public int getPrebidTimeout() {
        if (isConfigured())
            return adManagerConfig.getPrebidTimeout();
        return 2000;
    }

    public boolean getEnableTaboolaNativeLocationTargeting() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return adManagerConfig.getEnableTaboolaNativeLocationTargeting() && smAdYConfig.getEnableTaboolaNativeLocationTargeting();
        }
        return false;
    }

    /**
     * Either source can turn the overlay on, but only when the remote config exists; without it
     * the result is false even if the local flag is set.
     */
    public boolean getEnableDebugInfoOverlay() {
        if (isConfigured() && smAdYConfig != null) {
            return adManagerConfig.getEnableDebugInfoOverlay() || smAdYConfig.getEnableDebugInfoOverlay();
        }
        return false;
    }


    public String getAdsServiceApiUrl() {
        if (isConfigured())
            return adManagerConfig.getAdsServiceApiUrl();
        return null;
    }

    /**
     * Returns a new empty list when unconfigured, so callers can iterate without a null check.
     */
    public List<AdFeedbackComposableItem> getCustomAdFeedbackOptionList() {
        if (isConfigured())
            return adManagerConfig.getCustomAdFeedbackOptionList();
        else
            return new ArrayList<>();
    }

    /**
     * Reads adManagerConfig without an isConfigured check, so it expects a config to be set.
     */
    public boolean getEnableDebugConfig() {
        return adManagerConfig.getEnableDebugConfig();
    }

    public boolean getEnableCustomMultiSizeRefresh() {
        if (isConfigured()) {
            if (smAdYConfig != null)
                return smAdYConfig.getEnableCustomMultiSizeRefresh();
        }
        return false;
    }

    /**
     * Unknown units count as native; a listed unit is native unless it supports the display-card
     * format, and a listed null entry gives false. The exact name is used, not the base name.
     */
    public boolean isNativeAdUnit(String adUnitString) {
        if(!isConfigured() || TextUtils.isEmpty(adUnitString)) {
            return false;
        }

        SMAdUnitConfig adUnitConfig = null;
        if(adManagerConfig.getmAdUnitConfigMap() != null && adManagerConfig.getmAdUnitConfigMap().containsKey(adUnitString)) {
            adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(adUnitString);
            if(adUnitConfig == null) return false;
            return !adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD);
        }

        return true;
    }

    /**
     * Matches the exact unit name, so 'unit2' counts as GAM only if 'unit2' itself is listed with
     * the GAM display or GAM native type.
     */
    public boolean isGAMUnitType(String adUnitString) {
        boolean isGAMAdUnit = false;
        if(isConfigured() && !TextUtils.isEmpty(adUnitString)) {
            if(adManagerConfig.getmAdUnitConfigMap() != null && adManagerConfig.getmAdUnitConfigMap().containsKey(adUnitString)) {
                SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(adUnitString);
                if(adUnitConfig != null) {
                    if (adUnitConfig.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_GAM_DISPLAY
                            || adUnitConfig.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_GAM_NATIVE) {
                        isGAMAdUnit = true;
                    }
                }
            }
        }
        return isGAMAdUnit;
    }

    /**
     * Covers all five TABOOLA_* unit types, including the stream and single-stream ones.
     */
    public boolean isTaboolaUnitType(String adUnitString) {
        boolean isTaboolaAdUnit = false;
        if(isConfigured() && !TextUtils.isEmpty(adUnitString)) {
            if(adManagerConfig.getmAdUnitConfigMap() != null && adManagerConfig.getmAdUnitConfigMap().containsKey(adUnitString)) {
                SMAdUnitConfig adUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(adUnitString);
                if(adUnitConfig != null) {
                    if (adUnitConfig.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC
                            || adUnitConfig.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE
                            || adUnitConfig.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM
                            || adUnitConfig.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE
                            || adUnitConfig.getAdUnitType() == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM) {
                        isTaboolaAdUnit = true;
                    }
                }
            }
        }
        return isTaboolaAdUnit;
    }

    /**
     * Counts only the classic and native stream types; ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE
     * does not count. A null entry makes requireNonNull throw, and the catch turns that into
     * false.
     */
    public boolean isTaboolaStreamUnitType(String adUnitString) {
        boolean isTaboolaAdUnit = false;

        if (!isConfigured() || adUnitString == null || TextUtils.isEmpty(adUnitString)) return false;

        if (adManagerConfig.getmAdUnitConfigMap() == null || !adManagerConfig.getmAdUnitConfigMap().containsKey(adUnitString))
            return false;

        try {
            SMAdUnitConfig smAdUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(adUnitString);

            SMAdUnitConfig.SMAdUnitType adUnitType = Objects.requireNonNull(smAdUnitConfig).getAdUnitType();

            if (adUnitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM
                    || adUnitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM) {
                isTaboolaAdUnit = true;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return isTaboolaAdUnit;
    }

    /**
     * True for the native and native-stream types only; a null entry is handled the same way as in
     * the stream check above and gives false.
     */
    public boolean isTaboolaNativeUnitType(String adUnitString) {
        boolean isTaboolaNativeAdUnit = false;

        if (!isConfigured() || adUnitString == null || TextUtils.isEmpty(adUnitString)) return false;

        if (adManagerConfig.getmAdUnitConfigMap() == null || !adManagerConfig.getmAdUnitConfigMap().containsKey(adUnitString))
            return false;

        try {
            SMAdUnitConfig smAdUnitConfig = adManagerConfig.getmAdUnitConfigMap().get(adUnitString);

            SMAdUnitConfig.SMAdUnitType adUnitType = Objects.requireNonNull(smAdUnitConfig).getAdUnitType();

            if (adUnitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE
                    || adUnitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM) {
                isTaboolaNativeAdUnit = true;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return isTaboolaNativeAdUnit;
    }

    public boolean isSponsoredMomentsAdsEnabled() {
        if (isConfigured()) {
            return adManagerConfig.isSMAdsEnabled();
        } else {
            return false;
        }
    }

    public boolean isAdvertiseWithUsEnabled() {
        if (isConfigured()) {
            return adManagerConfig.isAdvertiseWithUsEnabled();
        } else {
            return false;
        }
    }

    public boolean isGoPremiumEnabled() {
        if(isConfigured()) {
            return adManagerConfig.isGoPremiumEnabled();
        } else {
            return false;
        }
    }

    public boolean isGoPlusEnabled() {
        if(isConfigured()) {
            return adManagerConfig.isGoPlusEnabled();
        } else {
            return false;
        }
    }

    public boolean isGoAdfreeEnabled()  {
        if(isConfigured()) {
            return adManagerConfig.isGoAdfreeEnabled();
        } else {
            return false;
        }
    }

    /**
     * Once initialized, this returns true even when no config is set and nothing changed; the
     * go-premium, go-plus and ad-free setters below behave the same way.
     */
    public boolean updateAdvertiseWithUs(boolean enable) {
        if(!initialized) return false;
        if(adManagerConfig!= null)
            adManagerConfig.setAdvertiseWithUs(enable);
        return true;
    }

    public boolean updateGoPremuim(boolean enable) {
        if(!initialized) return false;
        if(adManagerConfig!= null)
            adManagerConfig.setGoPremuim(enable);
        return true;
    }

    public boolean updateGoPlus(boolean enable) {
        if(!initialized) return false;
        if(adManagerConfig!= null)
            adManagerConfig.setGoPlus(enable);
        return true;
    }
    public boolean updateSetGoAdfree(boolean enable) {
        if(!initialized) return false;
        if(adManagerConfig!= null)
            adManagerConfig.setGoAdfree(enable);
        return true;
    }
    public boolean isSMAdManagerInitialized() {
        return initialized;
    }

    public void setAdManagerConfig(SMAdManagerConfig smAdManagerConfig) {
        synchronized (this) {
            this.adManagerConfig = smAdManagerConfig;
        }
    }

    public boolean isAdFeedbackEnabled() {
        return false;
    }

    /**
     * A null runnable is ignored; the handler exists only after setupWithConfig ran with native ad
     * providers enabled.
     */
    public void postOnBackgroundHandler(final Runnable runnable) {
        if (runnable == null) return;
        backgroundHandler.post(runnable);
    }

    public String getAppSite() {
        if (isConfigured())
            return adManagerConfig.getAppSite();
        return null;
    }

    public String getAppVersion() {
        if (isConfigured())
            return adManagerConfig.getAppVersion();
        return null;
    }

    public String getDevice() {
        if (adManagerConfig != null)
            return adManagerConfig.getDevice();
        return null;
    }

    public String getPartnerCode() {
        if (isConfigured())
            return adManagerConfig.getPartnerCode();
        return "";
    }

    public boolean getBypassYamRemoteConfig() {
        if (isConfigured())
            return adManagerConfig.getBypassYamRemoteConfig();
        return false;
    }

    /**
     * Returns an empty string, not null, when the agent is off or there is no remote config;
     * getActivateHumanSecurityAgent reads adManagerConfig, which must be set.
     */
    public String getHumanScriptId() {
        if(getActivateHumanSecurityAgent() && smAdYConfig != null) {
            return smAdYConfig.getHumanScriptId();
        } else {
            return "";
        }
    }

    public String getHumanScriptUrl() {
        if (adManagerConfig != null)
            return adManagerConfig.getHumanScriptUrl();
        return null;
    }

    public boolean getActivateHumanSecurityAgent() {
        return adManagerConfig.getActivateHumanSecurityAgent();
    }

    public String getBundleId() {
        if (isConfigured())
            return adManagerConfig.getBundleId();
        return null;
    }

    public RequestOptions getRequestOptions() {
        if (isConfigured())
            return adManagerConfig.getRequestionOptions();
        return null;
    }

    public String getUserRegion() {
        if (isConfigured())
            return adManagerConfig.getUserRegion();
        return null;
    }

    /**
     * Shortcut that always passes a queue limit of 1 for the unit.
     */
    public void setAdUnitConfig(String adUnit, SMAdUnitConfig adUnitConfig) {
        this.updateAdUnitConfig(adUnit, adUnitConfig, 1);
    }

    /**
     * Returns null for a unit without a queue entry; needs a config to be set.
     */
    public Integer getAdUnitQueueLimit(String adUnit) {
        return adManagerConfig.getAdUnitQueueConfigMap().get(adUnit);
    }

    public int getAdAssetPrefetchLimit() {
        if (isConfigured())
            return adManagerConfig.getAdAssetPrefetchLimit();
        return 0;
    }

    /**
     * Called to disable the ad serving/sdk.
     */
    public synchronized void disableAds() {
        // Does nothing before setup; it shares the instance lock with the other config writes.
        if (initialized) {
            adManagerConfig.disableAds();
        }
    }

    /**
     * Allows to enable the ad serving/sdk.
     */
    public synchronized void enableAds() {
        if (initialized) {
            adManagerConfig.enableAds();
        }
    }

    public VideoPlayerUtils.Autoplay getVideoAutoPlaySettings() {
        return videoAutoPlaySettings;
    }

    public void setVideoAutoPlaySettings(VideoPlayerUtils.Autoplay videoAutoPlaySettings) {
        this.videoAutoPlaySettings = videoAutoPlaySettings;
    }

    /**
     * With no manager config or no remote config, no article is blocked; otherwise the remote
     * block rules are matched against the placement's article meta, so the placement must not be
     * null.
     */
    public boolean isArticleAdBlocked(SMAdPlacementConfig smAdPlacementConfig) {
        if(isConfigured() && smAdYConfig!=null)
            return MiscUtils.isArticleAdBlocked(this.smAdYConfig.getArticleAdBlockObject(),smAdPlacementConfig.getArticleAdMeta());
        return false;
    }

    public boolean isAccessibilityEnabled() {
        // Needs setupWithConfig to have created the accessibility manager.
        return accessibilityManager.isAccessibilityEnabled();
    }

    public boolean isPrebidEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isPrebidEnabled();
    }

    public boolean isAdFeedbackModuleEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isAdFeedbackModuleEnabled();
    }

    public boolean isNegativeFeedbackOptionsEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isNegativeFeedbackOptionsEnabled();
    }

    public boolean isFeedbackHeaderEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isFeedbackHeaderEnabled();
    }

    public boolean isCloseAdEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isCloseAdEnabled();
    }

    public AdFeedbackMenuConfig getAdFeedbackMenuConfig() {
        if (!isConfigured())
            return null;
        return adManagerConfig.getAdFeedbackMenuConfig();
    }

    public boolean isFujiStyleToastEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isFujiStyleToastEnabled();
    }

    public boolean isNativeAdProvidersEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isNativeAdProvidersEnabled();
    }

    public boolean isTaboolaSupportEnabled() {
        if (!isConfigured())
            return false;
        return adManagerConfig.isTaboolaEnabled();
    }

    public SMAdOptions getSMAdOptions(){
        // Reads adManagerConfig directly, so a config must be present.
        return adManagerConfig.getSMAdOptions();
    }

    public int getAutorefreshInterval() {
        if (isConfigured())
            return adManagerConfig.getPrebidAutoRefreshInterval();
        return 0;
    }

    public AxidFeatureConfig getAxidFeatureConfig() {
        if (!isConfigured())
            return null;
        if (smAdYConfig != null)
            return smAdYConfig.getAxidFeatureConfig();

        return null;
    }


    public String getTaboolaPageUrl() {
        if (!isConfigured())
            return null;
        return adManagerConfig.getTaboolaPageUrl();
    }

    public String getTaboolaApiNetworkPath() {
        if (!isConfigured())
            return null;
        return adManagerConfig.getTaboolaApiNetworkPath();
    }

    public String getTaboolaApiKey() {
        if (!isConfigured())
            return null;
        return adManagerConfig.getTaboolaApiKey();
    }

    public TaboolaUtils.TaboolaLoadType getTaboolaLoadType() {
        if (!isConfigured())
            return null;
        return adManagerConfig.getTaboolaLoadType();
    }

    public String getTaboolaPublisherName() {
        if (!isConfigured())
            return null;
        return adManagerConfig.getTaboolaPublisherName();
    }

    public boolean useSecAccountLogo() {
        if (!isConfigured())
            return false;
        return adManagerConfig.useSecAccountLogo();
    }

    public boolean isGAMCmpEnabled() {
        // Unconfigured means enabled. A remote false overrides the local setting, while a remote
        // true leaves the decision to the local config; for example, remote true and local false
        // give false.
        if (!isConfigured())
            return true;
        if(smAdYConfig != null && !smAdYConfig.isGamWebviewCmpEnabled()){
            return smAdYConfig.isGamWebviewCmpEnabled();
        }
        return adManagerConfig.isGAMCmpEnabled();
    }

    /**
     * Returns null rather than an empty list when no configured manager or remote config is
     * available.
     */
    public ArrayList<String> getCreativeOriginAllowList(){
        if(isConfigured()){
            if(smAdYConfig != null)
                return smAdYConfig.getCreativeOriginAllowedList();
        }
        return null;
    }

    public List<String> getBucketIds() {
        if (isConfigured()){
            return adManagerConfig.getBucketIds();
        }

        return new ArrayList<>();
    }

    public void updateBucketIds(List<String> bucketIds) {
        // Replaces the bucket ids without a lock or a configured check.
        adManagerConfig.setBucketIds(bucketIds);
    }

    public List<String> getGAMPrivacyConsentList(){
        // Null when there is no remote config or no consent list; otherwise the list's privacy
        // consents.
        if(isConfigured() && smAdYConfig !=null &&  smAdYConfig.getGAMPrivacyConsentList() != null){
            return smAdYConfig.getGAMPrivacyConsentList().getPrivacyConsents();
        }
        return null;
    }

    public boolean isMMWaterfallEnabled() {
        if(!isConfigured()){
            return false;
        }
        if(smAdYConfig != null && smAdYConfig.isUseAppConfigEnabled()){
            return smAdYConfig.isMMWaterfallEnabled();
        }else{
            return adManagerConfig.isMMWaterfallEnabled();
        }
    }

    public ArrayList<AdSize> getGamPrebidSupportedCustomMultiSizeRefreshList() {
        if(isConfigured()){
            if(smAdYConfig != null)
                return smAdYConfig.getGamPrebidSupportedCustomMultiSizeRefreshList();
        }
        return null;
    }

    public HashMap<String, RemoteAdUnitConfig> getRemoteAdUnitConfigMap() {
        if(isConfigured()){
            if(smAdYConfig!=null)
                return smAdYConfig.getRemoteAdUnitConfigMap();
        }
        return null;
    }

    public boolean isGAMSupportEnabled() {
        if(!isConfigured())
            return false;
        return adManagerConfig.isGAMSupportEnabled();
    }

    /**
     * Returns the GAM Prebid supported custom ad sizes from the remote config.
     * @return list of AdSize, or null when not available
     */
    public ArrayList<AdSize> getGamCustomSizeList() {
        if(isConfigured()){
            if(smAdYConfig != null)
                return smAdYConfig.getGAMPrebidSupportedSizeList();
        }
        return null;
    }

    /**
     * Both remote-config outcomes build the feature summary, so it runs once loading ends, whether
     * or not loading succeeded.
     */
    @Override
    public void onLoadComplete() {
        logSdkVersionAndFeatures();
    }

    @Override
    public void onLoadError() {
        logSdkVersionAndFeatures();
    }

    public final Long getThrottlingTimeLimit(String adUnit) {
        // Example: 'stream3' is looked up as 'stream'; with a map of {stream: 60} and a default of
        // 30 it returns 60, while 'other' returns 30.
        Long defaultLimit = adManagerConfig.getThrottlingTimeLimit();
        HashMap<String, Long> adUnitThrottleMap = adManagerConfig.getAdUnitThrottlingConfigMap();
        // The null check and the lookup both use the base name with trailing digits stripped, so
        // the returned value is never null.
        if (!TextUtils.isEmpty(adUnit) && adUnitThrottleMap != null && adUnitThrottleMap.get(getBaseAdUnitString(adUnit)) != null) {
            return adUnitThrottleMap.get(getBaseAdUnitString(adUnit));
        }
        return defaultLimit;
    }

    public final boolean isThrottleWindowElapsed(String adUnit) {
        Date date = new Date();
        long currentTimeStamp = date.getTime();
        // With no stored timestamp, the default is now minus the limit, so a unit never seen
        // counts as elapsed. The limit is multiplied by 1000 to compare against millisecond times.
        long lastSeenTimestamp = this.sharedStore.getLong("key_sponsored_moments_ad_last_seen_timestamp", adUnit, currentTimeStamp - getThrottlingTimeLimit(adUnit) * 1000);

        Date currentDate = new Date();
        // Example: with a limit of 30, an ad seen 10 s ago gives 10000 >= 30000, which is false;
        // one seen 45 s ago gives true.
        boolean throttleWindowElapsed = (currentDate.getTime() - lastSeenTimestamp) >= getThrottlingTimeLimit(adUnit) * 1000;

        return throttleWindowElapsed;
    }

    public final String getBaseAdUnitString(String adUnit) {
        //If its GAM adunit no need to replace id if any
        if (TextUtils.isEmpty(adUnit) || isGAMUnitType(adUnit)) {
            return adUnit;
        }
        return adUnit.replaceAll("\\d*$", "");
    }

    public final boolean isConfigured() {
        // Only checks that a config object is present; unlike the initialized flag, it does not
        // need setupWithConfig.
        if (adManagerConfig != null)
            return true;
        return false;
    }

    public final void logSdkVersionAndFeatures() {
        final HashMap<String, Object> contextMap = new HashMap<String, Object>();
        ArrayList<String> enabledFeatures = new ArrayList<>();
        // Large card is the only feature collected here.
        if (isLargeCardEnabled()) {
            enabledFeatures.add("largeCard");
        }
        String featuresList = null;
        if (enabledFeatures.size() > 0) {
            featuresList = new String();
            // Adds a comma after every item except the last, so ['a', 'b'] gives 'a,b' and a
            // single 'largeCard' has no comma.
            for (ListIterator<String> it = enabledFeatures.listIterator(); it.hasNext(); ) {
                String feature = it.next();
                featuresList += it.hasNext() ? feature + "," : feature;
            }
            contextMap.put("pl1", featuresList);
        }

        // An empty or missing list is reported as 'no features enabled'.
        if (featuresList == null || featuresList.length() <= 0) {
            featuresList = "no features enabled";
        }
        // Summary message is built but not emitted
        new StringBuilder("SM SDK version: ").append("12.22.0").append(", Features enabled: ").append(featuresList);
    }

    public void registerWebViewWithGAM(WebView webView) {
        // Check if on main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MobileAds.registerWebView(webView);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> MobileAds.registerWebView(webView));
        }
    }
}
