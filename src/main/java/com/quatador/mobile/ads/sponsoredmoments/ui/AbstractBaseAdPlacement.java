/*
 * Base for ad placement views: a RelativeLayout that holds the placement config, weak references
 * to the placement and click callbacks, and the current ad, and answers the fetch and click
 * listener calls with empty defaults. Subclasses must set mSMAdPlacementConfig and mCurrentSMAd
 * before using the helpers here, because getAdUnitStringOrDefault,
 * getTaboolaStreamSingleAdUnitString and getAdditionalBeaconsParams read them without null checks.
 * Image request options and the native-provider flag come from the SMAdManager singleton.
 * Telemetry is forwarded to the shared analytics object.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenScrollChangesHelper;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBaseAdPlacement extends RelativeLayout implements SMAdFetcher.ISMAdFetchListener, SMAdFetcher.ISMAdClickListener {

    // type enums
    public enum LargeCardAdType {
        STATIC,
        VIDEO,
        CAROUSEL,
        GRAPHICAL_CAROUSEL,
        HTML_3D,
        PENCIL,
        SCROLLABLE_VIDEO,
        COLLECTION
    }

    protected SMAdPlacementConfig mSMAdPlacementConfig;
    /**
     * Held weakly so the placement does not keep the caller's callback objects alive.
     */
    protected WeakReference<SMAdPlacementConfig.ISMAdPlacementCallback> mSMAdPlacementCallback;
    protected WeakReference<SMAdPlacementConfig.ISMAdClickCallback> mSMAdClickCallback;

    // current ad
    protected SMAd mCurrentSMAd;

    /**
     * The container the ad is bound into; subclasses reassign it on each load or bind.
     */
    protected ViewGroup mMainContainer;

    // ad view status
    protected boolean isNotifyShown = false;
    protected boolean isNotifyAdView = false;

    protected final ListenScrollChangesHelper mScrollChangesHelper = new ListenScrollChangesHelper();
    /**
     * Read once from the SMAdManager singleton when the field initializers run, just after the
     * RelativeLayout constructor returns, so later changes in the manager are not seen by this
     * instance.
     */
    protected final Boolean isNativeAdProvidersEnabled = SMAdManager.getInstance().isNativeAdProvidersEnabled();

    public RequestOptions getRequestOptions() {
        return getRequestOptions(null);
    }

    /**
     * Returns the manager's shared options when it has them, and otherwise a fresh default
     * RequestOptions.
     */
    public RequestOptions getRequestOptions(RequestOptions requestOptions) {

        RequestOptions smAdRequestOptions = SMAdManager.getInstance().getRequestOptions();
        if (smAdRequestOptions!= null) {
            return smAdRequestOptions;
        }
        return new RequestOptions();
    }

    public AbstractBaseAdPlacement(Context context) {
        super(context);
    }

    public AbstractBaseAdPlacement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractBaseAdPlacement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractBaseAdPlacement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAdEnqueued() {

    }

    @Override
    public void onAdError(int code, String message) {

    }

    @Override
    public String getAdUnitString() {
        // Defaults to null; subclasses that need a unit override this, as StreamAdPlacement does
        // by delegating to getAdUnitStringOrDefault.
        return null;
    }

    /**
     * obtain the ad unit string.
     * Priority
     * 1) honor ad unit passed from config
     * 2) fall to primary ad unit from ad unit array
     * 3) bottom of the list default ad unit
     * @return the ad unit string
     */
    public String getAdUnitStringOrDefault() {
        String adUnitString = mSMAdPlacementConfig.getAdUnitString();
        if (TextUtils.isEmpty(adUnitString)) {
            String[] adUnitArray = mSMAdPlacementConfig.getmAdUnitArray();
            // Example: with an empty config unit, waterfall or primary mode on, and an array whose
            // first entry is X, the result is X. With both modes off the string stays empty and
            // falls through to the manager default below.
            if (mSMAdPlacementConfig.isMMWaterfall() || mSMAdPlacementConfig.isPrimaryAdUnit()) {
                adUnitString = adUnitArray[0];
            }
        }

        // Catches both a null unit and an empty one left over from the steps above.
        if (adUnitString == null || adUnitString.isEmpty()) {
            adUnitString = SMAdManager.getInstance().getDefaultAdUnitString();
        }

        return adUnitString;
    }

    /**
     * Fetch additional beacons params. Sets fields whose names start with "AD_".
     *
     * @return {@link HashMap<String,String>}
     */
    public Map<String,String> getAdditionalBeaconsParams() {
        HashMap<String,String> params = new HashMap<>();
        // Requires mCurrentSMAd to be set. The value is one of the two SMAd constants, chosen by
        // whether the ad is pass-through, and converted to a string.
        params.put("AD_PS", String.valueOf(mCurrentSMAd.isPassThrough() ? SMAd.AS_TOUCHPOINT_VALUE : SMAd.AS_NON_TOUCHPOINT_VALUE));
        return params;
    }


    /**
     * For single ad, this method constructs the ad unit string from ad feed config adunit + position.
     *
     * @return unique ad unit string
     */
    public String getTaboolaStreamSingleAdUnitString() {
        // Plain string concatenation, so a unit of feed and a position of 3 give feed3.
        return mSMAdPlacementConfig.getAdUnitString() + mSMAdPlacementConfig.getAdPosition();
    }

    public void logTelemetryEvent(Analytics.EventNames eventName, Map<String, String> attributes) {
        Global.Companion.getShared().getAnalytics().logTelemetryEvent(eventName, attributes);
    }

}
