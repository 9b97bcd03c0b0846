package com.quatador.mobile.ads.sponsoredmoments.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdNegativeFeedbackOptions;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacement;
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt;
import com.cyratra.android.TBLClassicUnit;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Places stream ads into RecyclerView containers, one {@link StreamAdPlacement} per ad position.
 */
public class StreamAdPlacementManager implements SMAdPlacementConfig.ISMAdStreamPlacementCallback,
        StreamAdPlacementCallback, SMAdFetcher.ISMAdFetchListener, SMAdFetcher.ISStreamAdFetchListener,
        TaboolaUtils.TaboolaPlaceholderListener {
    /**
     * Upper bound on queued stream ads, passed to every fetch; setAdQueueLimit changes it for
     * later fetches only.
     */
    public int adQueueLimit;
    public final String adUnit;

    /**
     * Container, anchor view and layout of the last bind; reused when a hidden ad is rebound
     * and when the stream ads are refreshed.
     */
    public ViewGroup container;
    public View anchorView;
    @LayoutRes
    public int layoutResId = 0;
    //controls callbacks for the stream ad fetcher
    public StreamAdFetcherCallback fetcherCallback;
    public SMAdPlacementConfig placementConfig;
    public SMAdFetcherOptions fetcherOptions;
    public StreamTaboolaAdFetcherCallback taboolaCallback;
    public WeakReference<Context> contextRef;

    /**
     * Keyed by ad position; set to null by destroyStreamAdsPlacementManager, so any later bind or
     * release on this manager throws.
     */
    public HashMap<Integer, StreamAdPlacement> placements = new HashMap<>();
    /**
     * Positions the user hid; loadAdAtPosition shows the hidden overlay for these instead of an
     * ad, until refreshStreamAds clears them.
     */
    public final HashMap<Integer, Boolean> hiddenAdPositions = new HashMap<>();
    /**
     * Container last bound for each ad position; onAdHide shows the overlay in that container.
     */
    private final HashMap<Integer, ViewGroup> adContainers = new HashMap<>();
    /**
     * Single thread, so delayed refetches run one at a time; onAdHide recreates it when a task or
     * destroy has shut it down.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Wait before refetching a hidden position, 5 seconds expressed as 5000 ms.
     */
    public final long delayMillis = TimeUnit.SECONDS.toMillis(5);
    public int adSpacing = 0;
    public int firstAdPosition = 0;
    public int adRepeatInterval = 0;
    /**
     * Last creative id bound per position; only written when the bound ad is non-null.
     */
    public final HashMap<Integer, String> creativeIds = new HashMap<>();

    /**
     * Guards keep each listener registered once, however many times fetchStreamAds runs.
     */
    public boolean isQueueListenerRegistered = false;
    public boolean isTaboolaListenerRegistered = false;

    /**
     * Bound to the main looper so binds posted from worker threads touch views on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Interface to listen for initial load of taboola ad, per position fetches {@link #onFetched(String, int)},
     * errors {@link #onAdFetchError(String)} and ad clicks.
     */
    public interface StreamTaboolaAdFetcherCallback {

        void onInitialFetched(String adUnit);

        void onFetched(String adUnit, int position);

        void onAdFetchError(String adUnit);

        default void onAdClicked(String adUnit, String taboolaCampaignItemId, String requestUuid,
                                 String clickAdUrl, Boolean isOrganic, String organicText) {
        }
    }

    /**
     * A simple ViewHolder that holds a FrameLayout container.
     */

    public static class StreamAdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout viewHolderContainer;

        public StreamAdViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast needs the item view to be a FrameLayout; any other view throws
            // ClassCastException here.
            this.viewHolderContainer = (FrameLayout) itemView;
        }
    }

    public interface StreamAdFetcherCallback {

        void onFetched(String adUnit);

        void onAdFetchError(int statusCode, String adUnit);

    }


    /**
     * Creates a manager with the default placement config and no fetch callback.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     */
    public StreamAdPlacementManager(Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit) {
        this(context, containerId, headlineViewId, infoViewId, adUnit, adQueueLimit, null, null);
    }

    /**
     * Creates a manager with the given placement config and no fetch callback.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param adPlacementConfig: Config containing the display properties of the Ad.
     */
    public StreamAdPlacementManager(Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, SMAdPlacementConfig adPlacementConfig) {
        this(context, containerId, headlineViewId, infoViewId, adUnit, adQueueLimit, adPlacementConfig, null);
    }

    /**
     * Creates a manager and starts fetching from position 0.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param adConfig: Config containing the display properties of the Ad.
     * @param callback: Receives fetch results
     */

    public StreamAdPlacementManager (Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, SMAdPlacementConfig adConfig, StreamAdFetcherCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.fetcherCallback = callback;
        this.adUnit = adUnit;
        this.adQueueLimit = adQueueLimit;
        applyConfig(adConfig);
        // Without first and spacing values, fetching starts at position 0 and no taboola intervals
        // are set.
        fetchStreamAds(0);
    }

    /**
     * Creates a manager with the first ad position and ad spacing.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param firstAdPosition: The first instance from which the ads' should start placing
     * @param adSpacing: Intervals after which the ads need to be spaced
     */

    public StreamAdPlacementManager (Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, int firstAdPosition, int adSpacing) {
        // The delegated constructor already fetches from firstAdPosition, so this second call asks
        // again; it is harmless only because listener registration is guarded.
        this(context, containerId, headlineViewId, infoViewId, adUnit, adQueueLimit, (SMAdPlacementConfig) null,
                (StreamTaboolaAdFetcherCallback) null, firstAdPosition, adSpacing);
        fetchStreamAds(firstAdPosition);
    }

    /**
     * Creates a manager with the first ad position, ad spacing and ad repeat interval.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param firstAdPosition: The first instance from which the ads' should start placing
     * @param adSpacing: Intervals after which the ads need to be spaced
     * @param adRepeatInterval: Repeat interval of the ads
     */

    public StreamAdPlacementManager(Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, int firstAdPosition, int adSpacing, int adRepeatInterval) {
        this(context, containerId, headlineViewId, infoViewId, adUnit, adQueueLimit, null, null, firstAdPosition, adSpacing, adRepeatInterval);

        fetchStreamAds(firstAdPosition);
    }

    /**
     * Creates a manager with a placement config, the first ad position, ad spacing and ad repeat interval.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param adPlacementConfig: Config containing the display properties of the Ad.
     * @param firstAdPosition: The first instance from which the ads' should start placing
     * @param adSpacing: Intervals after which the ads need to be spaced
     * @param adRepeatInterval: Repeat interval of the ads
     */

    public StreamAdPlacementManager(Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, SMAdPlacementConfig adPlacementConfig, int firstAdPosition, int adSpacing, int adRepeatInterval) {
        this(context, containerId, headlineViewId, infoViewId, adUnit, adQueueLimit, adPlacementConfig, null, firstAdPosition, adSpacing, adRepeatInterval);
    }

    /**
     * Creates a manager with a fetch callback, the first ad position and ad spacing.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param adConfig: Config containing the display properties of the Ad.
     * @param callback: Receives fetch results
     * @param firstAdPosition: The first instance from which the ads' should start placing
     * @param adSpacing: Intervals after which the ads need to be spaced
     */

    public StreamAdPlacementManager(Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, SMAdPlacementConfig adConfig, StreamAdFetcherCallback callback, int firstAdPosition, int adSpacing) {
        this.contextRef = new WeakReference<>(context);
        this.fetcherCallback = callback;
        this.adUnit = adUnit;
        this.adQueueLimit = adQueueLimit;
        this.adSpacing = adSpacing;
        this.firstAdPosition = firstAdPosition;
        applyConfig(adConfig);
        // Intervals are stored before the first fetch so the fetcher can map positions; repeat
        // interval 0 here.
        setTaboolaIntervals(context, adUnit, firstAdPosition, adSpacing, 0);
        fetchStreamAds(firstAdPosition);
    }

    /**
     * Creates a manager with a taboola fetch callback, the first ad position and ad spacing.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param adConfig: Config containing the display properties of the Ad.
     * @param streamTaboolaAdFetcherCallback: Receives taboola fetch results
     * @param firstAdPosition: The first instance from which the ads' should start placing
     * @param adSpacing: Intervals after which the ads need to be spaced
     */

    public StreamAdPlacementManager(Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, SMAdPlacementConfig adConfig, StreamTaboolaAdFetcherCallback streamTaboolaAdFetcherCallback, int firstAdPosition, int adSpacing) {
        this.contextRef = new WeakReference<>(context);
        this.taboolaCallback = streamTaboolaAdFetcherCallback;
        this.adUnit = adUnit;
        this.adQueueLimit = adQueueLimit;
        this.adSpacing = adSpacing;
        this.firstAdPosition = firstAdPosition;
        applyConfig(adConfig);
        setTaboolaIntervals(context, adUnit, firstAdPosition, adSpacing, 0);
        fetchStreamAds(firstAdPosition);
    }

    /**
     * Creates a manager with a taboola fetch callback, the first ad position, ad spacing and ad repeat interval.
     *
     * @param context: Hosting Context
     * @param adUnit: AdUnit against which the stream needs to be fetched.
     * @param adQueueLimit: The number of Ads needed
     * @param adConfig: Config containing the display properties of the Ad.
     * @param streamTaboolaAdFetcherCallback: Receives taboola fetch results
     * @param firstAdPosition: The first instance from which the ads' should start placing
     * @param adSpacing: Intervals after which the ads need to be spaced
     * @param adRepeatInterval: Repeat interval of the ads
     */

    public StreamAdPlacementManager(Context context, @LayoutRes int containerId, @LayoutRes int headlineViewId, @LayoutRes int infoViewId, String adUnit, int adQueueLimit, SMAdPlacementConfig adConfig, StreamTaboolaAdFetcherCallback streamTaboolaAdFetcherCallback, int firstAdPosition, int adSpacing, int adRepeatInterval) {
        this.contextRef = new WeakReference<>(context);
        this.taboolaCallback = streamTaboolaAdFetcherCallback;
        this.adUnit = adUnit;
        this.adQueueLimit = adQueueLimit;
        this.adSpacing = adSpacing;
        this.firstAdPosition = firstAdPosition;
        this.adRepeatInterval = adRepeatInterval;
        applyConfig(adConfig);
        setTaboolaIntervals(context, adUnit, firstAdPosition, adSpacing, adRepeatInterval);
        fetchStreamAds(firstAdPosition);
    }

    /**
     * Set the ad queue limit.
     *
     * @param adQueueLimit: The number of ads fetched per stream
     */
    public void setAdQueueLimit(int adQueueLimit) {
        this.adQueueLimit = adQueueLimit;
    }

    /**
     * Set Scheduler Executor Service Object.
     *
     * @param scheduledExecutorService: Object
     */
    public void setSchedulerService(ScheduledExecutorService scheduledExecutorService) {
        this.scheduler = scheduledExecutorService;
    }

    /**
     * Binds the ad for the given position into the container using the default layout.
     *
     * @param container: container
     * @param adAreaIndex: ad position
     * @param anchorView: anchor view
     * @param smAd: ad to show, or null to look up the taboola ad for the position
     */
    public void bindNextAvailableAd(ViewGroup container, int adAreaIndex, View anchorView, SMAd smAd)
    {
        bindNextAvailableAd(container, adAreaIndex, anchorView, 0, smAd);
    }

    /**
     * Binds the ad for the given position into the container, on the main thread.
     *
     * @param container: container
     * @param adAreaIndex: ad position
     * @param anchorView: anchor view
     * @param layoutId: layout of the ad
     * @param smAd: ad to show, or null to look up the taboola ad for the position
     */
    public void bindNextAvailableAd(ViewGroup container, int adAreaIndex, View anchorView, @LayoutRes int layoutId, SMAd smAd) {
        // Stored before dispatch so onAdHide and refreshStreamAds can rebind with the same
        // container, anchor and layout.
        this.container  = container;
        this.anchorView = anchorView;
        this.layoutResId = layoutId;
        adContainers.put(adAreaIndex, container);

        // Inflating and adding views must happen on the main thread; off-thread calls are posted
        // rather than run.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadAdAtPosition(adAreaIndex, smAd);
        } else {
            mainHandler.post(() -> loadAdAtPosition(adAreaIndex, smAd));
        }
    }

    // ============================================================
    // INTERNAL LOAD FUNCTION
    // ============================================================
    public final void loadAdAtPosition(int adAreaIndex, SMAd smAd) {
        try {
            // fetcherOptions is set by applyConfig in every constructor, so it is non-null here
            // unless replaced.
            AdNegativeFeedbackOptions adNegativeFeedbackOptions = fetcherOptions.getAdNegativeFeedbackOptions();

            // A hidden position is only replaced by the overlay when the negative feedback options
            // enable it; otherwise it binds normally.
            if (Boolean.TRUE.equals(hiddenAdPositions.get(adAreaIndex)) &&
                    adNegativeFeedbackOptions != null &&
                    adNegativeFeedbackOptions.getEnableAdHiddenView()) {

                // Skips reinflation when the overlay is already present, so repeated binds keep
                // one overlay.
                if (container.findViewById(R.id.fb_ad_hide_container) == null) {
                    container.removeAllViews();

                    View hiddenView = LayoutInflater.from(contextRef.get())
                            .inflate(R.layout.fb_r_hide_ad_overlay, null);
                    container.addView(hiddenView);

                    // Height is in dp and converted to pixels; e.g. 80 dp at density 2.75 gives
                    // 220 px, truncated toward zero.
                    int heightPx = (int) (adNegativeFeedbackOptions.getAdHiddenViewHeight()
                            * container.getContext().getResources().getDisplayMetrics().density);
                    container.getLayoutParams().height = heightPx;
                    container.requestLayout();
                }
                return;
            }

            String adUnitString = adUnit;

            // Resolve Taboola ad BEFORE creating placement
            if (smAd == null) {
                // Looked up before the placement is created so the placement and creative id see
                // the real ad.
                smAd = getTaboolaAdForPosition(adUnitString, adAreaIndex);
            }

            boolean isTaboolaAd = false;

            if (this.placementConfig != null) {

                this.placementConfig.setAdPosition(adAreaIndex);

                if (this.placementConfig.getTaboolaAdPlaceholderOptions()
                        != null ) {
                    // With placeholder options, a placeholder is shown and this manager is told
                    // when the real ad arrives, so a null ad still proceeds.
                    Global.Companion.getShared().getAdsServiceFetcher().setTaboolaStreamPlaceholderListener(adAreaIndex, adUnitString, this);
                    isTaboolaAd = true;
                }
            }

            // No ad and no placeholder means nothing to show; the container is left unchanged.
            if (smAd == null && !isTaboolaAd) {
                return;
            }

            if (smAd != null){
                creativeIds.put(adAreaIndex, smAd.getCreativeId());
            }
            StreamAdPlacement placement = placements.get(adAreaIndex);


            // A placement is rebuilt when the container comes from another Context, e.g. after
            // activity recreation, so it never holds a stale one.
            if (placement == null || container.getContext() != placement.getContext()) {
                placement = new StreamAdPlacement(container.getContext(), smAd, this.placementConfig, this, adAreaIndex);
                placements.put(adAreaIndex, placement);
            }

            View adView =  placement.loadAdForContainer(container, smAd, true, this.anchorView, this.layoutResId);

            // A null view collapses the container to 0x0 and GONE so the list row takes no space.
            if (adView != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params != null && params.width == 0 && params.height == 0) {
                    container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(adView);
            } else {
                container.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                container.setVisibility(View.GONE);
            }

        } catch (Exception ignored) {}
    }

    /**
     * A null config falls back to a default built for adUnit; fetcher options are always rebuilt
     * from the resulting config.
     */
    public final void applyConfig(SMAdPlacementConfig adPlacementConfig) {
        if (adPlacementConfig != null) {
            this.placementConfig = adPlacementConfig;
        } else {
            SMAdPlacementConfig.Builder builder = new SMAdPlacementConfig.Builder().setAdUnitString(adUnit);

            this.placementConfig = builder.createAdPlacementConfig();
        }

        // Passing this as listener only when placeholders are configured ties
        // replaceTaboolaPlaceholderWithAd to that mode.
        this.fetcherOptions = SMAdFetcherOptions.getTaboolaFetcherOptions(
                    this.placementConfig.getPageContextParams(), this.placementConfig.isOnDemandFetch(),
                    this.placementConfig.getTaboolaAdPlaceholderOptions() != null ? this: null,
                    this.placementConfig.getAdInstrumentationCallback(), this.placementConfig.getArticleAdMeta(),
                    this.placementConfig.getAdPosition(), null, null,
                    this.placementConfig.getAdNegativeFeedbackOptions());
    }

    /**
     * Callbacks are dropped first so in-flight fetches finishing during teardown report to no one.
     */
    public void destroyStreamAdsPlacementManager() {
        this.contextRef = null;
        this.fetcherCallback = null;
        this.taboolaCallback = null;

        Global.Companion.getShared().getAdFetcher().removeAdQueueListener(this);

        // Iterate through all created placements and clean them up
        for (Map.Entry<Integer, StreamAdPlacement> entry : this.placements.entrySet()) {
            StreamAdPlacement placement = entry.getValue();
            if (placement != null) {
                placement.destroyStreamAdPlacement();
            }
        }
        this.placements.clear();
        this.placements = null;
        adContainers.clear();

        // Clears pending posted binds so none runs against destroyed placements.
        mainHandler.removeCallbacksAndMessages(null);

        scheduler.shutdown();
    }

    public void fetchStreamAds(int adPosition) {
        String str = adUnit;
        try {
            if (!isTaboolaListenerRegistered) {
                // Registration uses the initial position only; later calls with other positions
                // just trigger fetches.
                SMAdFetcher.getInstance().addTaboolaAdQueueListener(StreamAdPlacementManager.this, str, adPosition);
                isTaboolaListenerRegistered = true;
            }

            if (!isQueueListenerRegistered) {
                Global.Companion.getShared().getAdFetcher().addAdQueueListener(this, str);
                isQueueListenerRegistered = true;
            }

            // Proceed to load Taboola
            SMAdFetcher.getInstance().fetchTaboolaStreamAdsIfBelowLimit(str, adPosition, this.adQueueLimit, this.fetcherOptions);
        } catch (Exception e) {
        }
    }

    @Override
    public String getAdUnitString() {
        return adUnit;
    }

    public SMAd getTaboolaAdForPosition(String adUnit, int positionId) {
        SMAd smAd = null;
        try {

            ConcurrentHashMap<String, Pair<Boolean, LinkedHashMap<Integer, SMAd>>> taboolaStreamingAdsMap = null;
            taboolaStreamingAdsMap = Global.Companion.getShared().getAdsServiceFetcher().getTaboolaStreamAdPositionMap();
            // The theme stored with the cached stream is compared with the current one so a theme
            // change rebuilds it.
            boolean forcedThemeMode = MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(contextRef.get(), this.fetcherOptions);

            boolean isTaboolaClassic = Global.Companion.getShared().getAdManager().isTaboolaNativeUnitType(adUnit);

            boolean recreateMap = false;
            if (taboolaStreamingAdsMap.get(adUnit) != null) {
                Boolean themeMode = taboolaStreamingAdsMap.get(adUnit).getFirst();
                // Classic unit types keep their cache across theme changes; only other types are
                // rebuilt.
                if (!isTaboolaClassic && forcedThemeMode!=themeMode) {
                    recreateMap = true;
                }
            }

            if (recreateMap) {
                resetTaboolaStreamMap(adUnit);
                Global.Companion.getShared().getAdFetcher().prepareLoadTaboolaAd(adUnit, this.adQueueLimit,fetcherOptions);
            }

            smAd = Global.Companion.getShared().getAdsServiceFetcher().getTaboolaStreamAdFromPosition(adUnit, positionId);
            // Position is recorded before topping up, so the fetch targets ads after the one just
            // taken.
            Global.Companion.getShared().getAdsServiceFetcher().setTaboolaStreamRequestPosition(adUnit, positionId, this.adQueueLimit,fetcherOptions);
            Global.Companion.getShared().getAdFetcher().fetchTaboolaStreamAdsIfBelowLimit(adUnit, positionId, this.adQueueLimit, fetcherOptions);
        } catch (Exception e) {
        }
        return smAd;
    }

    @Override
    public void replaceTaboolaPlaceholderWithAd(@Nullable SMAd ad, int positionId, SMAdFetcher.AdFetchedStatus fetchedStatus) {
        try {
            // A hide removes a position's placement, so a late placeholder result for it is
            // dropped.
            if (placements.containsKey(positionId) && placements.get(positionId) != null) {
                placements.get(positionId).removeTaboolaPlaceholderAdView(ad, fetchedStatus);
            }
        } catch (Exception e) {
        }
    }

    public void releaseStreamAdView() {
        for (Map.Entry<Integer, StreamAdPlacement> entry : placements.entrySet()) {
            releaseStreamAdView(entry.getKey());
        }
    }

    public void releaseStreamAdView(int positionId) {
        StreamAdPlacement placementInstance = placements.get(positionId);
        if (placementInstance != null) {
            placementInstance.releaseAdView();
        }
    }

    @Override
    public void onAdHide(int adPosition) {
        synchronized(this) {
            // Marked hidden before rebinding so the rebind shows the overlay, not the ad.
            hiddenAdPositions.put(adPosition, true);

            // Handle ad hidden view creation if enabled
            if (this.fetcherOptions.getAdNegativeFeedbackOptions() != null &&
                    this.fetcherOptions.getAdNegativeFeedbackOptions().getEnableAdHiddenView()) {
                ViewGroup hideContainer = adContainers.get(adPosition);
                bindNextAvailableAd(hideContainer != null ? hideContainer : container, adPosition, anchorView, layoutResId, null);
            }

            // Removing the placement forces a new one if this position is shown again after
            // refresh.
            placements.remove(adPosition);

            // Find the source stream position and remove it
            int sourceStreamPosition = Global.Companion.getShared().getAdsServiceFetcher()
                    .searchStreamAdPosition(getAdUnitString(), adPosition);
            Global.Companion.getShared().getAdsServiceFetcher()
                    .removeTaboolaStreamAdFromPosition(getAdUnitString(), sourceStreamPosition);

            if (scheduler.isShutdown() || scheduler.isTerminated()) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
            }

            // Reload the ad for the removed position after a delay
            DelayedAdFetchTask task = new DelayedAdFetchTask(this, sourceStreamPosition);
            // Runs once after delayMillis; the task then shuts this scheduler down.
            scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        }
    }
    @Override
    public void onStreamAdEnqueued(int position) {
        if (taboolaCallback != null) {
            this.taboolaCallback.onFetched(getAdUnitString(), position);
        }
        onStreamAdReady();
    }

    @Override
    public void onInitialAdFetched(String s) {
        if (taboolaCallback != null) {
            taboolaCallback.onInitialFetched(s);
        }
    }

    @Override
    public void onAdClick(String adUnit, String taboolaCampaignItemId, String requestUuid,
                          String clickAdUrl, Boolean isOrganic, String organicText) {
        if (taboolaCallback != null) {
            this.taboolaCallback.onAdClicked(adUnit, taboolaCampaignItemId, requestUuid, clickAdUrl,
                    isOrganic, organicText);
        }
    }

    @Override
    public void onAdError(int statusCode, String adUnit) {
        StreamAdFetcherCallback callback = fetcherCallback;
        if (callback != null) {
            callback.onAdFetchError(statusCode, adUnit);
        }
    }

    @Override
    public void onAdEnqueued() {
        if (fetcherCallback != null) {
            fetcherCallback.onFetched(getAdUnitString());
        }
    }

    @Override
    public void onStreamAdError(AdsServiceAdapter.AdsServiceErrorType errorType, @NonNull String adUnit) {
        if (taboolaCallback != null) {
            taboolaCallback.onAdFetchError(adUnit);
        }
    }

    @Override
    public void onStreamAdError(String s) {
        // Only reads the ad unit; stream errors here are not reported to any callback.
        getAdUnitString();
    }

    @Override
    public void onStreamAdReady() {
        getAdUnitString();
    }

    public static void setTaboolaIntervals(Context context, String adUnit, int startPos, int adSpacing, int repeatInterval) {
        MiscUtilsKt miscUtilsKt = MiscUtilsKt.INSTANCE;
        boolean forcedThemeMode = miscUtilsKt.isDarkModeThemeEnabled(context, null);
        Global.Companion.getShared().getAdsServiceFetcher().setTaboolaStreamIntervalMapValues(forcedThemeMode, adUnit, startPos, adSpacing, repeatInterval);
    }


    public void resetTaboolaStreamMap(String adUnit) {
        try {
            if (contextRef.get() == null) {
                return;
            }
            // An empty argument falls back to this manager's own ad unit.
            String adUnitForResponse = TextUtils.isEmpty(adUnit) ? getAdUnitString() : adUnit;
            if (!Global.Companion.getShared().getAdManager().isTaboolaNativeUnitType(adUnitForResponse)) {
                for (SMAd ad : Global.Companion.getShared().getAdsServiceFetcher().getTaboolaStreamAdPositionMap(adUnitForResponse).values()) {
                    if (ad instanceof SMTaboolaClassicAd) {
                        // Classic views are detached and cleared before the stream reset so none
                        // stays attached to a list row.
                        TBLClassicUnit tblAdView = ((SMTaboolaClassicAd) ad).getTblAd().getClassicUnit();
                        if (tblAdView != null) {
                            ViewGroup viewParent = (ViewGroup) tblAdView.getParent();
                            if (viewParent != null) {
                                viewParent.removeView(tblAdView);
                            }
                            tblAdView.removeAllViews();
                            tblAdView.clear();
                        }
                    }
                }
            }
            boolean theme = MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(contextRef.get(), null);
            // Rebuilt with the current theme and this manager's stored intervals.
            Global.Companion.getShared().getAdsServiceFetcher().resetTaboolaStream(theme, adUnitForResponse, this.firstAdPosition, this.adSpacing, this.adRepeatInterval);
        } catch (Exception e) {
        }
    }

    /*
     * Resets the taboola stream and fetches and binds the ads again
     * */
    public void refreshStreamAds() {

        //if metric logging was enabled, reset it
        if (SMAdManager.getInstance().getEnableAdLatencyMetric()) {
            // A fresh metric replaces the old one so latency for the refreshed stream is measured
            // from zero.
            fetcherOptions.setTaboolaAdLatencyMetric(new TaboolaAdLatencyMetric("", Global.Companion.getShared().getTimeProvider().currentTimeMillis(),
                    0, 0,
                    0, 0,
                    0,0,
                    true, false, TaboolaAdLatencyMetric.TaboolaAdType.UNKNOWN));
        }

        resetTaboolaStreamMap(getAdUnitString());

        // Clears hidden positions so refreshed ads bind at positions the user hid earlier.
        hiddenAdPositions.clear();
        releaseStreamAdView();
        fetchStreamAds(this.firstAdPosition);
        // Rebinds only the first position with the last stored container; other positions rebind
        // when the list binds them.
        bindNextAvailableAd(container, this.firstAdPosition, anchorView, this.layoutResId, null);
    }
}
