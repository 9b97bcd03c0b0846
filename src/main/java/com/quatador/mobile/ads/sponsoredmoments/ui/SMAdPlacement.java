/*
 * Shows one ad slot as an Android view and manages the ad's whole life in that slot. init runs
 * once: it works out from the unit config whether the unit serves GAM or Taboola ads and builds
 * the fetcher options. It then either starts an on-demand fetch or takes a queued ad, and
 * registers as a queue listener when nothing is ready. A ready ad reaches the host through
 * onAdReady. The host then calls one of the getAdForContainer, peekAdForContainer,
 * loadAdForContainer or refresh methods, which bind a view chosen by the large-card and
 * GAM/Taboola flags and keep it in adView. GAM display ads can refresh themselves on a timer tied
 * to their container's attach state, and releaseAdView and destroy undo the view state and the
 * registrations.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.CollectionPostTapActivity;
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionsAdHelper;
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionsMomentsAd;
import android.app.Activity;
import android.content.Intent;
import android.webkit.URLUtil;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdPlaceholderListener;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdStatus;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamDynamicCreativeHandler;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.RemoteAdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInstrumentation;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshTrigger;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.analytics.DwellTracker;
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.GraphicalLargeCardAd;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMDisplayAd;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.store.SMAdSharedStore;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMDisplayAdWebView;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMAdViewFactory;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMGAMDisplayAdView;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaClassicAdView;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdView;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt;
import com.cyratra.android.TBLClassicUnit;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;

/**
 * The placement is its own GAM placeholder callback, its own ad-queue listener (onAdEnqueued,
 * onAdError) and its own Taboola click listener (onAdClick), so fetcher and view callbacks all
 * land on this one object and its shared fields.
 */
public class SMAdPlacement extends AbstractBaseAdPlacement implements GamAdPlaceholderListener {
    /**
     * Screen height in pixels, read once at construction, used as the full-screen height for small
     * ads that are neither GAM nor Taboola.
     */
    public final int displayHeight;
    /**
     * False while a bind is in progress or after a failed bind, true once a bind path finished.
     * The refresh methods do nothing while it is false, onLayout stamps the last-seen time only
     * when it is true, and the Taboola placeholder listener only swaps placeholders while it is
     * false.
     */
    public boolean adCreated;
    /**
     * Copied from the current ad on each load or bind; it decides which binder is used and whether
     * the old web view is destroyed on a refresh.
     */
    public boolean gamAd;

    public boolean getIsGAMAd() {
        return gamAd;
    }

    /**
     * Copied from the current ad like gamAd; when the ad changes, a true value means the old
     * Taboola classic unit must be cleared.
     */
    public boolean taboolaAd;

    public boolean getIsTaboolaAd() {
        return taboolaAd;
    }

    /**
     * Created on the constructing thread's looper; it carries the image-download polls of
     * waitForImagesAndNotify, and releaseAdView and onDetachedFromWindow clear it, which cancels
     * any pending poll.
     */
    public final Handler handler = new Handler();
    /**
     * Set when the waterfall retry to the secondary unit has been tried once after error 20, so a
     * second such error reaches the host; cleared when onAdEnqueued gets a new ad.
     */
    public boolean secondaryAdRequested = false;
    public SMAdFetcherOptions fetcherOptions;
    public SMGAMDisplayAdView gamDisplayAdView;
    /**
     * Per-instance on-demand key for GAM units, built in init; it stays empty otherwise, and
     * getAdUnitString returns it only for on-demand GAM placements.
     */
    public String gamOnDemandAdUnitString = "";
    public GamDynamicCreativeHandler dynamicCreativeHandler;
    public boolean inlineCard = false;
    /**
     * Decided in init from the unit type; GAM is checked before Taboola, and a unit of neither
     * type leaves NONE.
     */
    public AdType adType = AdType.NONE;
    public boolean largeCard;
    public View adView;
    public SMAdPlacementOptions placementOptions;
    /**
     * Weak, so the placement does not keep the host's event listener alive; a collected listener
     * just gets no events.
     */
    public WeakReference<onAdEventListener> adEventListenerRef = null;

    /**
     * Last status reported through removePlaceholderView; it is handed to the factory when a new
     * GAM display view is built, and releaseAdView resets it to LOADING.
     */
    public GamAdStatus gamAdStatus = GamAdStatus.LOADING;
    /**
     * Size string the GAM response reported, set both from removePlaceholderView and from the
     * bound ad in bindGAMDisplayAd.
     */
    public String gamReturnedAdSize;
    public DwellTracker dwellTracker;
    /**
     * True from the moment the timer fires or refreshGAMAd starts until onAdEnqueued has handled
     * the refreshed ad; it selects the in-place refresh branch there.
     */
    public Boolean refreshPending = false;
    public SMTaboolaClassicAdView taboolaClassicAdView;
    public SMTaboolaNativeAdView taboolaNativeAdView;
    /**
     * Last outcome reported to the Taboola placeholder listener; the Taboola view factories
     * receive it at bind time, and releaseAdView resets it to LOADING when a classic view existed.
     */
    public SMAdFetcher.AdFetchedStatus fetchedStatus = SMAdFetcher.AdFetchedStatus.LOADING;
    /**
     * Set by the instrumentation click callback.
     */
    public Boolean clicked = false;
    public boolean wentToBackground = false;
    /**
     * The timer's callback captures this placement and runs onRefreshTimer when the interval has
     * elapsed.
     */
    public final AdRefreshTimer refreshTimer = new AdRefreshTimer(() -> onRefreshTimer(this));
    /**
     * Absolute time in milliseconds at which the running timer is due; stopRefreshTimer derives
     * refreshRemainingMillis from it, e.g. a deadline of 40000 stopped at 31000 leaves 9000.
     */
    public long refreshDeadline = 0;
    public long refreshRemainingMillis = 0;
    public Boolean adPending = false;
    /**
     * Taken from the remote unit config in init; together with refresh options it makes
     * bindGAMDisplayAd attach the lifecycle-aware attach listener to the GAM container.
     */
    public boolean autoRefreshEnabled = false;

    /**
     * Counts GAM refreshes; each timer refresh, and each refreshAd on a GAM ad with latency
     * metrics on, adds one before the value goes into AdRefreshInstrumentation.
     */
    public int refreshCount = 0;

    /**
     * Guards init so the click callback weak reference is assigned at most once.
     */
    public boolean clickCallbackSet = false;

    /**
     * Weak so the view does not pin its context; destroy sets the field itself to null, so the
     * binders, which call contextRef.get(), need a placement that has not been destroyed.
     */
    public WeakReference<Context> contextRef;

    /**
     * Delay between two checks of whether the ad's images have finished downloading.
     */
    public static final int ASSET_DELAY_MILLIS = 1000;

    /**
     * True when GAM returned one of the two large sizes checked in removePlaceholderView and
     * bindGAMDisplayAd; a GAM error clears it, and refresh instrumentation reports it.
     */
    public boolean gamLargeSize = false;
    /**
     * Number of splits given to the DwellTracker built at the end of init.
     */
    public static final int DWELL_NUM_SPLITS = 4;

    /**
     * Handed to the fetcher inside fetcherOptions; each event is forwarded to the config's own
     * instrumentation callback when one is set, and a click also marks clicked. destroy sets this
     * field to null.
     */
    public AdInstrumentationCallback instrumentationCallback = new AdInstrumentationCallback() {
        @Override
        public void onAdClick() {
            String adDescription = Objects.toString(mCurrentSMAd);
            clicked = true;
            AdInstrumentationCallback instrumentationCallback = mSMAdPlacementConfig.getAdInstrumentationCallback();
            if (instrumentationCallback != null) {
                instrumentationCallback.onAdClick();
            }
        }

        @Override
        public void onAdClosed() {
            String adDescription = Objects.toString(mCurrentSMAd);
            AdInstrumentationCallback instrumentationCallback = mSMAdPlacementConfig.getAdInstrumentationCallback();
            if (instrumentationCallback != null) {
                instrumentationCallback.onAdClosed();
            }
        }

        @Override
        public void onAdImpression() {
            String adDescription = Objects.toString(mCurrentSMAd);
            AdInstrumentationCallback instrumentationCallback = mSMAdPlacementConfig.getAdInstrumentationCallback();
            if (instrumentationCallback != null) {
                instrumentationCallback.onAdImpression();
            }
        }
    };

    /**
     * Called by the ads fetcher with the Taboola fetch outcome, and by onAdError with a null ad,
     * index -1 and FAILED. It always records the status, and while no bind has completed it asks
     * the existing native or classic view to replace its placeholder inside mMainContainer; any
     * exception there is dropped.
     */
    public final TaboolaUtils.TaboolaPlaceholderListener taboolaPlaceholderListener = (SMAd smad, int index, SMAdFetcher.AdFetchedStatus status) -> {
        try {
            fetchedStatus = status;
            if (!adCreated) {
                // A native unit returns after handing off to the native view; the second check
                // below can only hold for classic units, so a native unit with no native view does
                // nothing.
                if (isTaboolaAdUnitNative()) {
                    if (taboolaNativeAdView != null) {
                        taboolaNativeAdView.removeAdPlaceholderView(mMainContainer, smad, status);
                        return;
                    }
                }

                if (!isTaboolaAdUnitNative()) {
                    if (taboolaClassicAdView != null) {
                        taboolaClassicAdView.removeAdPlaceholderView(mMainContainer, smad, status);
                    }
                }
            }
        } catch (Exception e) {
            // placeholder replacement failures are ignored
        }
    };

    /**
     * Event kinds reported to onAdEventListener; notifyAdClickEvent reports AD_CLICKED.
     */
    public enum AdEvent {
        AD_CLICKED,
        AD_EXPAND_BUTTON,
        AD_CTA_BUTTON,
        SPONSORED_PENCIL_AD_CLICKED,
        SPONSORED_AD_CLICKED
    }

    public enum AdImageType {
        CARD_IMAGE,
        ROUNDED_IMAGE,
        CIRCULAR_IMAGE
    }

    /**
     * Ad network family of the configured unit, fixed in init.
     */
    public enum AdType {
        GAM,
        TABOOLA,
        NONE
    }

    public boolean isAdCreated() {
        return adCreated;
    }

    public boolean isLargeCard() {
        return largeCard;
    }

    /**
     * Layout-inflation constructor; it keeps a weak context and records the screen height used by
     * getAdHeight.
     */
    public SMAdPlacement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        int displayWidth = MiscUtils.getDisplayMetrics(getContext()).widthPixels;
        displayHeight = MiscUtils.getDisplayMetrics(getContext()).heightPixels;
    }


    /**
     * Code constructor; it keeps the same weak context and screen height as the layout
     * constructor.
     */
    public SMAdPlacement(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);

        DisplayMetrics displayMetrics = MiscUtils.getDisplayMetrics(getContext());
        int displayWidth = displayMetrics.widthPixels;
        displayHeight = MiscUtils.getDisplayMetrics(getContext()).heightPixels;

    }

    /**
     * Styled constructor; it keeps the same weak context and screen height as the others.
     */
    public SMAdPlacement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contextRef = new WeakReference<>(context);
        int displayWidth = MiscUtils.getDisplayMetrics(getContext()).widthPixels;
        displayHeight = MiscUtils.getDisplayMetrics(getContext()).heightPixels;

    }

    public SMAdFetcherOptions getSMAdFetcherOptions() {
        return fetcherOptions;
    }

    /**
     * Large cards size to their content; any other ad takes the full display height.
     */
    public int getAdHeight() {
        if (largeCard) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return displayHeight;
    }

    /**
     * Only a small ad that is neither GAM nor Taboola gets a fixed height, the peek dimension when
     * peek is true or else the screen height. A large card, whether the passed ad or the placement
     * says so, and any GAM or Taboola ad wrap their content; e.g. peek true with gamAd true gives
     * WRAP_CONTENT.
     */
    public int getAdHeight(boolean peek, SMAd smAd) {
        int peekViewHeight = getResources().getDimensionPixelSize(R.dimen.sponsored_moments_peek_view_height);
        boolean largeCardAd = (smAd != null && smAd.getIsLargeCard()) || largeCard;
        if (!largeCardAd && !gamAd && !taboolaAd) {
            if (peek) {
                return peekViewHeight;
            }
            return displayHeight;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Returns null once the context is collected; it cannot be used after destroy has set
     * contextRef to null.
     */
    private Context getContextRef() {
        return contextRef.get();
    }

    /**
     * Tears down the bound views and pending work but keeps the config, fetcher options and queue
     * registrations, so the placement can be bound again; destroy calls it first.
     */
    public void releaseAdView() {
        if (handler != null) {
            // Passing null cancels every pending image-download poll posted by
            // waitForImagesAndNotify.
            handler.removeCallbacksAndMessages(null);
        }
        if (mScrollChangesHelper != null) {
            mScrollChangesHelper.clear();
        }

        if (adView != null) {

            // Both teardown helpers look up children of adView by id, so they must run before the
            // views are removed and adView is dropped.
            destroyWebView();
            clearTaboolaUnit();

            removeAllViews();
            adView = null;
        }

        if (gamDisplayAdView != null) {
            removeGamAdView();
            gamDisplayAdView = null;
            // A GAM view built next starts from the loading state again.
            gamAdStatus = GamAdStatus.LOADING;
        }

        if (mCurrentSMAd != null) {
            // Only ads the SDK fetched have their GAM ad view destroyed; loadAdForContainer marks
            // host-supplied ads as CLIENT, so those are left to the host.
            if (mCurrentSMAd.mAdSource == SMAd.AD_SOURCE.SMSDK) {
                if (mCurrentSMAd instanceof SMGAMDisplayAd) {
                    if (((SMGAMDisplayAd) mCurrentSMAd).getGamAd().getGamAdView() != null) {
                        ((SMGAMDisplayAd) mCurrentSMAd).getGamAd().getGamAdView().destroy();
                    }
                }
            }
        }

        // Dropping the classic view also resets the Taboola status, so the next classic view
        // starts as loading.
        if (taboolaClassicAdView != null) {
            taboolaClassicAdView = null;
            fetchedStatus = SMAdFetcher.AdFetchedStatus.LOADING;
        }
    }

    /**
     * Final teardown: release the views, unregister the Taboola click and placeholder listeners
     * and the queue listener, then drop references to the container, context and callbacks. The
     * placement cannot be bound again afterwards, since the binders need contextRef.
     */
    public void destroy() {
        releaseAdView();
        SMAdUnitConfig adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(getAdUnitStringOrDefault());
        if (adUnitConfig != null && adUnitConfig.isSupported(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE)) {
            SMAdFetcher.getInstance().removeTaboolaAdClickListener(getTaboolaStreamSingleAdUnitString());
        }
        Global.Companion.getShared().getAdFetcher().removeAdQueueListener(this);
        // Same condition under which the getAdForContainer paths call registerTaboolaPlaceholder,
        // and the same unit and dark-mode key, so the listener registered there is the one
        // removed.
        if (fetcherOptions != null && isTaboolaPlaceholderEnabled() && !fetcherOptions.getOnDemandFetch()) {
            Global.Companion.getShared().getAdsServiceFetcher().removeTaboolaPlaceholderListenerFromQueue(getAdUnitString(), MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(getContext(), getSMAdFetcherOptions()), taboolaPlaceholderListener);
        }
        mMainContainer = null;
        contextRef = null;
        instrumentationCallback = null;
        attachStateListener = null;
        mSMAdClickCallback = null;
    }

    /**
     * Removes the refresh attach listener before clearing the old container, so a container that
     * is being replaced no longer stops the refresh timer when it detaches.
     */
    public final void removeGamAdView() {
        if (isGamViewReady()) {
            gamDisplayAdView.getDisplayAdContainer().removeOnAttachStateChangeListener(attachStateListener);
            gamDisplayAdView.removeAllViews();
        }
    }

    /**
     * One-time setup. A second call returns true without changes, and a null config throws. It
     * returns false when the unit has no config or fails the landscape and banner checks. When ad
     * fetch is disabled, only the callbacks, options and ad type are set, plus the DwellTracker.
     */
    public boolean init(@NonNull SMAdPlacementConfig config) {
        // The annotation does not stop Java callers from passing null, so the check is explicit.
        if (config == null) {
            throw new IllegalArgumentException(getResources().getString(R.string.sm_placement_config_null));
        }

        // Later configs are ignored; the first one stays for the placement's life.
        if (mSMAdPlacementConfig != null) {
            return true;
        }

        mSMAdPlacementConfig = config;
        mSMAdPlacementCallback = new WeakReference<>(config.getSMAdPlacementCallback());
        if (!clickCallbackSet && config.getSMAdClickCallback() != null) {
            mSMAdClickCallback = new WeakReference<>(config.getSMAdClickCallback());
            clickCallbackSet = true;
        }

        // These options reach every view factory call, so label and placeholder choices are fixed
        // here.
        placementOptions = new SMAdPlacementOptions(mSMAdPlacementConfig.getEnableGAMAdLabel(), mSMAdPlacementConfig.getEnableGamAdPlaceholder(),
                mSMAdPlacementConfig.getTaboolaAdPlaceholderOptions(),
                mSMAdPlacementConfig.getTaboolaFeedbackButtonOptions());

        if (mSMAdPlacementConfig.getGamDynamicCreativeListener() != null) {
            dynamicCreativeHandler = new GamDynamicCreativeHandler(mSMAdPlacementConfig.getGamDynamicCreativeListener());
        }

        if (SMAdManager.getInstance().isGAMUnitType(getAdUnitStringOrDefault())) {
            adType = AdType.GAM;
        } else if (SMAdManager.getInstance().isTaboolaUnitType(getAdUnitStringOrDefault())) {
            adType = AdType.TABOOLA;
        }

        if (!mSMAdPlacementConfig.getDisableAdFetch()) {
            AdLatencyMetric adLatencyMetric = null;
            TaboolaAdLatencyMetric taboolaAdLatencyMetric = null;


            // Latency metrics are created only when the manager enables them, with the start time
            // taken now; Taboola units also register their stream-single click listener at this
            // point.
            if (SMAdManager.getInstance().getEnableAdLatencyMetric()) {
                if (adType == AdType.GAM) {
                    adLatencyMetric = new AdLatencyMetric(Global.Companion.getShared().getTimeProvider().currentTimeMillis(), 0, 0, 0, 0, 0, 0, false, false);
                }
                if (adType == AdType.TABOOLA) {
                    taboolaAdLatencyMetric = new TaboolaAdLatencyMetric("", Global.Companion.getShared().getTimeProvider().currentTimeMillis(), 0, 0, 0, 0, 0, 0, false, false, TaboolaAdLatencyMetric.TaboolaAdType.UNKNOWN);
                    registerTaboolaClickListener();
                }
            }

            // The placement is passed as the GAM placeholder callback only when the GAM
            // placeholder is enabled, and the Taboola placeholder listener only when Taboola
            // placeholder options exist; otherwise the fetcher gets null for those slots.
            fetcherOptions = new SMAdFetcherOptions(mSMAdPlacementConfig.getPageContextParams(), mSMAdPlacementConfig.isOnDemandFetch(), mSMAdPlacementConfig.getEnableGamAdPlaceholder(), SMAdManager.getInstance().getEnableGAMAdLoader(), mSMAdPlacementConfig.getEnableGamAdPlaceholder() ? this : null, mSMAdPlacementConfig.getTaboolaAdPlaceholderOptions() != null ? taboolaPlaceholderListener : null, instrumentationCallback, mSMAdPlacementConfig.getArticleAdMeta(), mSMAdPlacementConfig.getGAMAdLoadListener(), adLatencyMetric, taboolaAdLatencyMetric, mSMAdPlacementConfig.getAdPosition(), mSMAdPlacementConfig.getDarkMode(), null, null, mSMAdPlacementConfig.getEnableAdaptiveBanners());

            // The remaining steps read the unit config, so a missing one ends init with
            // fetcherOptions built but no fetch started.
            if (SMAdManager.getInstance().getAdUnitConfig(getAdUnitStringOrDefault()) == null) {
                return false;
            }

            if (!(MiscUtilsKt.INSTANCE.isAdUnitLandscapeCompatible$internal(getContext(), getAdUnitStringOrDefault(), Global.Companion.getShared().getGamUtils()) && MiscUtilsKt.INSTANCE.isValidGAMBannerAdUnitConfig(getAdUnitStringOrDefault()))) {
                return false;
            }

            SMAdUnitConfig adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(getAdUnitStringOrDefault());
            HashMap<String, RemoteAdUnitConfig> remoteAdUnitConfigMap = SMAdManager.getInstance().getRemoteAdUnitConfigMap();
            if (remoteAdUnitConfigMap != null) {
                // Remote configs are keyed by the network ad path when one is set, otherwise by
                // the configured unit string; auto refresh is overwritten only when the remote
                // entry has a value.
                String key = adUnitConfig.getAdNetworkAdPath() != null ? adUnitConfig.getAdNetworkAdPath() : mSMAdPlacementConfig.getAdUnitString();
                RemoteAdUnitConfig remoteAdUnitConfig = remoteAdUnitConfigMap.get(key);
                if (remoteAdUnitConfig != null && remoteAdUnitConfig.getEnableAutoRefresh() != null) {
                    fetcherOptions.getOnDemandFetch();
                    autoRefreshEnabled = remoteAdUnitConfig.getEnableAutoRefresh();
                }
            }

            // On-demand units register and fetch right away and return here, before the queued-ad
            // lookup and without creating the DwellTracker.
            if (fetcherOptions.getOnDemandFetch()) {
                String adUnitString = getOnDemandAdUnitString();
                if (adType == AdType.GAM) {
                    // each GAM placement gets its own on-demand ad unit key
                    String instance = mSMAdPlacementConfig.getAdUnitString() + "_" + Integer.toHexString(System.identityHashCode(this));
                    adUnitString = instance;
                    gamOnDemandAdUnitString = instance;
                }
                // Filling the path with the base unit keeps the on-demand copy of the config
                // pointing at the same network path.
                if (adUnitConfig.getAdNetworkAdPath() == null) {
                    adUnitConfig.setAdNetworkAdPath(getAdUnitStringOrDefault());
                }
                // Registers the config again under the on-demand key so the fetcher can resolve
                // that key.
                SMAdManager.getInstance().updateAdUnitConfig(adUnitString, adUnitConfig, 0);
                SMAdFetcher.getInstance().addAdQueueListenerWithFetcherOptions(this, adUnitString, fetcherOptions);
                SMAdFetcher.getInstance().fetchOnDemandAds(adUnitString, fetcherOptions);
                return true;
            }
            // Queue-based units try to take an already fetched ad now.
            loadAdForUnit(getAdUnitString());

            // With nothing queued the placement listens on the primary unit, and also on the
            // secondary unit when the waterfall is active; onAdEnqueued takes over when either
            // fills.
            if (mCurrentSMAd == null) {
                SMAdFetcher.getInstance().addAdQueueListenerWithFetcherOptions(this, getAdUnitStringOrDefault(), fetcherOptions);
                if (isMMWaterfallActive()) {
                    SMAdFetcher.getInstance().addAdQueueListenerWithFetcherOptions(this, getSecondaryAdUnitString(), fetcherOptions);
                }
            }
        }
        dwellTracker = new DwellTracker(DWELL_NUM_SPLITS);
        return true;
    }

    /**
     * Takes a queued ad, letting the fetcher fetch more if needed; on a hit it stores the ad,
     * copies its flags and notifies the host, either at once or after the images download when
     * asset prefetch is enabled with a limit above zero. A miss changes nothing.
     */
    public final void loadAdForUnit(String smAdUnitID) {
        SMAd smAd = SMAdFetcher.getInstance().getAdAndFetchIfNeededWithFetcherOptions(smAdUnitID, fetcherOptions);
        if (smAd != null) {
            mCurrentSMAd = smAd;
            largeCard = mCurrentSMAd.getIsLargeCard();
            mCurrentSMAd.isIsNativeUpgrade();
            gamAd = mCurrentSMAd.isGAMAd();
            taboolaAd = mCurrentSMAd.isTaboolaAd();

            if (mSMAdPlacementConfig.getEnableAssetsPrefetch() && SMAdManager.getInstance().getAdAssetPrefetchLimit() > 0) {
                long adRequestStartTime = System.currentTimeMillis();
                waitForImagesAndNotify(mCurrentSMAd, adRequestStartTime);
            } else
                notifyAdReady();
        }
    }

    /**
     * Queue callback with two modes. With a refresh pending and a GAM view present, it refreshes
     * that view in place, restarts the timer and stops listening. Otherwise it stops the timer and
     * takes an ad through getAdAndDoCallback, and it stops listening only when a different ad
     * arrived, so an event that brings nothing new keeps the listener.
     */
    @Override
    public void onAdEnqueued() {
        if (refreshPending && gamDisplayAdView != null) {
            String adUnitString = getAdUnitString();
            // The refill variant also asks the fetcher to top up the queue when it runs low; the
            // other only takes what is already there.
            if (mSMAdPlacementConfig.enableRefillAdIfBelowLimit()) {
                mCurrentSMAd = SMAdFetcher.getInstance().getAdAndFetchIfNeededWithFetcherOptions(adUnitString, fetcherOptions);
            } else {
                mCurrentSMAd = SMAdFetcher.getInstance().getAdIfAvailable(adUnitString, fetcherOptions);
            }
            try {
                // The pending flag and timer restart come after the refresh, whether or not it
                // throws, and the listener is removed below.
                gamDisplayAdView.refresh(mCurrentSMAd);
                refreshPending = false;
                startRefreshTimer(mSMAdPlacementConfig.getAdRefreshOptions().getValidatedRefreshInterval());
            } catch (Exception e) {
                String e1 = e.getMessage();
                refreshPending = false;
                startRefreshTimer(mSMAdPlacementConfig.getAdRefreshOptions().getValidatedRefreshInterval());
            }
            SMAdFetcher.getInstance().removeAdQueueListener(this);
            return;
        }
        stopRefreshTimer();

        SMAd previousAd = mCurrentSMAd;
        getAdAndDoCallback();

        if (mCurrentSMAd != null && mCurrentSMAd != previousAd) {
            SMAdFetcher.getInstance().removeAdQueueListener(this);
            secondaryAdRequested = false;
        }
    }

    /**
     * A GAM error clears the large-size flag, so later refresh instrumentation does not report a
     * large size for this placement.
     */
    public void onGAMAdErrorCallback(int error, String adUnitString) {
        if (gamLargeSize) {
            gamLargeSize = false;
        }
    }

    /**
     * Both the view and its display container must exist before listeners or the timer can use the
     * container.
     */
    public final boolean isGamViewReady() {
        return gamDisplayAdView != null && gamDisplayAdView.getDisplayAdContainer() != null;
    }

    /**
     * Called by the fetcher when the GAM response lands. The status is recorded even with no view
     * yet, so the next GAM view is built with it; the size and placeholder removal need a view.
     */
    @Override
    public void removePlaceholderView(GamAdStatus status, String size) {
        gamAdStatus = status;
        if (gamDisplayAdView != null) {
            gamReturnedAdSize = size;
            // Either large size sets the flag; other sizes leave an earlier true value as it is.
            if (gamReturnedAdSize != null && (gamReturnedAdSize.equals("300x600") || gamReturnedAdSize.equals("2x2"))) {
                gamLargeSize = true;
            }
            gamDisplayAdView.removePlaceholderView(status);
        }
    }

    /**
     * Attach listener on the GAM display container that ties auto refresh to the lifecycle.
     * Attaching registers a LifecycleStateObserver with the view tree's lifecycle owner, if any.
     * Detaching unregisters it, removes this listener from the container and stops the timer, so
     * bindGAMDisplayAd must add the listener again for each new view.
     */
    class TabDetachGARegister implements View.OnAttachStateChangeListener {
        final SMAdPlacement placement = SMAdPlacement.this;
        LifecycleOwner lifecycleOwner = null;
        LifecycleStateObserver lifecycleObserver = null;

        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            // A tree with no lifecycle owner gets no observer; detach still stops the timer.
            lifecycleOwner = ViewTreeLifecycleOwner.get(gamDisplayAdView.getDisplayAdContainer());
            if (lifecycleOwner != null) {
                lifecycleObserver = new LifecycleStateObserver(this);
                lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
                lifecycleOwner = null;
            }
            if (isGamViewReady()) {
                gamDisplayAdView.getDisplayAdContainer().removeOnAttachStateChangeListener(attachStateListener);
            }
            stopRefreshTimer();
        }
    }

    /**
     * A single shared instance, because removal from a container matches the exact object that was
     * added.
     */
    public View.OnAttachStateChangeListener attachStateListener = new TabDetachGARegister();


    /**
     * Without an ad, a Taboola placeholder unit binds a placeholder view with a null ad and,
     * unless fetching on demand, registers the placeholder listener that later swaps the ad in;
     * other units log a missing-ad event and return null. With an ad, the binder is chosen by the
     * large-card and network flags.
     */
    public View getAdForContainer(ViewGroup container) {
        if (mCurrentSMAd == null) {
            if (isTaboolaPlaceholderEnabled()) {
                mMainContainer = container;
                if (isTaboolaAdUnitNative()) {
                    try {
                        adView = bindTaboolaNativeAd(null, 0);
                    } catch (Exception e) {
                        String errorMessage = e.getMessage();
                        // Error code 100 never matches the waterfall branch's code 20, so
                        // onAdError passes it straight to the host.
                        onAdError(100, getAdUnitString());
                    }
                } else {
                    adView = bindClassicAdOrFallback();
                }

                if (!getSMAdFetcherOptions().getOnDemandFetch()) {
                    registerTaboolaPlaceholder();
                }
                return adView;
            } else {
                HashMap<String, String> metricsMap = new HashMap<>();
                metricsMap.put("adUnitString", getAdUnitString());
                logTelemetryEvent(Analytics.EventNames.SPONSORED_MOMENTS_AD_MISSING_IN_AD_VIEW_REQUEST, metricsMap);
            }
            return null;
        }

        mMainContainer = container;

        // Cleared during binding and set again only at the end, so the refresh methods treat the
        // placement as unbound until the new view exists.
        adCreated = false;
        largeCard = mCurrentSMAd.getIsLargeCard();
        gamAd = mCurrentSMAd.isGAMAd();
        taboolaAd = mCurrentSMAd.isTaboolaAd();
        if (!largeCard) {
            if (gamAd) {
                adView = bindGAMDisplayAd(null, 0);
            } else if (taboolaAd) {
                adView = bindClassicAdOrFallback();
            }
        } else {
            if (gamAd) {
                adView = bindGAMNativeAd(null, 0);
            } else if (taboolaAd) {
                adView = bindTaboolaNativeAd(null, 0);
                // Scroll tracking is attached only for large Taboola native cards, the only case
                // where trackVisibility fires impressions.
                attachScrollTracking();
            }
        }
        adCreated = true;
        return adView;
    }

    /**
     * Layout-based variant. Without an ad, resId is inflated as the Taboola placeholder. For a
     * large card a zero resId, or any exception while binding, falls back to the default display
     * card layout inflated into this placement, with adCreated false and, on exceptions, error 100
     * reported. Small GAM ads inflate resId themselves, while small Taboola ads use the default
     * classic layout.
     */
    public View getAdForContainer(@NonNull ViewGroup container, @LayoutRes int resId, @LayoutRes int resLargeCardId) {
        if (mCurrentSMAd == null) {
            if (isTaboolaPlaceholderEnabled()) {
                mMainContainer = container;
                View view = LayoutInflater.from(getContext()).inflate(resId, mMainContainer, false);
                if (isTaboolaAdUnitNative()) {
                    adView = bindTaboolaNativeAd(view, resLargeCardId);
                } else {
                    adView = bindTaboolaClassicAd(view, resLargeCardId);
                }

                if (!getSMAdFetcherOptions().getOnDemandFetch()) {
                    registerTaboolaPlaceholder();
                }
                return adView;
            } else {
                HashMap<String, String> metricsMap = new HashMap<>();
                metricsMap.put("adUnitString", getAdUnitString());
                logTelemetryEvent(Analytics.EventNames.SPONSORED_MOMENTS_AD_MISSING_IN_AD_VIEW_REQUEST, metricsMap);
            }
            return null;
        }

        mMainContainer = container;

        adCreated = false;
        largeCard = mCurrentSMAd.getIsLargeCard();
        gamAd = mCurrentSMAd.isGAMAd();
        taboolaAd = mCurrentSMAd.isTaboolaAd();
        if (!largeCard) {
            try {
                if (gamAd) {
                    adView = bindGAMDisplayAd(null, resId);
                } else if (taboolaAd) {
                    adView = bindClassicAdOrFallback();
                }
                adCreated = true;
            } catch (Exception e) {
                // With this placement as root, View.inflate attaches the fallback layout and
                // returns the placement itself, so adView then refers to this view.
                adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this);
                adCreated = false;
                onAdError(100, getAdUnitString());
            }
        } else {
            if (resId == 0) {
                adCreated = false;
                adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this);
                return adView;
            }

            try {
                View view = LayoutInflater.from(getContext()).inflate(resId, mMainContainer, false);
                if (gamAd) {
                    adView = bindGAMNativeAd(view, resId);
                } else if (taboolaAd) {
                    adView = bindTaboolaNativeAd(view, resLargeCardId);
                    attachScrollTracking();
                }
                adCreated = true;
            } catch (Exception e) {
                adCreated = false;
                adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this);
                String errorMessage = e.getMessage();
                onAdError(100, getAdUnitString());
            }

        }
        return adView;
    }

    /**
     * Variant that reuses a host-made progress view. For large cards the layout name is resolved
     * in the app's package; an empty or unknown name gives 0, which lets the binder choose its
     * default layout.
     */
    public View getAdForContainer(ViewGroup container, View progressView, String progressViewLayoutName) {
        if (mCurrentSMAd == null) {
            if (isTaboolaPlaceholderEnabled()) {
                mMainContainer = container;
                if (isTaboolaAdUnitNative()) {
                    adView = bindTaboolaNativeAd(progressView, 0);
                } else {
                    adView = bindClassicAdOrFallback();
                }

                if (!getSMAdFetcherOptions().getOnDemandFetch()) {
                    registerTaboolaPlaceholder();
                }
                return adView;
            } else {
                HashMap<String, String> metricsMap = new HashMap<>();
                metricsMap.put("adUnitString", getAdUnitString());
                logTelemetryEvent(Analytics.EventNames.SPONSORED_MOMENTS_AD_MISSING_IN_AD_VIEW_REQUEST, metricsMap);
            }
            return null;
        }

        mMainContainer = container;

        adCreated = false;
        largeCard = mCurrentSMAd.getIsLargeCard();
        gamAd = mCurrentSMAd.isGAMAd();
        taboolaAd = mCurrentSMAd.isTaboolaAd();
        if (!largeCard) {
            if (gamAd) {
                adView = bindGAMDisplayAd(progressView, 0);
            } else if (taboolaAd) {
                adView = bindTaboolaClassicAd(progressView, 0);
            }
        } else {
            int progressLayout = 0;
            if (!TextUtils.isEmpty(progressViewLayoutName)) {
                progressLayout = getContext().getResources().getIdentifier(progressViewLayoutName, "layout", getContext().getPackageName());
            }

            if (gamAd) {
                adView = bindGAMNativeAd(progressView, progressLayout);
            } else if (taboolaAd) {
                adView = bindTaboolaNativeAd(progressView, progressLayout);
                attachScrollTracking();
            }
        }
        adCreated = true;
        return adView;
    }

    /**
     * Peek variant with no drawable; it needs a current ad, because the full variant reads it
     * without a null check.
     */
    public View peekAdForContainer(@NonNull ViewGroup container, @LayoutRes int peekViewResId, @LayoutRes int resId) {
        return peekAdForContainer(container, peekViewResId, resId, null);
    }

    /**
     * Binds the current ad for a peek view. Small ads are marked inline and get peekViewResId as
     * their layout; large cards are not inline and use an inflated peekViewResId view as the
     * native view, with resId passed to the binder. The loading drawable is not used on this path.
     */
    public View peekAdForContainer(@NonNull ViewGroup container, @LayoutRes int peekViewResId, @LayoutRes int resId, Drawable loadingDrawable) {
        inlineCard = true;
        mMainContainer = container;
        adCreated = false;
        largeCard = mCurrentSMAd.getIsLargeCard();
        gamAd = mCurrentSMAd.isGAMAd();
        taboolaAd = mCurrentSMAd.isTaboolaAd();
        if (!largeCard) {
            if (gamAd) {
                adView = bindGAMDisplayAd(null, peekViewResId);
            } else if (taboolaAd) {
                adView = bindTaboolaClassicAd(null, peekViewResId);
            }
        } else {
            inlineCard = false;
            View peekView = LayoutInflater.from(getContext()).inflate(peekViewResId, mMainContainer, false);
            if (gamAd) {
                adView = bindGAMNativeAd(peekView, resId);
            } else if (taboolaAd) {
                adView = bindTaboolaNativeAd(peekView, resId);
                attachScrollTracking();
            }
        }
        adCreated = true;
        return adView;
    }

    /**
     * Swaps a new ad into an already bound placement. It returns null when nothing was bound, and
     * the current view when the ad is null or the same. Otherwise it tears down the old creative
     * by the old network type and rebinds from a fresh inflation of resId. It then resets the
     * notify flags and stamps the last-seen time.
     */
    public View refreshAdForContainer(@Nullable SMAd smAd, @LayoutRes int resId, Drawable loadingDrawable) {
        // The old flags are captured first because the teardown must match the view that is being
        // replaced, not the new ad.
        boolean oldGamAd = gamAd;
        boolean oldTaboolaAd = taboolaAd;

        if (!adCreated) {
            return null;
        }
        if (mCurrentSMAd == smAd || smAd == null) {

            return adView;
        }

        mCurrentSMAd = smAd;
        largeCard = mCurrentSMAd.getIsLargeCard();
        mCurrentSMAd.isIsNativeUpgrade();
        gamAd = mCurrentSMAd.isGAMAd();
        taboolaAd = mCurrentSMAd.isTaboolaAd();
        if (oldGamAd) {
            destroyWebView();
        }
        if (oldTaboolaAd) {
            clearTaboolaUnit();
        }

        adView = null;
        adCreated = false;
        if (!largeCard) {
            inlineCard = true;
            if (gamAd) {
                adView = bindGAMDisplayAd(LayoutInflater.from(getContext()).inflate(resId, mMainContainer, false), 0);
            } else if (taboolaAd) {
                adView = bindTaboolaClassicAd(LayoutInflater.from(getContext()).inflate(resId, mMainContainer, false), 0);
            }
        } else {
            if (gamAd) {
                adView = bindGAMNativeAd(LayoutInflater.from(getContext()).inflate(resId, mMainContainer, false), 0);
            } else if (taboolaAd) {
                adView = bindTaboolaNativeAd(LayoutInflater.from(getContext()).inflate(resId, mMainContainer, false), 0);
                attachScrollTracking();
            }
        }

        adCreated = true;
        // Base-class notify flags are cleared so the new ad is treated as not yet shown.
        isNotifyShown = false;
        isNotifyAdView = false;
        // Large cards on an active waterfall stamp the waterfall key; everything else stamps the
        // regular key.
        setSponsoredMomentsLastSeenTimeStamp(isMMWaterfallActive() && largeCard);

        return adView;
    }

    /**
     * Convenience form that binds without forcing a refresh of an existing view.
     */
    public View loadAdForContainer(@NonNull ViewGroup container, @Nullable SMAd smAd,
                                   @Nullable View progressView) {
        return loadAdForContainer(container, smAd, false, progressView);
    }

    /**
     * Binds a host-supplied ad, which is marked CLIENT. With no ad, a Taboola placeholder unit
     * tries the queue and binds a native or classic view, a placeholder when the queue is empty.
     * The first bind with an ad creates the view, and later calls with doRender go through
     * refreshAdForContainer; otherwise the existing view, which may be null, is returned.
     */
    public View loadAdForContainer(@NonNull ViewGroup container, @Nullable SMAd smAd,
                                   boolean doRender, @Nullable View progressView) {
        if (smAd == null) {
            if (SMAdManager.getInstance().isTaboolaUnitType(getAdUnitString())
                    && mSMAdPlacementConfig.getTaboolaAdPlaceholderOptions() != null) {
                mMainContainer = container;
                getAdAndDoCallback();
                if (isTaboolaAdUnitNative()) {
                    adView = bindTaboolaNativeAd(progressView, 0);
                } else {
                    adView = bindTaboolaClassicAd(progressView, 0);
                }
                return adView;
            }
        } else {
            // The CLIENT mark makes releaseAdView leave this ad's GAM view for the host to
            // destroy.
            smAd.mAdSource = SMAd.AD_SOURCE.CLIENT;
        }

        // Only the first load binds directly; once adView exists, a new ad needs doRender to
        // replace it.
        if (adView == null && smAd != null) {
            mCurrentSMAd = smAd;
            if (container != null) {
                mMainContainer = container;
            }
            adCreated = false;
            largeCard = mCurrentSMAd.getIsLargeCard();
            mCurrentSMAd.isIsNativeUpgrade();
            gamAd = mCurrentSMAd.isGAMAd();
            taboolaAd = mCurrentSMAd.isTaboolaAd();
            if (!largeCard) {
                if (gamAd) {
                    adView = bindGAMDisplayAd(progressView, 0);
                } else if (taboolaAd) {
                    adView = bindTaboolaClassicAd(progressView, 0);
                }
            } else {
                if (gamAd) {
                    adView = bindGAMNativeAd(progressView, 0);
                } else if (taboolaAd) {
                    adView = bindTaboolaNativeAd(progressView, 0);
                    attachScrollTracking();
                }

            }

            adCreated = true;
            return adView;
        }

        if (doRender) {
            return refreshAdForContainer(smAd, progressView, null);
        }
        return adView;
    }


    /**
     * Peek with a supplied ad and no progress view, binding without forcing a refresh.
     */
    public View peekAdForContainer(@NonNull ViewGroup container, @Nullable SMAd smAd, Drawable loadingDrawable) {
        return peekAdForContainer(container, smAd, false, null, loadingDrawable);
    }

    /**
     * Peek with a supplied ad and progress view, binding without forcing a refresh.
     */
    public View peekAdForContainer(@NonNull ViewGroup container, @Nullable SMAd smAd,
                                   @Nullable View progressView, Drawable loadingDrawable) {
        return peekAdForContainer(container, smAd, false, progressView, loadingDrawable);
    }

    /**
     * Same swap as the layout-based refresh, but the new ad binds into the given progress view, or
     * into each binder's default layout when it is null.
     */
    public View refreshAdForContainer(@Nullable SMAd smAd, @Nullable View progressView,
                                      Drawable loadingDrawable) {
        boolean oldGamAd = gamAd;
        boolean oldTaboolaAd = taboolaAd;
        if (!adCreated) {
            return null;
        }

        if (mCurrentSMAd == smAd || smAd == null) {
            return adView;
        }

        mCurrentSMAd = smAd;
        largeCard = mCurrentSMAd.getIsLargeCard();
        mCurrentSMAd.isIsNativeUpgrade();
        gamAd = mCurrentSMAd.isGAMAd();
        taboolaAd = mCurrentSMAd.isTaboolaAd();
        if (oldGamAd) {
            destroyWebView();
        }
        if (oldTaboolaAd) {
            clearTaboolaUnit();
        }
        adView = null;
        adCreated = false;
        if (!largeCard) {
            inlineCard = true;
            if (gamAd) {
                adView = bindGAMDisplayAd(progressView, 0);
            } else if (taboolaAd) {
                adView = bindTaboolaClassicAd(progressView, 0);
            }
        } else {
            if (gamAd) {
                adView = bindGAMNativeAd(progressView, 0);
            } else if (taboolaAd) {
                adView = bindTaboolaNativeAd(progressView, 0);
                attachScrollTracking();
            }
        }

        adCreated = true;
        isNotifyShown = false;
        isNotifyAdView = false;
        setSponsoredMomentsLastSeenTimeStamp(isMMWaterfallActive() && largeCard);
        return adView;
    }

    /**
     * Host-driven refresh, skipped when nothing is bound or fetching is disabled. On-demand units
     * destroy the old GAM web view, fetch again and listen; the new ad then reaches the host
     * through onAdEnqueued and its ready callback, without a rebind here. Queue-based units take a
     * queued ad and rebind only when it differs from the current one.
     */
    public void refreshAd() {
        boolean oldGamAd = gamAd;
        boolean oldTaboolaAd = taboolaAd;
        if (!adCreated || mSMAdPlacementConfig.getDisableAdFetch()) {
            return;
        }

        if (SMAdManager.getInstance().getEnableAdLatencyMetric()) {
            if (gamAd) {
                // The refresh count advances here only when latency metrics are enabled and the
                // current ad is GAM.
                refreshCount += 1;
                fetcherOptions.setAdLatencyMetric(new AdLatencyMetric(Global.Companion.getShared().getTimeProvider().currentTimeMillis(), 0, 0, 0, 0, 0, 0, false, true));
                fetcherOptions.setAdRefreshInstrumentation(new AdRefreshInstrumentation(refreshCount, AdRefreshTrigger.DEFAULT, gamLargeSize));
            }
            if (taboolaAd) {
                fetcherOptions.setTaboolaAdLatencyMetric(new TaboolaAdLatencyMetric("", Global.Companion.getShared().getTimeProvider().currentTimeMillis(), 0, 0, 0, 0, 0, 0, true, false, TaboolaAdLatencyMetric.TaboolaAdType.UNKNOWN));
            }
        }

        if (fetcherOptions.getOnDemandFetch()) {
            // Same on-demand key choice as getAdAndDoCallback: the per-instance key for GAM, the
            // suffixed key otherwise.
            String adUnitString = adType == AdType.GAM ? gamOnDemandAdUnitString : getOnDemandAdUnitString();
            if (oldGamAd) {
                destroyWebView();
            }
            SMAdFetcher.getInstance().fetchOnDemandAds(adUnitString, fetcherOptions);
            SMAdFetcher.getInstance().addAdQueueListenerWithFetcherOptions(this, adUnitString, fetcherOptions);
            // Re-registers the Taboola click listener; units without the stream-single template
            // register nothing.
            registerTaboolaClickListener();
            return;
        }

        SMAd previousAd = mCurrentSMAd;
        getAdAndDoCallback();

        if (mCurrentSMAd != null && mCurrentSMAd != previousAd) {
            if (oldGamAd) {
                destroyWebView();
            }
            if (oldTaboolaAd) {
                clearTaboolaUnit();
            }
            adView = null;
            adCreated = false;
            largeCard = mCurrentSMAd.getIsLargeCard();
            gamAd = mCurrentSMAd.isGAMAd();
            taboolaAd = mCurrentSMAd.isTaboolaAd();
            if (!largeCard) {
                if (gamAd) {
                    adView = bindGAMDisplayAd(null, 0);
                } else if (taboolaAd) {
                    adView = bindClassicAdOrFallback();
                }
            } else {
                if (gamAd) {
                    adView = bindGAMNativeAd(null, 0);
                } else if (taboolaAd) {
                    adView = bindTaboolaNativeAd(null, 0);
                    attachScrollTracking();
                }
            }
            adCreated = true;
            isNotifyShown = false;
            isNotifyAdView = false;
            setSponsoredMomentsLastSeenTimeStamp(isMMWaterfallActive() && largeCard);
        }
    }

    /**
     * Host-injected refresh, skipped when nothing is bound. A null ad clears the current ad but
     * leaves the bound view in place; any other ad goes through the same teardown and rebind as
     * refreshAd.
     */
    public void refreshAd(SMAd adToInject) {
        boolean oldGamAd = gamAd;
        boolean oldTaboolaAd = taboolaAd;
        if (!adCreated) {
            return;
        }

        mCurrentSMAd = adToInject;

        if (mCurrentSMAd != null) {
            largeCard = mCurrentSMAd.getIsLargeCard();
            mCurrentSMAd.isIsNativeUpgrade();
            gamAd = mCurrentSMAd.isGAMAd();
            taboolaAd = mCurrentSMAd.isTaboolaAd();
            if (oldGamAd) {
                destroyWebView();
            }
            if (oldTaboolaAd) {
                clearTaboolaUnit();
            }
            adView = null;
            adCreated = false;
            if (!largeCard) {
                if (gamAd) {
                    adView = bindGAMDisplayAd(null, 0);
                } else if (taboolaAd) {
                    adView = bindClassicAdOrFallback();
                }
            } else {
                if (gamAd) {
                    adView = bindGAMNativeAd(null, 0);
                } else if (taboolaAd) {
                    adView = bindTaboolaNativeAd(null, 0);
                    attachScrollTracking();
                }
            }
            adCreated = true;
            isNotifyShown = false;
            isNotifyAdView = false;
            setSponsoredMomentsLastSeenTimeStamp(isMMWaterfallActive() && largeCard);
        }
    }

    /**
     * Peek into a host progress view with an optional layout name; it needs a current ad. Small
     * ads are inline, and large cards resolve the name the same way as the matching
     * getAdForContainer variant.
     */
    public View peekAdForContainer(@NonNull ViewGroup container, @NonNull View progressView, @Nullable String progressViewLayoutName) {
        inlineCard = true;
        mMainContainer = container;
        adCreated = false;
        largeCard = mCurrentSMAd.getIsLargeCard();
        gamAd = mCurrentSMAd.isGAMAd();
        taboolaAd = mCurrentSMAd.isTaboolaAd();
        if (!largeCard) {
            if (gamAd) {
                adView = bindGAMDisplayAd(progressView, 0);
            } else if (taboolaAd) {
                adView = bindTaboolaClassicAd(progressView, 0);
            }
        } else {
            inlineCard = false;
            int progressLayout = 0;
            if (!TextUtils.isEmpty(progressViewLayoutName)) {
                progressLayout = getContext().getResources().getIdentifier(progressViewLayoutName, "layout", getContext().getPackageName());
            }

            if (gamAd) {
                adView = bindGAMNativeAd(progressView, progressLayout);
            } else if (taboolaAd) {
                adView = bindTaboolaNativeAd(progressView, progressLayout);
                attachScrollTracking();
            }
        }
        adCreated = true;
        return adView;
    }

    /**
     * Core peek with a supplied ad: the first call binds it directly, and later calls with
     * doRender swap it in through refreshAdForContainer, passing the drawable along.
     */
    public View peekAdForContainer(@NonNull ViewGroup container, @Nullable SMAd smAd,
                                   boolean doRender, @Nullable View progressView, Drawable loadingDrawable) {

        if (adView == null && smAd != null) {
            mCurrentSMAd = smAd;
            if (container != null) {
                mMainContainer = container;
            }
            adCreated = false;
            largeCard = mCurrentSMAd.getIsLargeCard();
            mCurrentSMAd.isIsNativeUpgrade();
            gamAd = mCurrentSMAd.isGAMAd();
            taboolaAd = mCurrentSMAd.isTaboolaAd();
            if (!largeCard) {
                if (gamAd) {
                    adView = bindGAMDisplayAd(progressView, 0);
                } else if (taboolaAd) {
                    adView = bindTaboolaClassicAd(progressView, 0);
                }
            } else {
                inlineCard = false;
                if (gamAd) {
                    adView = bindGAMNativeAd(progressView, 0);
                } else if (taboolaAd) {
                    adView = bindTaboolaNativeAd(progressView, 0);
                    attachScrollTracking();
                }
            }
            adCreated = true;
            return adView;
        }

        if (doRender) {
            return refreshAdForContainer(smAd, progressView, loadingDrawable);
        }
        return adView;
    }


    /**
     * Load with a supplied ad, no progress view and no forced refresh.
     */
    public View loadAdForContainer(@NonNull ViewGroup container, @Nullable SMAd smAd) {
        return loadAdForContainer(container, smAd, false, null);
    }

    /**
     * The progress layout is inflated without attaching; the parent used for its layout params is
     * whatever mMainContainer held before this call.
     */
    public View loadAdForContainerWithLayoutID(@NonNull ViewGroup container, @Nullable SMAd smAd,
                                               @Nullable @LayoutRes Integer progressLayoutID) {

        View progressView = null;
        if (progressLayoutID != null) {
            progressView = LayoutInflater.from(getContext()).inflate(progressLayoutID, mMainContainer, false);
        }

        return loadAdForContainer(container, smAd, progressView);
    }


    /**
     * Chooses the unit key, then takes an ad from the fetcher and notifies the host as
     * loadAdForUnit does. The key is the default one, replaced by the on-demand key when fetching
     * on demand, and by the secondary unit when the waterfall is active and the manager says no ad
     * can be shown now. A miss leaves the current ad unchanged.
     */
    private void getAdAndDoCallback() {
        String smAdUnit = getAdUnitStringOrDefault();

        if (fetcherOptions != null && fetcherOptions.getOnDemandFetch()) {
            smAdUnit = adType == AdType.GAM ? gamOnDemandAdUnitString : getOnDemandAdUnitString();
        }

        if (isMMWaterfallActive() && !SMAdManager.getInstance().canAdBeShown()) {
            smAdUnit = getSecondaryAdUnitString();
        }

        SMAd smAd;
        if (mSMAdPlacementConfig.enableRefillAdIfBelowLimit()) {
            smAd = SMAdFetcher.getInstance().getAdAndFetchIfNeededWithFetcherOptions(smAdUnit, fetcherOptions);
        } else {
            smAd = SMAdFetcher.getInstance().getAdIfAvailable(smAdUnit, fetcherOptions);
        }
        if (smAd != null) {
            mCurrentSMAd = smAd;
            largeCard = mCurrentSMAd.getIsLargeCard();
            mCurrentSMAd.isIsNativeUpgrade();
            gamAd = mCurrentSMAd.isGAMAd();
            taboolaAd = mCurrentSMAd.isTaboolaAd();

            if (mSMAdPlacementConfig.getEnableAssetsPrefetch() && SMAdManager.getInstance().getAdAssetPrefetchLimit() > 0) {
                long adRequestStartTime = System.currentTimeMillis();
                waitForImagesAndNotify(mCurrentSMAd, adRequestStartTime);
            } else
                notifyAdReady();
        }
    }

    /**
     * Example: unit feed gives feed_on_demand; non-GAM on-demand placements and refreshAd use this
     * key.
     */
    private String getOnDemandAdUnitString() {
        return getAdUnitString() + "_on_demand";
    }

    private String getSecondaryAdUnitString() {
        return mSMAdPlacementConfig.getSecondaryAdUnitString();
    }

    public SMAd getCurrentSMAd() {
        return mCurrentSMAd;
    }

    public String getGamOnDemandAdUnitString() {
        return gamOnDemandAdUnitString;
    }

    public GamDynamicCreativeHandler getGamAdDynamicCreativeHandler() {
        return dynamicCreativeHandler;
    }


    /**
     * Polls on the handler every ASSET_DELAY_MILLIS until the ad reports its images downloaded,
     * then notifies the host; the return value only says whether they were ready on this call.
     * Clearing the handler stops the polling, and the host is then not notified.
     */
    public final boolean waitForImagesAndNotify(@NonNull SMAd smAd, long adRequestStartTime) {

        boolean isFinished = smAd.isImageDownloaded();
        if (isFinished) {
            // Clearing all pending polls stops any other poll chain on this handler once one of
            // them sees the images ready.
            handler.removeCallbacksAndMessages(null);

            long timeTakenToLoad = System.currentTimeMillis();
            notifyAdReady();
        } else {
            // poll again until the ad's images are downloaded
            handler.postDelayed(new Runnable() {
                public void run() {
                    waitForImagesAndNotify(smAd, adRequestStartTime);
                }
            }, ASSET_DELAY_MILLIS);
        }
        return isFinished;
    }

    public boolean isTaboolaAdUnitNative() {
        return SMAdManager.getInstance().isTaboolaNativeUnitType(getAdUnitString());
    }

    public String getGamReturnedAdSize() {
        return gamReturnedAdSize;
    }

    /**
     * Notifies only while the host callback is still alive, and then stamps the ready time on the
     * ad's latency metric; it needs a current ad whenever a callback is present.
     */
    public final void notifyAdReady() {
        if (mSMAdPlacementCallback != null && mSMAdPlacementCallback.get() != null) {
            mSMAdPlacementCallback.get().onAdReady();
            if (mCurrentSMAd.getAdLatencyMetric() != null) {
                mCurrentSMAd.getAdLatencyMetric().setAd_ready(System.currentTimeMillis());
            }
            String placementDescription = toString();
        }
    }

    /**
     * Paints the GAM placeholder layout with the theme color colorGamPlaceholder when that
     * attribute holds a color, otherwise with a transparent background. The view must contain
     * gam_display_ad_layout.
     */
    private void setupGamPlaceholder(View v) {
        int fallBackColor;
        Context context = contextRef.get();

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorGamPlaceholder, typedValue, true);

        boolean isValueColor;
        // isColorType exists only from Android Q, so older releases compare the value type against
        // the color range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isValueColor = typedValue.isColorType();
        } else {
            isValueColor = typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
        }

        if (isValueColor) {
            fallBackColor = typedValue.data;
        } else {
            fallBackColor = ContextCompat.getColor(getContext(), R.color.sm_transparent_background);
        }

        View placeholderLayout = v.findViewById(R.id.gam_display_ad_layout);
        placeholderLayout.setBackgroundColor(fallBackColor);
    }

    /**
     * Builds the GAM display view for the current ad, inflating the given layout or the default
     * GAM card when no view is passed. Only SMGAMDisplayAd ads are bound; others return null. Any
     * exception is dropped and whatever was bound so far is returned, which is null when bind did
     * not complete.
     */
    public View bindGAMDisplayAd(@Nullable View progressView, @LayoutRes int progressViewResId) {
        View adView = progressView;
        int resId = progressViewResId;
        if (resId == 0) {
            resId = R.layout.gam_display_ad_card_v1;
        }

        View boundView = null;
        try {
            if (adView == null) {
                adView = LayoutInflater.from(contextRef.get()).inflate(resId, mMainContainer, false);
            }
            
            if (mSMAdPlacementConfig.getEnableGamAdPlaceholder()) {
                setupGamPlaceholder(adView);
            }
            if (mCurrentSMAd instanceof SMGAMDisplayAd) {
                SMGAMDisplayAd gamAd = (SMGAMDisplayAd) mCurrentSMAd;
                // The dynamic-creative handler is attached to the underlying GAM ad view before
                // binding, when both exist.
                if (dynamicCreativeHandler != null && gamAd.getGamAd().getGamAdView() != null) {
                    dynamicCreativeHandler.addDynamicCreativeInterface(gamAd.getGamAd().getGamAdView());
                }
                // The previous container loses its attach listener before gamDisplayAdView is
                // replaced, so only the new container drives the timer.
                removeGamAdView();
                gamDisplayAdView = SMAdViewFactory.Companion.createGAMDisplayAdView(contextRef.get(), placementOptions, gamAdStatus);
                boundView = gamDisplayAdView.bind(mMainContainer, mCurrentSMAd, adView);
                gamReturnedAdSize = gamAd.getGamAd().returnedAdSize;
                if (gamReturnedAdSize != null && (gamReturnedAdSize.equals("300x600") || gamReturnedAdSize.equals("2x2"))) {
                    gamLargeSize = true;
                }

                if (mCurrentSMAd.getAdLatencyMetric() != null) {
                    mCurrentSMAd.getAdLatencyMetric().setAd_render_start(Global.Companion.getShared().getTimeProvider().currentTimeMillis());
                }



                // Auto refresh needs both the remote flag and host refresh options; the attach
                // listener then registers the lifecycle observer once the container attaches.
                if (autoRefreshEnabled && mSMAdPlacementConfig.getAdRefreshOptions() != null) {
                    gamDisplayAdView.getDisplayAdContainer().addOnAttachStateChangeListener(attachStateListener);
                }

            }
            return boundView;
        } catch (Exception e) {
            String e1 = e.getMessage();
        }
        return boundView;
    }

    /**
     * The web view is detached from its parent before destroy, and any pending dynamic-creative
     * response is dropped; nothing happens when no view is bound.
     */
    public final void destroyWebView() {
        if (adView != null) {
            SMDisplayAdWebView dispWebView = adView.findViewById(R.id.display_ad_webview);
            if (dispWebView != null) {
                if (dispWebView.getParent() != null && dispWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) dispWebView.getParent()).removeView(dispWebView);
                }
                dispWebView.destroy();
            }

            if (dynamicCreativeHandler != null) {
                dynamicCreativeHandler.removeCreativePendingResponse();
            }
        }
    }

    /**
     * Clears the Taboola classic unit inside the bound view, if it has one.
     */
    public final void clearTaboolaUnit() {
        if (adView != null) {

            TBLClassicUnit tblClassicUnit = adView.findViewById(R.id.taboola_classic_ad_container);
            if (tblClassicUnit != null) {
                tblClassicUnit.clear();
            }
        }
    }

    /**
     * When no view is passed, inflates the given layout, or the default native layout when it is
     * 0, and casts it to NativeAdView, so that layout's root must be a NativeAdView. Exceptions
     * are not caught here and reach the caller.
     */
    public View bindGAMNativeAd(@Nullable View gamAdView, @LayoutRes int layoutToBeInflated) {

        int gamLayout = layoutToBeInflated == 0 ? R.layout.gam_native_test_ad : layoutToBeInflated;

        return SMAdViewFactory.Companion
                .createGAMNativeAdView(contextRef.get())
                .bind(mMainContainer, mCurrentSMAd, gamAdView == null ? (NativeAdView) LayoutInflater.from(contextRef.get()).inflate(gamLayout, mMainContainer, false) : gamAdView);

    }

    /**
     * Builds a Taboola classic view into the given or inflated layout. If the container holds the
     * graphical large-card layout inside a parent, that layout is removed and the bound view is
     * added to the same parent. Any exception, including a null container, is dropped and null is
     * returned.
     */
    @Nullable
    public View bindTaboolaClassicAd(View progressView, @LayoutRes int progressViewResId) {
        View adView = progressView;
        int resId = progressViewResId;
        if (resId == 0) {
            resId = R.layout.display_ad_card_v0;
        }
        View boundView = null;
        try {
            if (adView == null) {
                adView = LayoutInflater.from(contextRef.get()).inflate(resId, mMainContainer, false);
            }
            if (mCurrentSMAd != null) {
                if (mCurrentSMAd.getTaboolaAdLatencyMetric() != null) {
                    mCurrentSMAd.getTaboolaAdLatencyMetric().setAd_render_start(Global.Companion.getShared().getTimeProvider().currentTimeMillis());
                }

            }
            taboolaClassicAdView = SMAdViewFactory.Companion.createTaboolaClassicAdView(contextRef.get(), fetchedStatus, placementOptions);
            ViewGroup viewGroup = mMainContainer.findViewById(R.id.graphical_large_card_layout);
            ViewGroup parentViewGroup = null;
            if (viewGroup != null && viewGroup.getParent() != null) {
                parentViewGroup = (ViewGroup) viewGroup.getParent();
                parentViewGroup.removeView(viewGroup);
            }
            boundView = taboolaClassicAdView.bind(mMainContainer, mCurrentSMAd, adView);
            if (parentViewGroup != null) {
                parentViewGroup.addView(boundView);
            }

            return boundView;
        } catch (Exception e1) {
            String e = e1.getMessage();

        }
        return boundView;
    }

    /**
     * Builds a Taboola native view into the given view or an inflated layout, the pencil card when
     * no layout is given; any exception makes it return null.
     */
    public View bindTaboolaNativeAd(View progressView, @LayoutRes int progressViewResId) {
        int resId = progressViewResId;
        if (resId == 0) {
            resId = R.layout.pencil_ad_card_v1;
        }
        try {
            if (mCurrentSMAd != null) {
                if (mCurrentSMAd.getTaboolaAdLatencyMetric() != null) {
                    mCurrentSMAd.getTaboolaAdLatencyMetric().setAd_render_start(Global.Companion.getShared().getTimeProvider().currentTimeMillis());
                }
            }
            View adView = progressView == null ? LayoutInflater.from(contextRef.get()).inflate(resId, mMainContainer, false) : progressView;
            taboolaNativeAdView = SMAdViewFactory.Companion.createTaboolaNativeAdView(contextRef.get(), fetchedStatus, placementOptions);
            return taboolaNativeAdView.bind(mMainContainer, mCurrentSMAd, adView);
        } catch (Exception e1) {
            String e = e1.getMessage();
        }
        return null;
    }

    /**
     * Stores the classic view in adView as well as returning it; an exception escaping the binder
     * inflates the fallback card into this placement and reports error 100.
     */
    public final View bindClassicAdOrFallback() {
        try {
            adView = bindTaboolaClassicAd(null, 0);
        } catch (Exception e) {
            String e1 = e.getMessage();
            adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this);
            onAdError(100, getAdUnitString());
        }
        return adView;
    }

    /**
     * Only units supporting the stream-single Taboola template register; their clicks then arrive
     * through onAdClick.
     */
    public final void registerTaboolaClickListener() {
        SMAdUnitConfig adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(getAdUnitStringOrDefault());
        if (adUnitConfig != null) {
            SMAdUnitConfig.SMAdUnitFormat unitFormat = SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD;
            SMAdUnitConfig.SMAdUnitTemplate unitTemplate = SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE;
            if (adUnitConfig.isSupported(unitFormat, unitTemplate)) {
                SMAdFetcher.getInstance().addTaboolaAdClickListener(this, getTaboolaStreamSingleAdUnitString());
            }
        }
    }

    /**
     * Registration is keyed by unit string and dark-mode state; destroy and onAdError remove it
     * with the same key, so both must compute the same dark-mode result.
     */
    public final void registerTaboolaPlaceholder() {
        Global.Companion.getShared().getAdsServiceFetcher().setTaboolaSinglePlaceholderListenerQueue(getAdUnitString(), MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(contextRef.get(), getSMAdFetcherOptions()), taboolaPlaceholderListener);
    }

    /**
     * Needs both a Taboola unit and placeholder options from the config; it reads the config, so
     * it needs a prior init.
     */
    public final boolean isTaboolaPlaceholderEnabled() {
        return SMAdManager.getInstance().isTaboolaUnitType(getAdUnitString()) && mSMAdPlacementConfig.getTaboolaAdPlaceholderOptions() != null;
    }


    /**
     * Scroll tracking uses one-element arrays as shared mutable state between the scroll listener
     * and the poll runnable. Both see the same visibility start time and flag. Nothing is tracked
     * when no adView was bound.
     */
    public final void attachScrollTracking() {
        if (adView == null) {
            return;
        }
        final long[] visibleSinceMillis = new long[]{0};
        final boolean[] viewframeBroken = new boolean[]{false};
        adView.setOnScrollChangeListener(new AdPlacementScrollListener(this, visibleSinceMillis, viewframeBroken));

        // A separate handler from the field, so releaseAdView and onDetachedFromWindow do not
        // cancel this poll.
        final Handler handler = new Handler();
        ScrollPollRunnable pollRunnable = new ScrollPollRunnable(this, visibleSinceMillis, viewframeBroken, handler);
        adView.addOnAttachStateChangeListener(new ScrollPollAttachListener(this, handler, pollRunnable));
    }

    /**
     * Both the manager-wide switch and this placement's config must enable the waterfall.
     */
    public final boolean isMMWaterfallActive() {
        return SMAdManager.getInstance().isMMWaterfallEnabled() && mSMAdPlacementConfig.isMMWaterfall();
    }

    /**
     * Stores the current time in the shared store under one of two keys, scoped by the configured
     * unit string rather than any on-demand key.
     */
    private void setSponsoredMomentsLastSeenTimeStamp(boolean isWaterfallAd) {
        Date currentTimestamp = new Date();
        long millis = currentTimestamp.getTime();
        if (isWaterfallAd) {
            SMAdSharedStore.getInstance(getContext().getApplicationContext()).setLong("key_mobile_moments_waterfall_ad_last_seen_timestamp", mSMAdPlacementConfig.getAdUnitString(), millis);
        } else {
            SMAdSharedStore.getInstance(getContext().getApplicationContext()).setLong("key_sponsored_moments_ad_last_seen_timestamp", mSMAdPlacementConfig.getAdUnitString(), millis);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Clears dwell times, cancels image polls and drops any pending dynamic-creative response; the
     * refresh timer is stopped separately by the GAM container's attach listener.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dwellTracker != null) {
            dwellTracker.clearDwellTimes();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dynamicCreativeHandler != null) {
            dynamicCreativeHandler.removeCreativePendingResponse();
        }

    }

    /**
     * Each layout change while an ad is bound stamps the last-seen time again.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && adCreated) {
            setSponsoredMomentsLastSeenTimeStamp(isMMWaterfallActive() && largeCard);
        }
    }

    /**
     * Starts only for a positive interval, an attached GAM container and a timer that is not
     * already running. Example: now 10000 and interval 30000 give a deadline of 40000.
     */
    public final void startRefreshTimer(long intervalMs) {
        if (intervalMs <= 0) {
            return;
        }
        if (isGamViewReady() && gamDisplayAdView.getDisplayAdContainer().isAttachedToWindow() && !refreshTimer.isRunning()) {
            refreshPending = false;
            refreshDeadline = Global.Companion.getShared().getTimeProvider().currentTimeMillis() + intervalMs;
            refreshTimer.start(intervalMs);
        }
    }

    /**
     * Records how much time was left before stopping; nothing happens when the timer is not
     * running.
     */
    public final void stopRefreshTimer() {
        if (refreshTimer.isRunning()) {
            refreshPending = false;
            refreshRemainingMillis = refreshDeadline - Global.Companion.getShared().getTimeProvider().currentTimeMillis();
            refreshTimer.stop();
        }
    }

    // called by the refresh timer once the refresh interval has elapsed
    public static Unit onRefreshTimer(SMAdPlacement placement) {
        placement.refreshPending = true;
        if (placement.isGamViewReady() && placement.gamDisplayAdView.getDisplayAdContainer().isAttachedToWindow()) {
            placement.refreshGAMAd(AdRefreshTrigger.ON_TIMER);
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts a refresh fetch with the placeholder, placeholder callback and load listener turned
     * off and refresh instrumentation attached. The request uses getAdUnitString, the per-instance
     * key for on-demand GAM. refreshPending routes the result to the in-place branch of
     * onAdEnqueued.
     */
    public void refreshGAMAd(AdRefreshTrigger adRefreshTrigger) {
        refreshCount += 1;
        refreshPending = true;
        if (SMAdManager.getInstance().getEnableAdLatencyMetric()) {
            fetcherOptions.setAdLatencyMetric(new AdLatencyMetric(Global.Companion.getShared().getTimeProvider().currentTimeMillis(), 0, 0, 0, 0, 0, 0, false, true));
        }
        fetcherOptions.setEnableGAMAdPlaceholder(false);
        fetcherOptions.setGamPlaceholderCallback(null);
        fetcherOptions.setGamAdLoadListener(null);
        fetcherOptions.setAdRefreshInstrumentation(new AdRefreshInstrumentation(refreshCount, adRefreshTrigger, gamLargeSize));
        final String adUnitString = getAdUnitString();
        SMAdFetcher.getInstance().addAdQueueListenerWithFetcherOptions(this, adUnitString, fetcherOptions);
        SMAdFetcher.getInstance().fetchOnDemandAds(adUnitString, fetcherOptions);
    }

    /**
     * Acts only once a host callback reference exists. On an active waterfall, the first error 20
     * loads the secondary unit. If that gives no ad at once, it returns with listeners kept, so
     * the ad can still come through onAdEnqueued. Trace: second error 20 with secondaryAdRequested
     * true reaches the host. Any other error also reaches the host, after which the Taboola
     * placeholder is failed and every listener removed.
     */
    @Override
    public void onAdError(int errorCode, String smAdUnit) {
        if (mSMAdPlacementCallback != null) {
            if (isMMWaterfallActive() && errorCode == 20 && !secondaryAdRequested) {
                secondaryAdRequested = true;
                SMAd previousAd = mCurrentSMAd;
                loadAdForUnit(getSecondaryAdUnitString());
                if (mCurrentSMAd == previousAd) {
                    // the secondary ad arrives later through onAdEnqueued
                    return;
                }
            } else if (mSMAdPlacementCallback.get() != null) {
                mSMAdPlacementCallback.get().onAdError(errorCode);
            }
            if (isTaboolaPlaceholderEnabled() && !getSMAdFetcherOptions().getOnDemandFetch()) {
                SMAdFetcher.AdFetchedStatus fetchStatus = SMAdFetcher.AdFetchedStatus.FAILED;
                // Calls the listener directly with no ad, index -1 and FAILED, so a placeholder
                // still waiting is swapped for the failed state before the listener is
                // unregistered.
                taboolaPlaceholderListener.replaceTaboolaPlaceholderWithAd(null, -1, fetchStatus);
                Global.Companion.getShared().getAdsServiceFetcher().removeTaboolaPlaceholderListenerFromQueue(getAdUnitString(), MiscUtilsKt.INSTANCE.isDarkModeThemeEnabled(contextRef.get(), getSMAdFetcherOptions()), taboolaPlaceholderListener);
            }

            SMAdFetcher.getInstance().removeAdQueueListener(this);
        }
    }

    /**
     * A tap on a collection ad (its main image, an item or its call to action): a web url opens in
     * a custom tab, anything else is reported to the ad as a call to action click, which opens the
     * ad's own landing page.
     */
    public void onClick(String url, SMAd ad) {
        // Only http and https urls count as network urls here.
        if (URLUtil.isNetworkUrl(url)) {
            MiscUtils.launchChromeTab(getContext(), url);
        } else {
            ad.notifyCallToActionClicked();
        }
    }

    /**
     * "View more" on a large card collection ad opens its post-tap screen with all its items.
     */
    public void onPencilClick(View view, SMAd ad) {
        if (ad instanceof CollectionsMomentsAd) {
            // The ad is handed over through the shared helper before the activity starts; the
            // intent itself carries no extras.
            CollectionsAdHelper.INSTANCE.setCurrentCollectionsAd((CollectionsMomentsAd) ad);
            Intent intent = new Intent(view.getContext(), CollectionPostTapActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(view.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onAdClick(@NonNull String adUnit, @NonNull String data, String impId, String pageUrl, Boolean isBottomTaboolaAd, String adViewLayoutType) {
        // Forwards a Taboola click to the host click callback while it is still alive.
        if (mSMAdClickCallback != null && mSMAdClickCallback.get() != null) {
            mSMAdClickCallback.get().onAdClick(adUnit, data, impId, pageUrl, isBottomTaboolaAd, adViewLayoutType);
        }
    }

    /**
     * Reports a click only for large cards or inline cards; with the event fixed at AD_CLICKED,
     * the single-argument callback is the one called. A current ad must exist.
     */
    public void notifyAdClickEvent() {
        AdEvent adEvent = AdEvent.AD_CLICKED;
        if (mCurrentSMAd.getIsLargeCard() || inlineCard) {
            onAdEventListener adEventListener = adEventListenerRef != null ? adEventListenerRef.get() : null;
            if (adEventListener != null) {

                if (adEvent == AdEvent.SPONSORED_PENCIL_AD_CLICKED || adEvent == AdEvent.SPONSORED_AD_CLICKED) {
                    adEventListener.onAdClicked(adEvent, mCurrentSMAd);
                } else {
                    adEventListener.onAdClicked(adEvent);
                }
            }
        }
    }

    public void setOnAdEventListener(onAdEventListener listener) {
        // A new listener replaces the previous one; only a weak reference is kept.
        adEventListenerRef = new WeakReference<>(listener);
    }

    // fires a Taboola native impression once at least half of the ad has stayed visible for a second
    public static void trackVisibility(SMAdPlacement placement,
                                       final long[] visibleSinceMillis,
                                       final boolean[] viewframeBroken) {
        final Rect viewframe = new Rect();
        // At least half of the view must be on screen; for a view 401 pixels tall, 401 / 2 = 200,
        // so 200 visible pixels pass and 199 fail.
        if (placement.adView.getGlobalVisibleRect(viewframe) && viewframe.height() >= placement.adView.getHeight() / 2) {
            // The first visible pass records the start time; later passes measure from it, and
            // after an impression the start resets, so another fires after a further second of
            // continued visibility.
            if (!viewframeBroken[0]) {
                viewframeBroken[0] = true;
                visibleSinceMillis[0] = Global.Companion.getShared().getTimeProvider().currentTimeMillis();
            } else {
                long visibleTime = Global.Companion.getShared().getTimeProvider().currentTimeMillis() - visibleSinceMillis[0];
                if (visibleTime >= 1000) {
                    SMAd mCurrentSMAd = placement.mCurrentSMAd;
                    if (mCurrentSMAd instanceof SMTaboolaNativeAd) {
                        ((SMTaboolaNativeAd) mCurrentSMAd).fireImpression();
                        visibleSinceMillis[0] = Global.Companion.getShared().getTimeProvider().currentTimeMillis();
                    }
                }
            }
        } else {
            // Leaving view resets both the flag and the start time, so the next second is counted
            // from zero.
            viewframeBroken[0] = false;
            visibleSinceMillis[0] = 0;
        }
    }

    /**
     * Host listener for click events; the two-argument form also receives the ad for the sponsored
     * event kinds.
     */
    public interface onAdEventListener {
        void onAdClicked(AdEvent adEvent);

        void onAdClicked(AdEvent adEvent, SMAd smAd);
    }

    public SMAdPlacementConfig getSMAdPlacementConfig() {
        return mSMAdPlacementConfig;
    }

    /**
     * Carousel layout kinds, each carrying the tag string its view layout uses.
     */
    public enum AdCarouselLayoutType {
        LARGE_CARD_CAROUSEL("large_card_carousel");

        private String mAdViewCarouselLayoutTag;

        AdCarouselLayoutType(String carouselLayoutType) {
            mAdViewCarouselLayoutTag = carouselLayoutType;
        }

        public String getAdViewCarouselLayoutTag() {
            return mAdViewCarouselLayoutTag;
        }
    }

    /**
     * Layout kinds a placement reports; getAdLayoutType chooses between the first three.
     */
    public enum AdLayoutType {
        SPONSORED_MOMENTS,
        LARGE_CARD,
        LARGE_CARD_CAROUSEL,
        DISPLAY_AD_CARD
    }

    @Override
    public String getAdUnitString() {
        // On-demand GAM placements use their per-instance key; everything else uses the default
        // unit string. It reads the config, so it needs a prior init.
        return adType == AdType.GAM && mSMAdPlacementConfig.isOnDemandFetch() ? gamOnDemandAdUnitString : getAdUnitStringOrDefault();
    }

    public AdLayoutType getAdLayoutType() {
        AdLayoutType adLayoutType = AdLayoutType.SPONSORED_MOMENTS;

        // A large card reads the current ad as a GraphicalLargeCardAd to check for a carousel, so
        // large cards must be of that type here.
        if (largeCard) {
            adLayoutType = AdLayoutType.LARGE_CARD;
            if (((GraphicalLargeCardAd) mCurrentSMAd).isCarousel()) {
                adLayoutType = AdLayoutType.LARGE_CARD_CAROUSEL;
            }
        }
        return adLayoutType;
    }

}
