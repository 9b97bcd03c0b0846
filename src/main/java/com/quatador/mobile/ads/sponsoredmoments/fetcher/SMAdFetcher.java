package com.quatador.mobile.ads.sponsoredmoments.fetcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GAMAdsLoader;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidUtils;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaClassicAd;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.Ad;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMDisplayAd;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils;
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal;
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt;
import com.quatador.mobile.ads.sponsoredmoments.utils.PageContextCustomsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Triple;

/*
 * This class is to be used as a proxy between the apps and ad network for requesting ads.
 *
 * Usage:
   1. To fetch the next ad, call getAdAndFetchIfNeeded()
   2. getAdIfAvailable() is used to retrieve an already loaded ad or it returns null
   3. To fetch more ads if needed, call fetchAdsIfBelowLimit()
 */
@Keep
public class SMAdFetcher {

    public static final String DYNAMIC_PORTRAIT_BACKGROUND_REGEX = "DYNAMIC:";


    // related ad unit for on demand refill
    public static final String ON_DEMAND_SUFFIX = "_on_demand";

    /**
     * A map of queue with ad unit string as the key, which is Shared across multiple pages in an app process.
     */
    public final ConcurrentHashMap<String, Queue<SMAd>> adQueues = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Queue<SMAd>> nativeAdQueues = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Queue<SMAd>> taboolaAdQueues = new ConcurrentHashMap<>();
    /**
     * Default "NA" value passed to listeners as the error description
     */
    public final String naValue = "NA";

    /**
     * A map of boolean flags with ad unit string as the key.
     */
    public final ConcurrentHashMap<String, Boolean> adFetchedFlags = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> lastFetchTimes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Boolean> nativeAdFlags = new ConcurrentHashMap<>();

    /**
     * A list of receivers, which is Shared across multiple pages in an app process.
     */
    public final CopyOnWriteArrayList<ISMAdFetchListener> adQueueListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<ISStreamAdFetchListener> taboolaStreamListeners = new CopyOnWriteArrayList<>();
    public final ConcurrentHashMap<String, AtomicReference<ISMAdClickListener>> taboolaClickListeners = new ConcurrentHashMap<>();

    /**
     * A map of number of ads to load per ad unit fetch.
     */
    public final HashMap<String, Integer> adUnitLimits = new HashMap<>();
    public List<String> bucketIds = new ArrayList<>();

    /**
     * A map of ad unit position and the ad that is available in the corresponding position.
     */
    public final HashMap<String, HashMap<Integer, SMAd>> adUnitPositionMap = new HashMap<>();

    public final ConcurrentHashMap<ArticleAdMeta, PageContextCustomsParams> articleAdMetaToParams = new ConcurrentHashMap<>();

    public Context context;

    public final Analytics analytics;
    public final GAMUtils gamUtils;
    public final PrebidUtils prebidUtils;
    public final AdsServiceFetcher adsServiceFetcher;
    public final AdRequestUtilsInternal adRequestUtils;


    /**
     * An interface for receiving updates on ad load responses.
     */
    public interface ISMAdFetchListener {
        /**
         * Fired when an ad is enqueued successfully.
         */
        void onAdEnqueued();

        /**
         * Fired when an ad fails to load with an ERROR
         */
        void onAdError(int errorCode, String errorDescription);

        String getAdUnitString();
    }

    public interface ISMAdClickListener {

        /**
         * Fired when an ad is clicked (currently works only from taboola placements)
         */
        default void onAdClick(String placement, String thumbnailUrl, String title, String publisher, Boolean isFromClassic, String sponsoredBy) {
            // not implemented by client , no impact on listeners implemented on instream placements
        }
    }

    public interface ISStreamAdFetchListener {
        /**
         * Fired when an ad is enqueued for that position successfully.
         */
        void onStreamAdEnqueued(int position);

        /**
         * Fired when an ad fails to load with an ERROR
         */
        void onStreamAdError(AdsServiceAdapter.AdsServiceErrorType errorType, @NonNull String errorMessage);

        String getAdUnitString();

        void onInitialAdFetched(String adUnit);

        /**
         * Fired when an ad is clicked (currently works only from taboola placements)
         */
        default void onAdClick(String placement, String thumbnailUrl, String title, String publisher, Boolean isFromClassic, String sponsoredBy) {
            // not implemented by client , no impact on listeners implemented on instream placements
        }
    }

    public SMAdFetcher(Analytics pAnalytics,
                        GAMUtils pGamUtils,
                        PrebidUtils pPrebidUtils,
                        AdsServiceFetcher pAdsServiceFetcher,
                        AdRequestUtilsInternal pAdRequestUtils) {
        this.analytics = pAnalytics;
        this.gamUtils = pGamUtils;
        this.prebidUtils = pPrebidUtils;
        this.adsServiceFetcher = pAdsServiceFetcher;
        this.adRequestUtils = pAdRequestUtils;
    }


    public enum AdErrorCode {
        AD_UNKNOWN_ERROR (0),
        AD_LOADING_ERROR (1),
        AD_SETUP_ERROR (2);

        private int errorCode;

        AdErrorCode(int code) {
            this.errorCode = code;
        }

        public int getErrorCode() {
            return errorCode;
        }
    };

    public static class ErrorCodes {
        public static final int NO_ADS_ERROR_CODE = 100;
        public static final int THROTTLED_ERROR_CODE = 101;
        public static final int MAX_AD_FETCH_RETRY_DONE = 102;
    }

    public enum AdFetchedStatus {
        LOADING,
        SUCCESS,
        FAILED
    }

    public static SMAdFetcher getInstance() {
        return Global.Companion.getShared().getAdFetcher();
    }

    /**
     * Add a listener to for ad queue.
     *
     * @param adQueueListener A {@link ISMAdFetchListener} to handle the response
     * @param adUnitString    Ad unit string
     */
    @Keep
    public void addAdQueueListener(ISMAdFetchListener adQueueListener, String adUnitString) {
        this.addAdQueueListener(adQueueListener, adUnitString, null, null);
    }

    /**
     * Add a listener to for ad queue along with fetcher options
     *
     * @param adQueueListener A {@link ISMAdFetchListener} to handle the response
     * @param adUnitString    Ad unit string
     * @param fetcherOptions  optional aditional Ad fetcher options
     */
    @Keep
    public void addAdQueueListenerWithFetcherOptions(ISMAdFetchListener adQueueListener,
                                                     String adUnitString,
                                                     SMAdFetcherOptions fetcherOptions) {
        this.addAdQueueListenerWithFetcherOptions(adQueueListener, adUnitString, null, null, fetcherOptions);

    }

    /**
     * Add a listener to for ad queue.
     *
     * @param adQueueListener A {@link ISMAdFetchListener} to handle the response
     * @param adUnitString    Ad unit string
     * @param pageContextMap  Map of publisher customs parameters.
     */
    public void addAdQueueListener(ISMAdFetchListener adQueueListener, String adUnitString,
                                   Map<String, String> pageContextMap,
                                   Map<String, String> feedContextMap) {
        this.addAdQueueListenerWithFetcherOptions(adQueueListener, adUnitString, pageContextMap, feedContextMap, null);
    }

    /**
     * Add a listener to for ad queue along with fetcher options
     *
     * @param adQueueListener A {@link ISMAdFetchListener} to handle the response
     * @param adUnitString    Ad unit string
     * @param pageContextMap  Map of publisher customs parameters.
     * @param fetcherOptions  optional additional Ad fetcher options
     */
    public void addAdQueueListenerWithFetcherOptions(ISMAdFetchListener adQueueListener,
                                                     String adUnitString, Map<String, String> pageContextMap,
                                                     Map<String, String> feedContextMap,
                                                     SMAdFetcherOptions fetcherOptions) {
        adQueueListeners.add(adQueueListener);

        // if on demand ads enabled, get next ad
        if (fetcherOptions != null && fetcherOptions.getOnDemandFetch()) {
            if (isNextAdAvailable(adUnitString, fetcherOptions)) {
                adQueueListener.onAdEnqueued();
            }
        } else {
            SMAd ad = getAdAndFetchIfNeededWithFetcherOptions(adUnitString, pageContextMap, feedContextMap, fetcherOptions);
            if (ad != null) {
                adQueueListener.onAdEnqueued();
                return;
            }
        }
    }

    /**
     * Add interface listeners for Taboola ad clicks
     * @param taboolaAdClickListener listener
     * @param placementKey placement key on which the ad click needs to be captured
     */
    @Keep
    public void addTaboolaAdClickListener(ISMAdClickListener taboolaAdClickListener, String placementKey) {
        if (placementKey != null) {
            AtomicReference<ISMAdClickListener> atomicReference = new AtomicReference<>(taboolaAdClickListener);
            taboolaClickListeners.put(placementKey, atomicReference);
        }
    }

    /**
     * Remove registered listener for Taboola ad clicks
     * @param placementKey placement key for which the ad click listener has to be removed
     */
    @Keep
    public void removeTaboolaAdClickListener(String placementKey) {
        if (placementKey != null) {
            taboolaClickListeners.remove(placementKey);
        }

    }

    /**
     * Add a listener to for Taboola ad queue.
     *
     * @param adQueueListener A {@link ISStreamAdFetchListener} to handle the response
     * @param adUnitString    Ad unit string
     * @param validPosition   valid position in taboola stream
     */
    public void addTaboolaAdQueueListener(ISStreamAdFetchListener adQueueListener, String adUnitString, int validPosition) {
        taboolaStreamListeners.add(adQueueListener);
        SMAd nativeAd = adsServiceFetcher.getTaboolaStreamAdFromPosition(adUnitString, validPosition);
        if (nativeAd != null) {
            adQueueListener.onStreamAdEnqueued(validPosition);
        }
    }

    /**
     * Remove a listener from the ad queue.
     *
     * @param adQueueListener A {@link ISMAdFetchListener} to handle the response
     */
    public void removeAdQueueListener(ISMAdFetchListener adQueueListener) {
        adQueueListeners.remove(adQueueListener);
    }

    /**
     * Get an ad for an ad unit. If an ad is not found,
     * the fetcher will return null. It also lets the fetcher know if it needs to fetch more ads.
     *
     * @param adUnitString ad unit string
     * @return A loaded {@link SMAd} object or null if no ads are loaded
     */
    @Keep
    public SMAd getAdAndFetchIfNeeded(String adUnitString) {
        return this.getAdAndFetchIfNeeded(adUnitString, null, null);
    }

    /**
     * Get an ad for an ad unit with some additional options. If an ad is not found,
     * the fetcher will return null. It also lets the fetcher know if it needs to fetch more ads.
     *
     * @param adUnitString   ad unit string
     * @param fetcherOptions  Additional options to fetch ad
     * @return A loaded {@link SMAd} object or null if no ads are loaded
     */
    @Keep
    public SMAd getAdAndFetchIfNeededWithFetcherOptions(String adUnitString, SMAdFetcherOptions fetcherOptions) {
        ArticleAdMeta meta = fetcherOptions != null ? fetcherOptions.getArticleAdMeta(): null;
        PageContextCustomsParams pageContextCustomsParams = null;
        // A known article meta sends its page URL context through. An unknown meta falls back to
        // no context maps.
        if(meta != null && articleAdMetaToParams.containsKey(meta)) {
            pageContextCustomsParams = articleAdMetaToParams.get(meta);
            return this.getAdAndFetchIfNeededWithFetcherOptions(adUnitString, pageContextCustomsParams.getPageContextAttributeMap(CustomTargetingKeys.PAGE_URL), fetcherOptions);
        } else {
            return this.getAdAndFetchIfNeededWithFetcherOptions(adUnitString, null, null, fetcherOptions);
        }
    }

    public SMAd getAdAndFetchIfNeeded(String adUnitString,
                                      Map<String, String> pageContextMap) {
        return this.getAdAndFetchIfNeeded(adUnitString, null, pageContextMap);
    }


    /**
     * Get an ad for an ad unit. If an ad is not found,
     * the fetcher will return null. It also lets the fetcher know if it needs to fetch more ads.
     *
     * @param adUnitString    ad unit string
     * @param pageContextMap  Map of publisher params which will override default configuration
     * @param feedContextMap  feed level Map of publisher params which will override all others
     * @return A loaded {@link SMAd} object or null if no ads are loaded
     */

    public  SMAd getAdAndFetchIfNeeded(String adUnitString,
                                               Map<String,
                                                       String> pageContextMap,
                                               Map<String,
                                                       String> feedContextMap) {
        return getAdAndFetchIfNeededWithFetcherOptions(adUnitString, pageContextMap, feedContextMap, null);
    }

    /**
     * Get an ad for an ad unit along with extra optional params.
     *
     * Note: This is a fetcher API and not for apps to call directly.
     * Use when there is a need for the apps to not fetch the next ad in line and
     * retrieve an ad and use in real time (async)
     *
     * @param adUnitString ad unit string
     * @param fetcherOptions  Additional options to fetch ad
     * @return A loaded {@link SMAd} object or null if no ads are loaded
     */
    public SMAd getAdIfAvailable(String adUnitString, SMAdFetcherOptions fetcherOptions) {
        if (TextUtils.isEmpty(adUnitString)) return null;

        if (SMAdManager.getInstance().isTaboolaUnitType(adUnitString)) {
            ArticleAdMeta meta = fetcherOptions != null ? fetcherOptions.getArticleAdMeta(): null;
            if (meta != null) {
                return adsServiceFetcher.getTaboolaArticleAd(MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(context, fetcherOptions), meta, adUnitString);
            } else {
                return adsServiceFetcher.getTaboolaSingleAdFromQueue(adUnitString, MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(context, fetcherOptions));
            }
        } else if (SMAdManager.getInstance().isNativeAdUnit(adUnitString)) {
            final Queue<SMAd> adQueue = adQueues.get(adUnitString);
            if (adQueue != null && adQueue.size() > 0) {
                return adQueue.poll();
            }
        } else if (SMAdManager.getInstance().isGAMUnitType(adUnitString)) {
            Queue<SMAd> adQueue = adsServiceFetcher.getAdQueue(adUnitString);
            if (adQueue != null && adQueue.size() > 0) {
                return adQueue.poll();
            }
        }

        return null;
    }

    /**
     * Get an ad for an ad unit. If an ad is not found,
     * the fetcher will return null.
     *
     * @param adUnitString ad unit string
     * @return A loaded {@link SMAd} object or null if no ads are loaded
     */
    public SMAd getAdIfAvailable(String adUnitString) {
        return getAdIfAvailable(adUnitString, null);
    }

    /**
     * Get an ad for an ad unit. If an ad is not found,
     * the fetcher will return null. It also lets the fetcher know if it needs to fetch more ads.
     *
     * @param adUnitString    ad unit string
     * @param adLimit         limit on ad count for the per ad unit string
     * @param position          position in the stream or recyclerview
     * @param isAdRecycled    is the position used again or not.
     * @param fetcherOptions  Additional options to fetch ad
     * @return A loaded {@link SMAd} object or null if no ads are loaded
     */
    public SMAd getNextAdForAdUnitForPosition(String adUnitString, int adLimit, int position, boolean isAdRecycled, SMAdFetcherOptions fetcherOptions) {
        final Queue<SMAd> queue = adQueues.get(adUnitString);
        HashMap<Integer, SMAd> positionMap = adUnitPositionMap.get(adUnitString);
        SMAd smad = null;
        // A position keeps the ad it was first given unless the caller marks it recycled, and then
        // a new ad is drawn from the queue.
        if (positionMap != null && !isAdRecycled) {
            if ((smad = positionMap.get(position)) != null) {
                return smad;
            }
        }

        if (queue != null && queue.size() > 0) {
            smad = queue.poll();
            if (positionMap == null) {
                positionMap = new HashMap<>();
                positionMap.put(position, smad);
                adUnitPositionMap.put(adUnitString, positionMap);
            } else {
                positionMap.put(position, smad);
            }
        }
        // A refill check runs even when a cached ad was not returned.
        fetchAdsIfBelowLimit(adUnitString, adLimit, fetcherOptions);
        return smad;
    }

    /**
     * Get an ad for an ad unit. If an ad is not found,
     * the fetcher will return null. It also lets the fetcher know if it needs to fetch more ads.
     *
     * @param adUnitString ad unit string
     * @param adLimit      limit on ad count for the per ad unit string
     * @param position     position in the stream or recyclerview
     * @param isAdRecycled is the position used again or not.
     * @return A loaded {@link SMAd} object or null if no ads are loaded
     */
    public SMAd getNextAdForAdUnitForPosition(String adUnitString, int adLimit, int position,
                                       boolean isAdRecycled) {
        return getNextAdForAdUnitForPosition(adUnitString, adLimit, position, isAdRecycled, null);
    }


    public boolean isNextAdAvailable(String adUnitString) {
        return isNextAdAvailable(adUnitString, null);
    }

    /**
     * Returns true if the ad unit string has a valid ad in the ad queue
     *
     * @param adUnitString ad unit string
     *
     * @param fetcherOptions  Additional options to fetch ad
     *
     * @return true if a valid ad is present
     */
    public boolean isNextAdAvailable(String adUnitString, SMAdFetcherOptions fetcherOptions) {
        if (adUnitString == null || adUnitString.isEmpty())
            return false;

        if (SMAdManager.getInstance().isGAMUnitType(adUnitString)) {
            if (adsServiceFetcher.getAdQueue(adUnitString) != null && adsServiceFetcher.getAdQueue(adUnitString).size() > 0) {
                return true;
            }
        } else if (SMAdManager.getInstance().isTaboolaUnitType(adUnitString)) {
            boolean isDarkMode = false;
            if (!SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)) {
                isDarkMode = MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(context, fetcherOptions);
            }
            ArticleAdMeta meta = fetcherOptions != null ? fetcherOptions.getArticleAdMeta(): null;
            if(meta == null) {
                // Dark mode is checked only for non-native Taboola units. Article ads are looked
                // up by their meta, and other ads in the single-ad queue.
                if (!adsServiceFetcher.getTaboolaSingleAdQueue(adUnitString, isDarkMode).isEmpty()) {
                    return true;
                }
            } else {
                Map<String, Queue<SMAd>> articleIdAdUnitMap = adsServiceFetcher.getTaboolaArticleHashMap(isDarkMode, meta);
                if (articleIdAdUnitMap.get(adUnitString) != null && !articleIdAdUnitMap.get(adUnitString).isEmpty()) {
                    return true;
                }
            }
        }
        if (SMAdManager.getInstance().isNativeAdUnit(adUnitString)) {
            // This assumes init created a queue for every native unit, and it throws if the unit
            // is missing from adQueues.
            if (adQueues.get(adUnitString).size() > 0) {
                return true;
            }
        }

        return false;
    }


    public SMAd getAdAndFetchIfNeededWithFetcherOptions(String adUnitString,
                                                                      Map<String, String> pageContextMap,
                                                                      SMAdFetcherOptions fetcherOptions) {
        return this.getAdAndFetchIfNeededWithFetcherOptions(adUnitString, null, pageContextMap, fetcherOptions);
    }

    public SMAd getAdAndFetchIfNeededWithFetcherOptions(String adUnitString,
                                                                      Map<String, String> pageContextMap,
                                                                      Map<String, String> feedContextMap,
                                                                      SMAdFetcherOptions fetcherOptions) {
        SMAd nextAd = null;
        // The ad is taken before the refill, so the refill check already sees the reduced queue.
        nextAd = getAdIfAvailable(adUnitString, fetcherOptions);
        refillAdQueue(adUnitString, pageContextMap, feedContextMap, fetcherOptions);
        return nextAd;
    }

    /**
     * Remove all data in the fetcher
     */
    @Keep
    public void clearFetcherData() {
        // Position maps, click listeners and stream listeners are not cleared here.
        adQueues.clear();
        taboolaAdQueues.clear();
        nativeAdQueues.clear();
        adQueueListeners.clear();
        adUnitLimits.clear();
    }

    /**
     * Clearing position map for refreshing positions.
     */
    public void clearAdUnitPositionMap(String adUnitString) {
        if (adUnitPositionMap.get(adUnitString) != null) {
            adUnitPositionMap.get(adUnitString).clear();
        }
    }

    /**
     * Initialize the fetcher
     *
     * @param pcontext         Application context
     * @param adUnitLimitsMap  Map of ad units to fetch per ad unit
     */
    public synchronized void init(final Context pcontext, String hauusFrequency, HashMap<String, Integer> adUnitLimitsMap, int maxAdRefresh) {
        if (pcontext == null) {
            throw new IllegalArgumentException("Null context");
        }
        // Only the application context is kept, which avoids holding an activity.
        this.context = pcontext.getApplicationContext();
        // Limits merge into the existing map, so later init calls add units without dropping
        // earlier ones.
        this.adUnitLimits.putAll(adUnitLimitsMap);
        this.bucketIds = SMAdManager.getInstance().getBucketIds();
        initAdMapsIfAdUnitIsAbsent();
    }

    public void initAdMapsIfAdUnitIsAbsent() {
        for (String adUnitString : adUnitLimits.keySet()) {
            // putIfAbsent keeps queues and flags already present, so init can run again without
            // losing queued ads.
            adQueues.putIfAbsent(adUnitString, new LinkedList<>());
            adFetchedFlags.putIfAbsent(adUnitString, false);
            lastFetchTimes.putIfAbsent(adUnitString, (long) 0);
            if (SMAdManager.getInstance().isNativeAdUnit(adUnitString)) {
                nativeAdQueues.putIfAbsent(adUnitString, new LinkedList<>());
                nativeAdFlags.putIfAbsent(adUnitString, false);
            }

            if (SMAdManager.getInstance().isGAMUnitType(adUnitString)) {
                if (adsServiceFetcher.getAdQueue(adUnitString) == null) {
                    adsServiceFetcher.setAdQueue(adUnitString, new LinkedList<>());
                }
            }
        }
    }

    /**
     * Fetches initial ads from the ad provider.
     *
     * @param adUnitString - ad unit ID
     * @param adLimit      - total number of ads to be fetched
     */
    public void fetchAdsFromProvider(String adUnitString, int adLimit, Map<String, String> pageContextMap, Map<String, String> feedContextMap) {
        if (SMAdManager.getInstance().isGAMUnitType(adUnitString) && SMAdManager.getInstance().isGAMSupportEnabled()) {
            prepareLoadGamAd(adUnitString, null);
        } else if (SMAdManager.getInstance().isTaboolaUnitType(adUnitString) && SMAdManager.getInstance().isTaboolaSupportEnabled()) {
            prepareLoadTaboolaAd(adUnitString, adLimit);
        }
        // This runs after the provider-specific load above, so a GAM or Taboola unit may get two
        // load requests from one call.
        fetchAdsFromProviderWithFetcherOptions(adUnitString, adLimit, pageContextMap, feedContextMap, null);
    }

    /**
     * Fetches initial ads from the ad provider.
     *
     * @param adUnitString - ad unit ID
     * @param adLimit      - total number of ads to be fetched
     * @param fetcherOptions - Optional additional ad fetcher options
     */
    public void fetchAdsFromProviderWithFetcherOptions(String adUnitString, int adLimit, Map<String, String> pageContextMap, Map<String, String> feedContextMap, SMAdFetcherOptions fetcherOptions) {

        if ((SMAdManager.getInstance().isGAMUnitType(adUnitString)) && SMAdManager.getInstance().isGAMSupportEnabled()) {
            prepareLoadGamAd(adUnitString, fetcherOptions);
        } else if (SMAdManager.getInstance().isTaboolaUnitType(adUnitString) && SMAdManager.getInstance().isTaboolaSupportEnabled()) {
            prepareLoadTaboolaAd(adUnitString, adLimit, fetcherOptions);
        }
    }

    public void prepareLoadGamAd(final String adUnitString, SMAdFetcherOptions fetcherOptions){
        if ((SMAdManager.getInstance().getEnableGAMAdLoader() || (fetcherOptions != null && fetcherOptions.getEnableGAMAdLoader()))) {
            fetchGamAdWithNewSingleThread(adUnitString, fetcherOptions);
        } else {
            fetchGamAd(adUnitString, fetcherOptions);
        }
    }

    public void fetchGamAd(final String adUnitString, SMAdFetcherOptions fetcherOptions) {
        // When GAM request utilities are not yet set up, the loader is built only in the
        // completion callback, so the request never goes out before setup finishes.
        if (!AdRequestUtils.getGamInitialized()) {
            AdRequestUtils.initGamAdRequestUtils(
                    new AdAttributesFinishedListener(this, adUnitString, fetcherOptions),
                    fetcherOptions
            );
        } else {
            GAMAdsLoader gamAdsLoader = createGamAdsLoader(adUnitString, fetcherOptions);
            adsServiceFetcher.fetchAd(adUnitString, gamAdsLoader);
        }
    }

    /**
     *
     *  Try to fetch ads to fill up ad queues whenever needed.
     *  loops through all the adunits present in the ad queue map and fetches to fill up to desired max limit.
     *
     */
    public void fetchAdsIfBelowLimit() {
        for (String adUnitString: adQueues.keySet()) {
            refillAdQueue(adUnitString, null, null, null);
        }
    }

    /**
     * @return true if a refill of the ad queue was started
     */
    public boolean fetchAdsIfBelowLimit(String adUnitString, int limit) {
        return fetchAdsIfBelowLimit(adUnitString, limit, null);
    }

    /**
     * @return true if a refill of the ad queue was started
     */
    public boolean fetchAdsIfBelowLimit(String adUnitString, int limit, SMAdFetcherOptions fetcherOptions) {
        Queue<SMAd> adQueue = null;
        int inProgressCount = 0;
        if (SMAdManager.getInstance().isTaboolaUnitType(adUnitString)) {
            boolean isDarkMode = MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(context, fetcherOptions);
            adQueue = adsServiceFetcher.getTaboolaSingleAdQueue(adUnitString, isDarkMode);
            inProgressCount = adsServiceFetcher.getTaboolaSingleAdInProgress(adUnitString, isDarkMode);
        } else if (SMAdManager.getInstance().isGAMUnitType(adUnitString)) {
            adQueue = adsServiceFetcher.getAdQueue(adUnitString);
            inProgressCount = adsServiceFetcher.getInProgressCount(adUnitString);
        } else {
            adQueue = adQueues.get(adUnitString);
        }
        // Refill starts only when queued plus in-flight ads fall below half the limit, using
        // integer division. With a limit of 5 the threshold is 2, so a refill starts only when
        // queued plus in-flight is 0 or 1. A limit of 1 uses a threshold of 1, so that unit is
        // refilled once it is empty.
        if (adQueue != null && adQueue.size()+inProgressCount < (limit == 1 ? 1 : limit / 2)) {
            // Refill the ad queue
            fetchAdsFromProvider(adUnitString, limit, null, null);
            return true;
        }
        return false;
    }

    /***
     *
     * refill ads for the ad unit
     *
     * @param adUnitString - adUnit string
     * @param pageContextMap - page context params
     */
    public final void refillAdQueue(String adUnitString, Map<String, String> pageContextMap, Map<String, String> feedContextMap, SMAdFetcherOptions fetcherOptions) {
        Integer adLimitObject = adUnitLimits.get(adUnitString);
        if (adLimitObject == null) {
            return;
        }
        int adLimit = adLimitObject.intValue();
        if (SMAdManager.getInstance().isGAMUnitType(adUnitString) && SMAdManager.getInstance().isGAMSupportEnabled()) {
            Queue<SMAd> adQueue = adsServiceFetcher.getAdQueue(adUnitString);
            // Ensure that the queue is valid and not the same size as max ads required for that ad unit
            if (adQueue != null) {
                int count = adQueue.size();
                int inProgressCount = adsServiceFetcher.getInProgressCount(adUnitString);
                // In-flight requests count toward the limit, so a burst of calls cannot push
                // requests past adLimit. Example: limit 4 with 1 queued and 3 in progress means no
                // new request is made.
                if (count+inProgressCount >= adLimit) {
                    return;
                }
            }
            prepareLoadGamAd(adUnitString, fetcherOptions);
        } else if (SMAdManager.getInstance().isTaboolaUnitType(adUnitString) && SMAdManager.getInstance().isTaboolaSupportEnabled()) {

            // Ensure that the queue is valid and not the same size as max ads required for that ad unit
            ArticleAdMeta meta = fetcherOptions != null ? fetcherOptions.getArticleAdMeta() : null;
            boolean isDarkMode = MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(context, fetcherOptions);
            if (meta != null) {
                // initial request count for each articleId
                int articleFetchCount = Math.min(3, adLimit);
                // Article counts are tracked per dark-mode variant, so each theme is filled on its
                // own.
                if (adsServiceFetcher.getTaboolaArticleAdCount(isDarkMode, meta, adUnitString) < articleFetchCount) {
                    prepareLoadTaboolaAd(adUnitString, adLimit, fetcherOptions);
                } else {
                    adsServiceFetcher.addTaboolaAdRequestQueue(meta, isDarkMode, new TaboolaArticleReadyListener(this, adUnitString, adLimitObject, fetcherOptions));
                }
            } else if (adsServiceFetcher.getTaboolaSingleAdCount(adUnitString, isDarkMode) < adLimit) {
                prepareLoadTaboolaAd(adUnitString, adLimit, fetcherOptions);
            }
        } else {
            Queue<SMAd> adQueue = adQueues.get(adUnitString);
            // Ensure that the queue is valid and not the same size as max ads required for that ad unit
            if (adQueue != null && adQueue.size() >= adLimit) {
                return;
            }
            fetchAdsFromProviderWithFetcherOptions(adUnitString, adLimit, pageContextMap, feedContextMap, fetcherOptions);
        }
    }

    public void refillAdIfBelowLimit(String adUnitString, SMAdFetcherOptions fetcherOptions) {
        refillAdQueue(adUnitString, null, null, fetcherOptions);
    }


    public int getAdCurrentQueueSize(String adUnit) {
        return adsServiceFetcher.getAdCurrentQueueSize(adUnit);
    }

    public ConcurrentHashMap<ArticleAdMeta, PageContextCustomsParams> getArticleAdMetaMap(){
        return articleAdMetaToParams;
    }

    public final void notifyAdError(int pErrorCode, String pAdUnitString) {
        for (ISMAdFetchListener isifsListener: adQueueListeners) {
            // Errors reach listeners by the same exact-or-on-demand-suffix match used for enqueue.
            // The description is always naValue.
            if (isifsListener != null && isifsListener.getAdUnitString() != null && (isifsListener.getAdUnitString().equals(pAdUnitString) || pAdUnitString.equals(isifsListener.getAdUnitString() + SMAdFetcher.ON_DEMAND_SUFFIX))) {
                isifsListener.onAdError(pErrorCode, naValue);
                isifsListener.toString();
            }
        }
    }

    public void fetchGamAdWithNewSingleThread(final String adUnitString, SMAdFetcherOptions fetcherOptions) {
        // Each call creates a new single-thread executor that is never shut down, so fetchGamAd
        // runs off the calling thread, one task per executor.
        Executors.newSingleThreadExecutor().execute(new GamAdFetchTask(adUnitString, fetcherOptions));
    }

    public void prepareLoadTaboolaAd(String adUnitString, int adLimit) {
        prepareLoadTaboolaAd(adUnitString, adLimit, null);
    }

    public void prepareLoadTaboolaAd(String adUnitString, int adLimit, SMAdFetcherOptions fetcherOptions) {
        // The Taboola load waits for Taboola setup in the same way, running from the setup
        // callback when setup is still pending.
        if (!Global.Companion.getShared().getAdRequestUtils().getTaboolaInitialized()) {
            Global.Companion.getShared().getAdRequestUtils().initTaboolaAdRequestUtils$internal(() -> {
                loadTaboolaAd(adUnitString, adLimit, fetcherOptions);
            }, null);
        } else {
            loadTaboolaAd(adUnitString, adLimit, fetcherOptions);
        }
    }

    public final void loadTaboolaAd(String adUnitString, int adLimit, SMAdFetcherOptions fetcherOptions) {
        if (Looper.getMainLooper() != null) {
            Thread mainThread = Looper.getMainLooper().getThread();
            // Off the main thread the Taboola loader is built and fetched on the main looper
            // through MainThreadTaboolaLoadTask. Native units skip this hop and load on the
            // calling thread.
            if (mainThread != Thread.currentThread() && !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)) {
                Executors.newSingleThreadExecutor().execute(new MainThreadTaboolaLoadTask(adUnitString, adLimit, fetcherOptions));
                return;
            }
        }
        TaboolaAdsLoader taboolaAdsLoader = createTaboolaAdsLoader(adUnitString, adLimit, fetcherOptions);
        if (taboolaAdsLoader != null) {
            adsServiceFetcher.fetchAd(adUnitString, taboolaAdsLoader);
        }
    }

    public final TaboolaAdsLoader createTaboolaAdsLoader(String adUnitString, int adLimit, SMAdFetcherOptions fetcherOptions) {
        SMAdUnitConfig adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitString);
        if (adUnitConfig == null) return null;
        String placementName = null;
        String adNetworkPath = adUnitConfig.getAdNetworkAdPath();
        // Without a network path the unit string is the path and placementName stays empty. With
        // one, the unit string becomes the placement name.
        if (TextUtils.isEmpty(adNetworkPath)) {
            // Set the adUnit, since the network path is not set
            adNetworkPath = adUnitString;
        } else {
            placementName = adUnitString;
        }

        TaboolaAdLatencyMetric currentTaboolaAdLatencyMetric = fetcherOptions != null? fetcherOptions.getTaboolaAdLatencyMetric(): null;
        if (SMAdManager.getInstance().getEnableAdLatencyMetric() && currentTaboolaAdLatencyMetric == null) {
            currentTaboolaAdLatencyMetric = new TaboolaAdLatencyMetric("", Global.Companion.getShared().getTimeProvider().currentTimeMillis(), Global.Companion.getShared().getTimeProvider().currentTimeMillis(),0L, 0L, 0L,0L,0L, false, true, TaboolaAdLatencyMetric.TaboolaAdType.UNKNOWN);
        }

        // The ad-call time is stamped only for metrics not marked as prefetch.
        if (currentTaboolaAdLatencyMetric != null && !currentTaboolaAdLatencyMetric.is_pre_fetch()) {
            currentTaboolaAdLatencyMetric.setAd_call(Global.Companion.getShared().getTimeProvider().currentTimeMillis());
        }

        return Global.Companion.getShared().getFactory().makeTaboolaAdsLoader(
                context,
                analytics,
                adRequestUtils,
                adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC) || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM) || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE),
                adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_NATIVE) || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_NATIVE_STREAM),
                adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM) || adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_NATIVE_STREAM),
                adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE),
                adUnitConfig.getTaboolaSourceType() != null ? adUnitConfig.getTaboolaSourceType() : "",
                SMAdManager.getInstance().getTaboolaPageUrl() != null ? SMAdManager.getInstance().getTaboolaPageUrl() : "",
                adUnitConfig.getTaboolaPageType() != null ? adUnitConfig.getTaboolaPageType() : "",
                adUnitConfig.getTaboolaMode() != null ? adUnitConfig.getTaboolaMode() : "",
                adUnitConfig.getTaboolaBorderStyle(),
                adNetworkPath != null ? adNetworkPath : "",
                placementName != null ? placementName : "",
                adLimit,
                adUnitConfig.getTaboolaAdThumbnailSize(),
                adUnitConfig.getTaboolaAdIconSize(),
                adsServiceFetcher.getTaboolaSessionId(),
                adUnitConfig.getTaboolaExtraProperties(),
                fetcherOptions,
                currentTaboolaAdLatencyMetric,
                new TaboolaAdsLoader.TaboolaEventListener() {
                    @Override
                    public void onAdLoaded(@NonNull Ad ad) {
                        boolean isDarkMode = ad instanceof TaboolaClassicAd && ((TaboolaClassicAd) ad).isDarkMode();
                        ConcurrentHashMap<String, Queue<SMAd>> adMap = new ConcurrentHashMap<>();
                        // A temporary single-entry map lets notifyAdEnqueued read the queue for
                        // the ad's dark-mode variant, which is false for non-classic ads.
                        adMap.put(adUnitString, adsServiceFetcher.getTaboolaSingleAdQueue(adUnitString, isDarkMode));
                        notifyAdEnqueued(adUnitString, adMap);
                    }

                    @Override
                    public void onAdLoaded(@NonNull Ad ad, ArticleAdMeta meata) {
                        boolean isDarkMode = MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(context, fetcherOptions);
                        ConcurrentHashMap<String, Queue<SMAd>> adMap = adsServiceFetcher.getTaboolaArticleHashMap(isDarkMode, meata);
                        notifyAdEnqueued(adUnitString, adMap);
                    }

                    @Override
                    public void onAdClick(String placement, @Nullable String thumbnailUrl, @Nullable String title, @Nullable String publisher, boolean isFromClassic, @Nullable String sponsoredBy) {
                        if (SMAdManager.getInstance().isTaboolaSupportEnabled()) {
                            try {
                                if (SMAdManager.getInstance().isTaboolaStreamUnitType(placement)) {
                                    for (ISStreamAdFetchListener smAdFetchListener : taboolaStreamListeners) {
                                        if (smAdFetchListener != null && smAdFetchListener.getAdUnitString() != null && smAdFetchListener.getAdUnitString().equals(placement)) {
                                            smAdFetchListener.onAdClick(placement, thumbnailUrl, title, publisher, isFromClassic, sponsoredBy);
                                            smAdFetchListener.toString();
                                            // Only the first stream listener whose unit matches
                                            // the placement gets the click.
                                            break;
                                        }
                                    }
                                } else if (SMAdManager.getInstance().isTaboolaUnitType(placement)) {
                                    // Get the widgetID and remove the unwanted postfix from taboola
                                    String widgetId = thumbnailUrl.split(" ")[0];
                                    AtomicReference<ISMAdClickListener> clickListener = taboolaClickListeners.get(widgetId);

                                    if (clickListener != null && clickListener.get() != null) {
                                        clickListener.get().onAdClick(placement, thumbnailUrl, title, publisher, isFromClassic, sponsoredBy);
                                        // Notify listener when it is configured by the client
                                    }
                                }
                            } catch (Exception ex) {
                                // click notification failures are ignored
                            }
                        }
                    }

                    @Override
                    public void onAdError(@NonNull AdsServiceAdapter.AdsServiceErrorType errorType, @NonNull String errorMessage) {
                        adsServiceFetcher.decreaseInProgressCount(adUnitString);
                        // Every stream listener with a unit string gets the error, whatever its
                        // unit. The in-progress slot is released first.
                        for (ISStreamAdFetchListener smAdFetchListener : taboolaStreamListeners) {
                            if (smAdFetchListener != null && smAdFetchListener.getAdUnitString() != null) {
                                smAdFetchListener.onStreamAdError(errorType, errorMessage);
                                Objects.toString(errorType);
                            }
                        }
                        notifyAdError(ErrorCodes.NO_ADS_ERROR_CODE, adUnitString);
                    }

                    @Override
                    public void onAdLoadedForPosition(int validPosition, @NonNull Ad ad) {
                        SMAd nativeAd = adsServiceFetcher.getTaboolaStreamAdFromPosition(adUnitString, validPosition);
                        for (ISStreamAdFetchListener smAdFetchListener : taboolaStreamListeners) {
                            if (smAdFetchListener != null && smAdFetchListener.getAdUnitString() != null && smAdFetchListener.getAdUnitString().equals(adUnitString) && nativeAd != null) {
                                smAdFetchListener.onStreamAdEnqueued(validPosition);
                                smAdFetchListener.toString();
                            }
                        }
                    }

                    @Override
                    public void onInitialAdFetched(@NonNull String adUnitString, String sessionId) {
                        for (ISStreamAdFetchListener smAdFetchListener : taboolaStreamListeners) {
                            if (smAdFetchListener != null && smAdFetchListener.getAdUnitString() != null) {
                                smAdFetchListener.onInitialAdFetched(adUnitString);
                            }
                        }

                        if (!TextUtils.isEmpty(sessionId)) {
                            adsServiceFetcher.setTaboolaSessionId(sessionId);
                        }
                    }
                },
                adsServiceFetcher
        );
    }

    public final GAMAdsLoader createGamAdsLoader(String adUnit, SMAdFetcherOptions adFetcherOptions) {
        boolean enableBanner = gamUtils.isBannerSupported(adUnit);
        boolean enableNative = gamUtils.isNativeSupported(adUnit);
        boolean enableEdgeToEdge = gamUtils.isEdgeToEdgeSupported(adUnit);
        String humanScriptURL = SMAdManager.getInstance().getHumanScriptUrl();
        boolean enablePrebid = SMAdManager.getInstance().isPrebidEnabled();
        int prebidTimeout = SMAdManager.getInstance().getPrebidTimeout();
        int prebidAutoRefreshInterval = SMAdManager.getInstance().getAutorefreshInterval();
        boolean enablePBDDirectLogging = SMAdManager.getInstance().getEnablePBDDirectLogging();
        boolean enableAdLoader = SMAdManager.getInstance().getEnableGAMAdLoader() || (adFetcherOptions != null && adFetcherOptions.getEnableGAMAdLoader());
        GAMAdsLoader.Builder gamAdsLoaderBuilder = new GAMAdsLoader.Builder(analytics, gamUtils, prebidUtils);
        gamAdsLoaderBuilder.context(context);
        SMAdUnitConfig item = SMAdManager.getInstance().getAdUnitConfig(adUnit);
        String adNetworkPath = item != null ? item.getAdNetworkAdPath() : null;
        // With a network path, the request uses that path while the queue keeps the local unit
        // name, so callbacks land on the right queue.
        if (adNetworkPath != null && !adNetworkPath.isEmpty()) {
            gamAdsLoaderBuilder.adUnitString(adNetworkPath);
            // Setting ad unit name in the queue os that callback happen for the valid adunit
            gamAdsLoaderBuilder.adUnitQueueName(adUnit);
        } else {
            gamAdsLoaderBuilder.adUnitString(adUnit);
        }

        if (humanScriptURL != null && !humanScriptURL.isEmpty()) {
            gamAdsLoaderBuilder.humanScriptUrl(humanScriptURL);
        }
        gamAdsLoaderBuilder.isBannerEnabled(enableBanner);
        gamAdsLoaderBuilder.isNativeEnabled(enableNative);
        gamAdsLoaderBuilder.isEdgeToEdgeEnabled(enableEdgeToEdge);
        gamAdsLoaderBuilder.enableHeaderBidding(enablePrebid);
        gamAdsLoaderBuilder.setPrebidTimeout(prebidTimeout);
        gamAdsLoaderBuilder.setPrebidAutoRefreshInterval(prebidAutoRefreshInterval);
        gamAdsLoaderBuilder.setEnablePBDDirectLogging(enablePBDDirectLogging);
        boolean enablePlaceholder = adFetcherOptions == null ? false : adFetcherOptions.getEnableGAMAdPlaceholder();
        gamAdsLoaderBuilder.getEnableGAMAdPlaceholder(enablePlaceholder);
        gamAdsLoaderBuilder.setEnableAdLoader(enableAdLoader);
        gamAdsLoaderBuilder.setPlaceholderCallback(adFetcherOptions != null ? adFetcherOptions.getGamPlaceholderCallback() : null);
        gamAdsLoaderBuilder.setAdImpressionCallback(adFetcherOptions != null ? adFetcherOptions.getAdInstrumentationCallback() : null);
        gamAdsLoaderBuilder.setGAMAdLoadListener(adFetcherOptions != null ? adFetcherOptions.getGamAdLoadListener() : null);
        gamAdsLoaderBuilder.setAdRefreshInstrumentation(adFetcherOptions != null ? adFetcherOptions.getAdRefreshInstrumentation() : null);
        gamAdsLoaderBuilder.setEnableAdaptiveBanners(adFetcherOptions != null? adFetcherOptions.getEnableAdaptiveBanners():false);
        gamAdsLoaderBuilder.setOnGAMAdErrorCallback(new GamAdErrorCallback(adFetcherOptions));
        AdLatencyMetric adLatencyMetric = adFetcherOptions != null? adFetcherOptions.getAdLatencyMetric(): null;
        if (SMAdManager.getInstance().getEnableAdLatencyMetric()) {
            if (adLatencyMetric == null){
                adLatencyMetric = new AdLatencyMetric(Global.Companion.getShared().getTimeProvider().currentTimeMillis(),Global.Companion.getShared().getTimeProvider().currentTimeMillis(),0, 0, 0,0,0,true, false);
            }
            gamAdsLoaderBuilder.setAdLatencyMetric(adLatencyMetric);
        }

        AdLatencyMetric currentAdLatencyMetric = adLatencyMetric;
        if (item != null) {
            List<Pair<Integer, Integer>> adSizes = item.getGamAdSizeList();
            for (Pair<Integer, Integer> size: adSizes) {
                gamAdsLoaderBuilder.enableAdSize(new AdSize(size.first, size.second));
            }
        }

        /*
         * Set the ad targeting and instrumentation based on the available article metadata for the given ad placement.
         */
        ArticleAdMeta articleAdMeta = adFetcherOptions != null ? adFetcherOptions.getArticleAdMeta() : null;
        if (articleAdMeta == null) {
            // Retrieve article metadata for the placement along with instrumentation context if it exists
            try {
                Map<String, String> instrumentationMetadata = (Map) gamUtils.getGamAdInstrumentationCustomTargeting(adUnit, context);
                Iterator<Map.Entry<String,String>> iterator = instrumentationMetadata.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String,String> entry = iterator.next();

                    // bucket values are passed as a list
                    if (entry.getKey().equals(CustomTargetingKeys.BUCKET.getTargetingKey())) {
                        // Bucket values are sent as a single-element list, not as a plain string.
                        ArrayList<String> bucketList = new ArrayList<>(Arrays.asList(entry.getValue()));

                        gamAdsLoaderBuilder.addCustomTargeting(
                                entry.getKey(),
                                bucketList
                        );

                    } else {
                        gamAdsLoaderBuilder.addCustomTargeting(
                                entry.getKey(),
                                entry.getValue()
                        );
                    }
                }
            } catch(ConcurrentModificationException ex) {
                ex.toString();

                HashMap params = new HashMap ();
                params.put("adUnitString", adUnit);
                params.put("traceMsg", ex.toString());

                // Log telemetry event
                analytics.logTelemetryEvent(Analytics.EventNames.GAM_AD_META_EXCEPTION, params);
            }  catch(Exception ex) {
                ex.toString();

                HashMap params = new HashMap ();
                params.put("adUnitString", adUnit);
                params.put("traceMsg", ex.toString());

                // Log telemetry event
                analytics.logTelemetryEvent(Analytics.EventNames.GAM_AD_META_EXCEPTION, params);

            }
            if (SMAdManager.getInstance().getAppPageUrl() != null) {
                gamAdsLoaderBuilder.pageUrl(SMAdManager.getInstance().getAppPageUrl());
            }
        } else {
            // Retrieve article metadata for the placement along with instrumentation context if it exists
            try {
                Map<String, String> instrumentationMetadata = (Map) gamUtils.getGamAdInstrumentationWithPageContext(adUnit, context, articleAdMetaToParams.get(articleAdMeta));

                for (Map.Entry<String, String> entry: instrumentationMetadata.entrySet()) {
                    // With article metadata, editorial tags and bucket are sent as lists. A page
                    // URL entry sets the request page URL, falling back to the app page URL when
                    // the entry is empty.
                    if (entry.getKey().equals(CustomTargetingKeys.EDITORIAL_TAGS.getTargetingKey()) || entry.getKey().equals(CustomTargetingKeys.BUCKET.getTargetingKey())) {
                        ArrayList<String> bucketList = new ArrayList<>(Arrays.asList(entry.getValue()));
                        gamAdsLoaderBuilder.addCustomTargeting(
                                entry.getKey(),
                                bucketList
                        );
                    } else if (entry.getKey().equals(CustomTargetingKeys.PAGE_URL.getTargetingKey())) {
                        if (entry.getValue() != null && !entry.getValue().toString().isEmpty()) {
                            gamAdsLoaderBuilder.pageUrl(entry.getValue().toString());
                        } else if (SMAdManager.getInstance().getAppPageUrl() != null) {
                            gamAdsLoaderBuilder.pageUrl(SMAdManager.getInstance().getAppPageUrl());
                        }

                    } else {
                        gamAdsLoaderBuilder.addCustomTargeting(
                                entry.getKey(),
                                entry.getValue()
                        );
                    }
                }
            } catch(Exception ex) {
                ex.toString();
            }
        }
        // Retrieve the default ad config and apply it on the ad request.
        Map<String, List<String>> customTargetingMap = gamUtils.getCustomTargeting(adUnit);

        // Default config targeting is added after the instrumentation targeting.
        for (String entry: customTargetingMap.keySet()) {
            gamAdsLoaderBuilder.addCustomTargeting(
                    entry,
                    (ArrayList<String>) customTargetingMap.get(entry)
            );
        }
        // On-demand enrichment (appCustomInstrumentations + adFetcherOptions.pageContextParams)

        Map<String, String> pageContextParams = new HashMap<>();
        if (item != null) {
            pageContextParams.putAll(item.getAppCustomInstrumentations());
        }
        if (adFetcherOptions != null) {
            // Fetcher-option page context params are applied after app instrumentations, so they
            // win on duplicate keys.
            pageContextParams.putAll(adFetcherOptions.getPageContextParams());
        }

        if(!pageContextParams.isEmpty()) {
            for(Map.Entry<String, String> entry: pageContextParams.entrySet()) {
                // The keywords and appHashtag keys go to dedicated setters, and all other keys are
                // set as custom targeting.
                if (entry.getKey().equals("keywords")) {
                    gamAdsLoaderBuilder.setAppKeywords(
                            String.join(",", entry.getValue())
                    );
                } else if (entry.getKey().equals("appHashtag")) {
                    gamAdsLoaderBuilder.setAppHashtag(
                            String.join(",", entry.getValue())
                    );
                } else {
                    gamAdsLoaderBuilder.setCustomTargeting(
                            entry.getKey(),
                            entry.getValue()
                    );
                }
            }
        }
        // For prefetching ads, use a dummy targeting param just to track
        gamAdsLoaderBuilder.addCustomTargeting("prefetch", String.valueOf(SMAdManager.getInstance().getEnableGAMAdLoader() || (adFetcherOptions != null && adFetcherOptions.getEnableGAMAdLoader())));

        gamAdsLoaderBuilder.adEventListener(new GAMAdsLoader.GAMAdsEventListener() {
            @Override
            public void onAdError(@NonNull AdsServiceAdapter.AdsServiceErrorType errorType, @NonNull String errorMessage) {
                // Every error releases one in-progress slot, so a failed request does not hold
                // down later refills.
                adsServiceFetcher.decreaseInProgressCount(adUnit);
                // The cast assumes GAM loaders report only GAMErrorType values. Setup-style errors
                // map to code 2, load and network errors to 1, and anything else to 0.
                switch ((GAMAdsServiceError.GAMErrorType) errorType) {
                    case GAM_CONFIG_ERROR:
                    case GAM_AD_RESIZE_ERROR:
                    case GAM_AD_REQUEST_INVALID_ERROR:
                        notifyAdError(AdErrorCode.AD_SETUP_ERROR.getErrorCode(), adUnit);
                        break;
                    case GAM_AD_FAIL_TO_LOAD_ERROR:
                    case GAM_NETWORK_ERROR:
                        notifyAdError(AdErrorCode.AD_LOADING_ERROR.getErrorCode(), adUnit);
                        break;
                    default:
                        notifyAdError(AdErrorCode.AD_UNKNOWN_ERROR.getErrorCode(), adUnit);
                        break;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                GAMAd gamAd = (GAMAd) ad;
                SMAd smAd = null;
                if (gamAd.getGamAdView() != null) {
                    // A loaded ad with a view becomes a display ad and takes the latency metric.
                    // One with only a native ad becomes a native ad, and if it has neither, null
                    // is added to the queue.
                    smAd = new SMGAMDisplayAd(adUnit, gamAd);
                    // The captured metric is null unless ad latency metrics are enabled or the
                    // options supply one.
                    if(currentAdLatencyMetric != null) {
                        ((SMGAMDisplayAd)smAd).setAdLatencyMetric(currentAdLatencyMetric);
                    }
                } else if (gamAd.getNativeAd() != null) {
                    smAd = new SMGAMNativeAd(adUnit, gamAd);
                }
                Queue<SMAd> adQueue = adsServiceFetcher.getAdQueue(adUnit);
                // If the service queue is missing, a new one is created and stored so the ad is
                // not lost.
                adQueue = adQueue != null? adQueue : new LinkedList<>();
                adQueue.add(smAd);
                adsServiceFetcher.setAdQueue(adUnit, adQueue);
                notifyAdEnqueued(adUnit, adsServiceFetcher.getAdQueueMap());
                // The in-progress count drops only after the ad is queued and listeners are
                // notified, so for a moment queued plus in-flight can count the same ad twice.
                // Limit checks made during that moment err toward not fetching.
                adsServiceFetcher.decreaseInProgressCount(adUnit);
            }
        });

        if (currentAdLatencyMetric != null && !currentAdLatencyMetric.is_pre_fetch()) {
            // Add the adCall time
            currentAdLatencyMetric.setAd_call(Global.Companion.getShared().getTimeProvider().currentTimeMillis());
        }

        // All configuration is set, ready to create the loader.
        GAMAdsLoader adsLoader = gamAdsLoaderBuilder.build();
        return adsLoader;
    }

    public void notifyAdEnqueued(String adUnitString, ConcurrentHashMap<String, Queue<SMAd>> adQueueMap) {
        for (final ISMAdFetchListener ismAdFetchListener : adQueueListeners) {
            // A listener matches either the exact unit or its unit plus ON_DEMAND_SUFFIX, so
            // on-demand refills reach the listener registered for the base unit.
            if (ismAdFetchListener != null && ismAdFetchListener.getAdUnitString() != null && (ismAdFetchListener.getAdUnitString().equals(adUnitString) || adUnitString.equals(ismAdFetchListener.getAdUnitString() + SMAdFetcher.ON_DEMAND_SUFFIX))) {
                // Listeners are told only when the unit's queue in the given map is non-empty.
                if (adQueueMap.get(adUnitString) != null && !adQueueMap.get(adUnitString).isEmpty()) {
                    ismAdFetchListener.onAdEnqueued();
                    ismAdFetchListener.toString();
                }
            }
        }
    }

    public void fetchOnDemandAds(final String adUnitString, SMAdFetcherOptions fetcherOptions) {
        fetchAdsFromProviderWithFetcherOptions(adUnitString, 1, null, null, fetcherOptions);
    }

    public boolean fetchTaboolaStreamAdsIfBelowLimit(final String adUnitString, int validPosition, int adLimit, SMAdFetcherOptions fetcherOptions) {
        // The interval values are read as start position, interval and max ads, in that order.
        Triple<Integer, Integer, Integer> intervalMapValues = adsServiceFetcher.getTaboolaStreamIntervalMapValues(adUnitString);
        kotlin.Pair<Boolean, LinkedHashMap<Integer, SMAd>> taboolaStreamMapPositionPair = adsServiceFetcher.getTaboolaStreamAdPositionMap().get(adUnitString);
        if (intervalMapValues != null) {
            // With no position map yet for this unit, the first stream load is started without
            // checking any limits.
            if (taboolaStreamMapPositionPair == null) {
                prepareLoadTaboolaAd(adUnitString, adLimit, fetcherOptions);
                return true;
            }
            final int startPosition = intervalMapValues.getFirst();
            final int interval = intervalMapValues.getSecond();
            final int maxAds = intervalMapValues.getThird();

            // A maxAds of 0 means no cap, and any positive value stops fetching once the stream
            // index reaches it.
            if (maxAds != 0 && adsServiceFetcher.getTaboolaStreamCurrentIndex(adUnitString) >= maxAds) {
                return false;
            }

            LinkedHashMap<Integer, SMAd> taboolaStreamAdMap = taboolaStreamMapPositionPair.getSecond();
            // A zero interval would divide by zero in the count, so no fetch is attempted for that
            // unit.
            if (taboolaStreamAdMap != null && interval != 0) {
                int count = 0;
                if (!taboolaStreamAdMap.isEmpty()) {
                    // Ads already mapped at or before validPosition count as consumed. Example:
                    // start 3, interval 5, position 13 and a map of 4 ads gives 4 - (10/5) - 1 = 1
                    // ad still ahead of the viewer.
                    count = taboolaStreamAdMap.size() - ((validPosition - startPosition) / interval) - 1;
                }
                final java.util.Collection<?> inprogressListMap = SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString) ? adsServiceFetcher.getTaboolaNativeStreamAdInProgress(adUnitString) : adsServiceFetcher.getTaboolaClassicStreamAdInProgress(adUnitString);
                if ((count + inprogressListMap.size()) < adLimit) {
                    TaboolaAdLatencyMetric currentTaboolaAdLatencyMetric = fetcherOptions != null? fetcherOptions.getTaboolaAdLatencyMetric(): null;
                    if (SMAdManager.getInstance().getEnableAdLatencyMetric() && currentTaboolaAdLatencyMetric == null) {
                        currentTaboolaAdLatencyMetric = new TaboolaAdLatencyMetric("",Global.Companion.getShared().getTimeProvider().currentTimeMillis(),0, 0, 0,0,0, 0, false, false, TaboolaAdLatencyMetric.TaboolaAdType.UNKNOWN);
                        if (fetcherOptions == null) {
                            // When no options are given, new options are created so the latency
                            // metric reaches the loader.
                            fetcherOptions = new SMAdFetcherOptions();
                        }
                        fetcherOptions.setTaboolaAdLatencyMetric(currentTaboolaAdLatencyMetric);
                    }
                    prepareLoadTaboolaAd(adUnitString, adLimit, fetcherOptions);
                    return true;
                }
            }
        }
        return false;
    }

    class GamAdFetchTask implements Runnable {
        private final String adUnitString;
        private final SMAdFetcherOptions fetcherOptions;
        public GamAdFetchTask(final String pAdUnitString, final SMAdFetcherOptions pFetcherOptions) {
            this.adUnitString = pAdUnitString;
            this.fetcherOptions = pFetcherOptions;
        }
        @Override
        public void run() {
            fetchGamAd(adUnitString, fetcherOptions);
        }
    }

    class MainThreadTaboolaLoadTask implements Runnable {
        private final String adUnitString;
        private final int adLimit;
        private final SMAdFetcherOptions fetcherOptions;

        MainThreadTaboolaLoadTask(final String adUnitString, final int adLimit, final SMAdFetcherOptions fetcherOptions) {
            this.adUnitString = adUnitString;
            this.adLimit = adLimit;
            this.fetcherOptions = fetcherOptions;
        }

        @Override
        public void run() {
            // The executor thread only posts to the main looper, so loader creation and fetchAd
            // always run on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                TaboolaAdsLoader taboolaAdsLoader = createTaboolaAdsLoader(adUnitString, adLimit, fetcherOptions);
                if(taboolaAdsLoader != null) {
                    adsServiceFetcher.fetchAd(adUnitString, taboolaAdsLoader);
                }
            });
        }
    }

    public void setArticleAdMeta(ArticleAdMeta articleAdMeta) {
        if(articleAdMeta != null) {
            PageContextCustomsParams pageContextCustomsParams = new PageContextCustomsParams();
            // An existing entry for this meta is kept and re-initialised, not replaced.
            articleAdMetaToParams.putIfAbsent(articleAdMeta, pageContextCustomsParams);
            articleAdMetaToParams.get(articleAdMeta).initPageContextUtils(articleAdMeta);
        }
    }
}
