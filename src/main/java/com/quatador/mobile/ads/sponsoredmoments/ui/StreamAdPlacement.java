/*
 * Placement view that binds one stream ad, classic or native, into a caller's container and tracks
 * how visible it is. loadAdForContainer picks one of three paths: an overlay if this position was
 * hidden, a lookup in the shared ad fetcher when no ad is passed, or a direct bind of a supplied
 * ad. The bind methods create the ad view through SMAdViewFactory and store it in adView. Native
 * binds also start impression tracking, where a scroll listener and a 100 ms poller share two
 * one-element arrays through trackVisibleImpression. onAdHide marks the position as hidden and
 * reloads, while releaseAdView and destroyStreamAdPlacement drop the bound view.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdNegativeFeedbackOptions;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenScrollChangesHelper;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMAdViewFactory;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaClassicAdView;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdView;
import com.cyratra.android.TBLClassicUnit;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class StreamAdPlacement extends AbstractBaseAdPlacement implements StreamAdPlacementCallback {

    public static final int DEFAULT_POSITION = 0;

    // reference to caller
    public WeakReference<StreamAdPlacementCallback> callbackRef;

    /**
     * Held weakly so the placement does not keep an activity context alive; inflation reads it
     * through get().
     */
    public WeakReference<Context> contextRef;

    /**
     * Set only by the four-argument constructor that takes an ad. When present it wins over
     * callbackRef, so hide events come back to this placement's own onAdHide.
     */
    public WeakReference<StreamAdPlacementCallback> selfCallbackRef;

    public SMTaboolaNativeAdView nativeAdView;
    public SMTaboolaClassicAdView classicAdView;

    // the bound ad view
    public View adView;
    /**
     * Built only by the config constructors; it stays null for the other two constructors, and the
     * load path checks for that.
     */
    public SMAdPlacementOptions placementOptions;

    /**
     * Starts as LOADING. It is set to SUCCESS when a supplied ad is bound, overwritten by
     * removeTaboolaPlaceholderAdView, and reset by releaseAdView.
     */
    public SMAdFetcher.AdFetchedStatus fetchStatus = SMAdFetcher.AdFetchedStatus.LOADING;
    /**
     * Stays -1 until a constructor or loadAdForContainer sets it; it is the key for
     * adHiddenByPosition and for the fetcher lookups.
     */
    public int position = -1;
    public ViewGroup adContainer;
    /**
     * Only onAdHide writes entries, and it writes only true; a missing key reads as not hidden.
     */
    public final HashMap<Integer, Boolean> adHiddenByPosition = new HashMap<>();

    public StreamAdPlacement(Context context) {
        super(context);
    }

    public StreamAdPlacement(Context context, SMAd SMAd,
                             SMAdPlacementConfig SMAdPlacementConfig, StreamAdPlacementCallback callback, int position) {
        super(context);
        contextRef = new WeakReference<>(context);
        mCurrentSMAd = SMAd;
        mSMAdPlacementConfig = SMAdPlacementConfig;
        this.position = position;
        this.placementOptions = new SMAdPlacementOptions(SMAdPlacementConfig.getEnableGAMAdLabel(),
            SMAdPlacementConfig.getEnableGamAdPlaceholder(), SMAdPlacementConfig.getTaboolaAdPlaceholderOptions(),
            SMAdPlacementConfig.getTaboolaFeedbackButtonOptions(),
            SMAdPlacementConfig.getAdNegativeFeedbackOptions());
        // Requires a non-null config; the config's placement callback is also wrapped weakly.
        mSMAdPlacementCallback = new WeakReference<>(SMAdPlacementConfig.getSMAdPlacementCallback());
        callbackRef = new WeakReference<>(callback);
    }

    public StreamAdPlacement(Context context, SMAd SMAd) {
        super(context);
        contextRef = new WeakReference<>(context);
        mCurrentSMAd = SMAd;
    }

    public StreamAdPlacement(Context context, SMAdPlacementConfig SMAdPlacementConfig, int position) {
        // Delegates with no ad and no external callback, so loading goes through the fetcher path.
        this(context, null, SMAdPlacementConfig, null, position);
    }

    public StreamAdPlacement(Context context, SMAd SMAd, SMAdPlacementConfig SMAdPlacementConfig, int position) {
        this(context, SMAd, SMAdPlacementConfig, null, position);
        // Set after delegation, so only this constructor routes hide events back to the placement
        // itself.
        selfCallbackRef = new WeakReference<>(this);
    }

    /**
     * ad placement manual load
     *
     * @param adsContainer the container view to add the ad
     */
    public View loadAdForContainer(final ViewGroup adsContainer, final SMAd SMad) {
        return loadAdForContainer(adsContainer, SMad, false, null, 0);
    }

    public View loadAdForContainer(final ViewGroup adsContainer, final SMAd SMad, int position) {
        // adContainer is what onAdHide reloads into.
        adContainer = adsContainer;
        this.position = position;
        return loadAdForContainer(adsContainer, SMad, false, null, 0);
    }

    public View loadAdForContainer(final ViewGroup adsContainer, final SMAd SMad,  boolean loadAsset, View nativeLargeCard, @LayoutRes int layoutId) {
        mMainContainer = adsContainer;
        adContainer = adsContainer;

        // Stays null on the hidden and supplied-ad paths; only the fetch path resolves a unit.
        String adUnitStr = null;

        // placementOptions is only set by the config constructors.
        AdNegativeFeedbackOptions s = placementOptions != null ? placementOptions.getAdNegativeFeedbackOptions() : null;
        // check whether card is closed?
        if(Boolean.TRUE.equals(this.adHiddenByPosition.get(this.position))
                && s != null && s.getEnableAdHiddenView()) {
            // container already closed, add the hidden-ad overlay
            View overlay = adsContainer.findViewById(R.id.fb_ad_hide_container);
            // When the overlay is already present, nothing changes and the method falls through to
            // return null.
            if(overlay != null) {
                // overlay already added
            } else {
                adsContainer.removeAllViews();
                View overlay1 = LayoutInflater.from(contextRef.get()).inflate(R.layout.fb_r_hide_ad_overlay, null);
                adsContainer.addView(overlay1);
                // Converts the configured height from dp to pixels: 100 dp at a density of 2.75
                // gives 275 px, truncated by the cast.
                adsContainer.getLayoutParams().height = (int) (s.getAdHiddenViewHeight() * adsContainer.getContext().getResources().getDisplayMetrics().density);
                adsContainer.requestLayout();
                return overlay1;
            }
        } else if (SMad == null) {
            // Resolved through getAdUnitStringOrDefault: first the config unit, then the first
            // array entry, then the manager default.
            adUnitStr = getAdUnitString();
            // only initiate ads request in certain conditions
            if (SMAdManager.getInstance().isTaboolaUnitType(adUnitStr) && mSMAdPlacementConfig.getTaboolaAdPlaceholderOptions() != null) {
                mMainContainer = adsContainer;
                // Looks up an ad already fetched for this unit and position in the shared fetcher.
                SMAd SMAd1 = Global.Companion.getShared().getAdsServiceFetcher().getTaboolaStreamAdFromPosition(adUnitStr, this.position);
                if (SMAd1 == null) {
                    // With no ad yet, this registers a listener keyed by position and unit. The
                    // bind below still runs, using the current fetchStatus and whatever
                    // mCurrentSMAd already holds.
                    Global.Companion.getShared().getAdsServiceFetcher().setTaboolaStreamPlaceholderListener(position, adUnitStr, new TaboolaPlaceholderReplacer(this));
                } else {
                    mCurrentSMAd = SMAd1;
                }

                // Native or classic is chosen by the unit type rather than by the ad, since no ad
                // may exist yet.
                if (isTaboolaAdUnitNative()) {
                    return bindTaboolaNativeAd(adsContainer, nativeLargeCard, layoutId);
                }
                return bindTaboolaClassicAd(adsContainer, nativeLargeCard, layoutId);
            }
        } else {
            // loadAsset stores the ad even when isTaboolaAd() rejects it; such an ad is not bound,
            // and the method returns null.
            if (loadAsset) {
                mCurrentSMAd = SMad;
            }

            if (SMad.isTaboolaAd()) {
                mCurrentSMAd = SMad;
                this.fetchStatus = SMAdFetcher.AdFetchedStatus.SUCCESS;
                // Display ads go to the classic bind with no caller view and a layout of 0, so the
                // default classic layout is used. Large-card ads go to the native bind, and any
                // other kind returns null.
                if (SMad.isDisplayAd()) {
                    return bindTaboolaClassicAd(mMainContainer, null, 0);
                } else if (SMad.getIsLargeCard()) {
                    return bindTaboolaNativeAd(adsContainer, nativeLargeCard, layoutId);
                }
            }
        }
        // Null means nothing was bound, or an existing overlay was left in place.
        return null;
    }

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the current thread's
     * looper. It is called from bindTaboolaNativeAd after adView is set.
     */
    public final void startImpressionTracking() {
        // Clear any existing listeners to prevent leaks/duplicates
        mScrollChangesHelper.clear();

        // Arrays used as mutable Longs/Booleans shared with the listeners
        final long[] visibleTimestamp = {0L};
        final boolean[] isViewVisible = {false};

        // Scroll changes trigger an immediate check, while the poller below covers time that
        // passes with no scrolling.
        mScrollChangesHelper.addViewToListen(
                adView,
                new ListenScrollChangesHelper.OnScrollChangeListenerCompat() {
                    @Override
                    public final void onScrollChange(View v,
                                               int scrollX,
                                               int scrollY,
                                               int oldScrollX,
                                               int oldScrollY) {
                        trackVisibleImpression(StreamAdPlacement.this, visibleTimestamp, isViewVisible);
                    }
                }
        );

        final Handler handler = new Handler();
        final ImpressionPoller pollTask = new ImpressionPoller(this, visibleTimestamp, isViewVisible, handler);

        // The poller starts only through attach events, so nothing polls until adView is attached
        // to a window.
        if (null != adView) {
            adView.addOnAttachStateChangeListener(new AttachStateListener(handler, pollTask));
        }
    }

    /**
     * render a taboola classic ad
     *
     * @param adsContainer : the container where the ad will be inserted
     * @param smallCard : view inflated by the caller, or null to inflate the layout
     * @return view of the ad
     */
    public View bindTaboolaClassicAd(final ViewGroup adsContainer, View smallCard, @LayoutRes int layoutId) {
        mMainContainer = adsContainer;
        View sponsoredView = null;

        // Zero means no layout was given, so the default classic card layout is used.
        if(layoutId == 0) {
            layoutId = R.layout.display_ad_card_v0;
        }

        ViewGroup largeCard = null;
        ViewGroup parent = null;
        try {
            // Cleared first so that a failed bind leaves adView null rather than pointing at the
            // previous view.
            this.adView = null;
            if (smallCard == null) {
                smallCard = LayoutInflater.from(contextRef.get()).inflate(layoutId, mMainContainer, false);
            }

            if (mCurrentSMAd != null && mCurrentSMAd.getTaboolaAdLatencyMetric() != null) {
                mCurrentSMAd.getTaboolaAdLatencyMetric().setAd_render_start(
                        Global.Companion.getShared().getTimeProvider().currentTimeMillis()
                );
            }
            AdNegativeFeedbackOptions optionsObj = placementOptions != null ? placementOptions.getAdNegativeFeedbackOptions() : null;
            StreamAdPlacementCallback callback = null;
            // Prefers this placement as the callback when selfCallbackRef is set, then the
            // external callback, and otherwise passes null.
            if (selfCallbackRef != null && selfCallbackRef.get() != null) {
                callback = selfCallbackRef.get();
            } else if(callbackRef != null && callbackRef.get() != null) {
                callback = callbackRef.get();
            }

            classicAdView = SMAdViewFactory.Companion.createTaboolaClassicAdView(contextRef.get(), fetchStatus, placementOptions, position, callback);
            // If the container holds a graphical large card, it is detached so the bound ad can
            // take its place in the same parent.
            largeCard = (ViewGroup) mMainContainer.findViewById(R.id.graphical_large_card_layout);
            if (largeCard != null) {
                parent = (ViewGroup) largeCard.getParent();
                if (parent != null) parent.removeView(largeCard);
            }
            sponsoredView = this.adView = classicAdView.bind(mMainContainer, mCurrentSMAd, smallCard);

            // The ad view goes into the detached card's former parent; without a large card, the
            // view is only returned.
            if(parent != null ) {
                parent.addView(sponsoredView);
            }
        } catch(Exception e) {
            Log.e("StreamAdPlacement", "Failed to bind classic ad", e);
            // Restores the detached card when the bind fails before the card was replaced; the
            // method then returns null.
            if (largeCard != null && parent != null && largeCard.getParent() == null) {
                parent.addView(largeCard);
            }
        }
        return sponsoredView;
    }

    /**
     * render a taboola native ad
     *
     * @param adsContainer : the container where the ad will be inserted
     * @param nativeLargeCard : view inflated by the caller, or null to inflate the layout
     * @return view of the ad
     */
    public View bindTaboolaNativeAd(final ViewGroup adsContainer, View nativeLargeCard, @LayoutRes int layoutId) {
        // Follows the same flow as the classic bind, without the large-card swap and with
        // impression tracking added once the view is bound.
        mMainContainer = adsContainer;
        View sponsoredView = null;

        if(layoutId == 0) {
            layoutId = R.layout.native_large_card_v1;
        }

        try {
            this.adView = null;

            if (mCurrentSMAd != null && mCurrentSMAd.getTaboolaAdLatencyMetric() != null) {
                mCurrentSMAd.getTaboolaAdLatencyMetric().setAd_render_start(
                        Global.Companion.getShared().getTimeProvider().currentTimeMillis()
                );
            }

            View nativeLarge = nativeLargeCard == null ? LayoutInflater.from(contextRef.get()).inflate(layoutId, mMainContainer, false): nativeLargeCard;
            // Uses the same preference as the classic bind: the self callback first, then the
            // external one.
            StreamAdPlacementCallback callback = (selfCallbackRef != null && selfCallbackRef.get() != null) ? selfCallbackRef.get() : (callbackRef != null ? callbackRef.get() : null);
            nativeAdView = SMAdViewFactory.Companion.createTaboolaNativeAdView(contextRef.get(), fetchStatus, placementOptions, position, callback);
            sponsoredView = this.adView = nativeAdView.bind(mMainContainer, mCurrentSMAd, nativeLarge);
            // Runs only after adView is set, because the tracker listens on adView.
            startImpressionTracking();

        } catch (Exception e) {
            // Failures are swallowed here. A failure before binding returns null, while a failure
            // in tracking still returns the bound view.
            e.getMessage();
        }
        return sponsoredView;
    }

    public void destroyStreamAdPlacement() {
        contextRef = null;
        mMainContainer = null;
        callbackRef = null;
        selfCallbackRef = null;
        adHiddenByPosition.clear();
        // Runs after the references are dropped; it clears the bound view and resets the fetch
        // status.
        releaseAdView();
    }

    public boolean isTaboolaAdUnitNative() {
        // Decided by the resolved ad unit rather than by the current ad.
        return SMAdManager.getInstance().isTaboolaNativeUnitType(getAdUnitString());
    }

    @Override
    public String getAdUnitString() {
        return getAdUnitStringOrDefault();
    }

    @Override
    public void onAdHide(int position) {
        // Acts only when hidden views are enabled. The hide is keyed by this placement's position
        // rather than by the argument, and the reload with a null ad then takes the overlay path
        // in loadAdForContainer.
        if(this.placementOptions.getAdNegativeFeedbackOptions() != null
                && this.placementOptions.getAdNegativeFeedbackOptions().getEnableAdHiddenView()) {
            this.adHiddenByPosition.put(this.position, true);
            loadAdForContainer(this.adContainer, null);
        }
    }

    // fires the native impression once the ad has been at least half visible for a second
    public static void trackVisibleImpression(
            StreamAdPlacement placement,
            long[] visibleTimestamp,
            boolean[] isViewVisible) {
    
        View adView = placement.adView;
        if (adView == null) return;
    
        Rect rect = new Rect();
        // An ad counts as half visible when its on-screen part is at least half its height. A 400
        // px view with 210 px showing passes and one with 190 px fails; the integer division
        // rounds the half down.
        boolean visibleEnough =
                adView.getGlobalVisibleRect(rect) &&
                        rect.height() >= adView.getHeight() / 2;
    
        // Any drop below half resets both the flag and the start time, so the one-second count
        // starts over.
        if (!visibleEnough) {
            isViewVisible[0] = false;
            visibleTimestamp[0] = 0L;
            return;
        }
    
        long now = Global.Companion.getShared().getTimeProvider().currentTimeMillis();
    
        // The first visible check only records the start time.
        if (!isViewVisible[0]) {
            isViewVisible[0] = true;
            visibleTimestamp[0] = now;
            return;
        }
    
        // After a fire the start time is set to now, so fireImpression is called again after each
        // further second the view stays visible. Ads that are not SMTaboolaNativeAd never fire and
        // keep their old start time.
        if (now - visibleTimestamp[0] >= 1000) {
            if (placement.mCurrentSMAd instanceof SMTaboolaNativeAd) {
                ((SMTaboolaNativeAd) placement.mCurrentSMAd).fireImpression();
                visibleTimestamp[0] =
                        Global.Companion.getShared().getTimeProvider().currentTimeMillis();
            }
        }
    }

    public void releaseAdView() {
        mCurrentSMAd = null;
        // Stops the scroll-driven checks. Once adView is null below, any poller still posted
        // returns early in trackVisibleImpression.
        mScrollChangesHelper.clear();
        if (null != this.adView) {
            // The classic unit inside the bound view is cleared before the view is dropped; a view
            // without that id is skipped.
            TBLClassicUnit taboolaView = (TBLClassicUnit) this.adView.findViewById(R.id.taboola_classic_ad_container);
            if (null != taboolaView) {
                taboolaView.clear();
            }
            this.adView = null;
            // Removes the children of this placement, not of the container the ad was bound into.
            this.removeAllViews();
        }
        // The current unit type decides which view reference is dropped, so each call nulls only
        // one of the two.
        if (isTaboolaAdUnitNative()) {
            nativeAdView = null;
        } else {
            classicAdView = null;
        }
        // Resets the status so the next bind does not reuse the previous result.
        fetchStatus = SMAdFetcher.AdFetchedStatus.LOADING;
    }

    /**
     * Remove a placeholder View when the record in SDK has been updated
     * @param SMad, the updated SMAd retrieved by ad sdk from server
     */
    public void removeTaboolaPlaceholderAdView(SMAd SMad, SMAdFetcher.AdFetchedStatus fetchStatus ) {
        try {
            // The status is stored before delegating, so later binds use it even if the
            // replacement below fails.
            this.fetchStatus = fetchStatus;
            // Delegates to the view that matches the unit type; if that view was never created,
            // only the status changes.
            if (isTaboolaAdUnitNative() && nativeAdView != null) {
                nativeAdView.removeAdPlaceholderView(mMainContainer, SMad, fetchStatus);
            } else if (!isTaboolaAdUnitNative() && classicAdView != null) {
                classicAdView.removeAdPlaceholderView(mMainContainer, SMad, fetchStatus);
            }
        } catch(Exception ex) {
            Log.e("StreamAdPlacement", "Failed to replace ad placeholder", ex);
        }
    }
}
